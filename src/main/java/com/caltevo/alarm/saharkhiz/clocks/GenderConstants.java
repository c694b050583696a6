package com.caltevo.alarm.saharkhiz.clocks;

import java.util.ArrayList;

public class GenderConstants {

    private static int SENTINEL_1 = -1;
    private static int SENTINEL_2 = -2;
    private static int SENTINEL_3 = -3;
    private static int SENTINEL_4 = -4;

    private static ArrayList<String> stringList = new ArrayList<>();
    private static int counter = 0;

    /**
     * Not final, so any code can reassign these. Compare values with equals.
     */
    public static String GENDER_MALE = "male";

    public static String GENDER_FEMALE = "female";

}
