/*
 * Returns random ints from a new Random per call; randomInRange(3, 5) is nextInt(3) + 3, so both
 * ends are included.
 */
package com.caltevo.alarm.saharkhiz;

import java.util.Random;

public class RandomUtil {
    public static int randomInt(int bound) {
        Random r = new Random();
        return r.nextInt(bound);
    }

    public static int randomInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

}
