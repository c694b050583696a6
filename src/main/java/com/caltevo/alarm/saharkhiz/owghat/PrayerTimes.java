/*
 * Builds one day's eight times for a city by running PrayerTimeCalculator with the Tehran method,
 * the angle high-latitude rule and the device time zone. It keeps both formatted strings and
 * decimal hours, and splitHms breaks one index's hours into hour, minute and second.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.text.format.DateUtils;

import com.caltevo.alarm.saharkhiz.data.City;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PrayerTimes {
    public PrayerTimes(City city) {

        double latitude = city.getLatitude();
        double longitude = city.getLongitude();
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // Adds the fractional part of the raw offset to the whole hours of the current offset
        // (long division truncates), so half-hour zones and daylight time both count. For a raw
        // offset of 3.5 h with no daylight time this gives 0.5 + 3 = 3.5.
        double timezone = (tz.getRawOffset() / (double) DateUtils.HOUR_IN_MILLIS % 1 + (tz.getOffset(now.getTime()) / DateUtils.HOUR_IN_MILLIS));

        PrayerTimeCalculator calculator = new PrayerTimeCalculator();
        calculator.setOutputFormat(calculator.defaultOutputFormat);
        calculator.setCalcMethod(calculator.tehranMethod);
        calculator.setAsrMethod(calculator.defaultAsrMethod);
        calculator.setHighLatitudeRule(calculator.angleRule);
        calculator.setManualOffsets(new int[]{0, 0, 0, 0, 0, 0, 0, 0});
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        // Must run before computeTimesAsHours, which reuses the location and date stored by this
        // call.
        this.formattedTimes = calculator.computeForCalendar(c, latitude, longitude, timezone);
        double[] hours = calculator.computeTimesAsHours();
        for (int i = 0; i < 8; i++) {
            // Index 0 keeps its filler; indexes 1 to 8 get fajr through midnight.
            timeValues[i + 1] = hours[i];
        }

    }
    /**
     * Field initializers run before the constructor body, which overwrites indexes 1 to 8; index 0
     * only shifts the indexes to start at 1.
     */
    private double[] timeValues = {0, 5, 6, 12, 13, 18, 18, 18, 24};
    private ArrayList<String> formattedTimes;
    public double[] getTimeValues() {
        return timeValues;
    }
    /**
     * Truncates without rounding: 5.375 h gives 5, then 22.5 gives 22, then 0.5 × 60 gives 30, so
     * 5:22:30. type must be 0 to 8.
     */
    public int[] splitHms(int type) {
        double[] tD = getTimeValues();
        double tv = tD[type];
        int[] hms = new int[3];
        hms[0] = (int) tv;
        tv = (tv - hms[0]) * 60;
        hms[1] = (int) tv;
        tv = (tv - hms[1]) * 60;
        hms[2] = (int) tv;
        return hms;
    }

    public ArrayList<String> getFormattedTimes() {
        return formattedTimes;
    }
}
