/*
 * Holds the two gender strings, male and female, as public static fields.
 */
package com.caltevo.alarm.saharkhiz.clocks;

public class GenderConstants {

    public static String GENDER_MALE = "male";

    public static String GENDER_FEMALE = "female";

}
