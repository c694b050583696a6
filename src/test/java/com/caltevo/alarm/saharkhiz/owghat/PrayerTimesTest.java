/*
 * Checks prayer-time output two ways. A calculator set up by hand for a fixed date and place is
 * compared, within two minutes, with times worked out apart from it, and a dhuhr offset must move
 * that one entry. Then PrayerTimes built from a City must give eight entries whose first seven
 * rise strictly, and whose dhuhr text must agree with its own split hours, minutes and seconds.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltevo.alarm.saharkhiz.data.City;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class PrayerTimesTest {

    /**
     * Turns "HH:MM" into minutes after midnight, e.g. "04:44" gives 4*60+44 = 284, so two times
     * can be subtracted. A string without a colon throws ArrayIndexOutOfBoundsException and a
     * non-number throws NumberFormatException.
     */
    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * Tehran (35.6892 N, 51.3890 E, UTC+3:30) on 2024-03-20, set up as PrayerTimes sets the calculator.
     * Expected times come from NOAA's solar position equations (the NOAA solar calculator's algorithm),
     * worked out apart from this code: fajr at -17.7 degrees, sunrise and sunset at -0.833 degrees,
     * solar noon, asr at shadow length 1 + noon shadow, maghrib at -4.5 degrees, isha at -14 degrees.
     */
    @Test
    public void tehranTimesMatchTheSunsPosition() {
        PrayerTimeCalculator calculator = new PrayerTimeCalculator();
        calculator.setOutputFormat(calculator.defaultOutputFormat);
        calculator.setCalcMethod(calculator.tehranMethod);
        calculator.setAsrMethod(calculator.defaultAsrMethod);
        calculator.setHighLatitudeRule(calculator.angleRule);
        // All eight manual offsets are zero, so the first comparison sees unshifted times.
        calculator.setManualOffsets(new int[]{0, 0, 0, 0, 0, 0, 0, 0});
        ArrayList<String> times = calculator.computeForCalendar(new GregorianCalendar(2024, Calendar.MARCH, 20), 35.6892, 51.3890, 3.5);

        // The order is fajr, sunrise, dhuhr, asr, sunset, maghrib, isha, and only these seven
        // entries are checked.
        String[] expected = {"04:44", "06:08", "12:12", "15:39", "18:16", "18:34", "19:22"};
        for (int i = 0; i < expected.length; i++) {
            // Two minutes of tolerance absorbs rounding: 12:13 against 12:12 differs by 1 and
            // passes, while 12:15 differs by 3 and fails.
            int diff = Math.abs(minutes(times.get(i)) - minutes(expected[i]));
            assertTrue(i + ": " + times.get(i) + " vs " + expected[i], diff <= 2);
        }
        // a dhuhr offset of 30 minutes moves dhuhr alone by 30 minutes
        calculator.setOffsetMinutes(30);
        // The date and place are the same as before, so the offset is the only input that differs
        // between the two results.
        ArrayList<String> shifted = calculator.computeForCalendar(new GregorianCalendar(2024, Calendar.MARCH, 20), 35.6892, 51.3890, 3.5);
        // Only the dhuhr entry at index 2 is asserted here; the other entries of the shifted
        // result are not compared.
        assertEquals(minutes(times.get(2)) + 30, minutes(shifted.get(2)));
    }

    @Test
    public void todaysTimesForACityAreEightOrderedEntries() {
        // No date is passed, so this test asserts only order and internal consistency, not exact
        // times.
        PrayerTimes prayerTimes = new PrayerTimes(new City(1, "تهران", "تهران", 35.6892, 51.3890));
        ArrayList<String> times = prayerTimes.getFormattedTimes();
        assertEquals(8, times.size());
        // Starting at 1, each entry is compared with the one before, which covers entries 0 to 6;
        // the eighth entry is not ordered against the rest.
        for (int i = 1; i < 7; i++) {
            assertTrue(times.toString(), minutes(times.get(i)) > minutes(times.get(i - 1)));
        }
        int[] dhuhr = prayerTimes.splitHms(3);
        // The formatted dhuhr must equal splitHms(3) rounded to the minute, where 30 seconds or
        // more add one: 12:11:45 gives 12:11 plus one, so "12:12", and 12:11:29 stays "12:11".
        // This ties getFormattedTimes index 2 to splitHms index 3.
        assertEquals(times.get(2), String.format("%02d:%02d", dhuhr[0], dhuhr[1] + (dhuhr[2] >= 30 ? 1 : 0)));
    }
}
