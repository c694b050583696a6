package com.caltevo.alarm.saharkhiz;

import java.util.Random;

public class RandomUtil {
    public static int randomInt(int random) {
        Random r = new Random();
        return r.nextInt(random);
    }

    public static int randomInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

}
