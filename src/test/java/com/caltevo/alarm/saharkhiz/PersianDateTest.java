/*
 * Converts fixed Gregorian dates through PersianDate's private convertFromGregorian, by
 * reflection, and compares the resulting Solar Hijri year, month and day fields. It then checks
 * the weekday name and formatted day of one converted date. One instance is reused for every pair,
 * so each call must overwrite all three fields.
 */
package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Date;

import org.junit.Test;

public class PersianDateTest {

    /** Gregorian dates and their Persian (Solar Hijri) dates from the official Iranian calendar. */
    @Test
    public void gregorianDatesConvertToKnownPersianDates() throws Exception {
        int[][] pairs = {
                // year, month, day  ->  Persian year, month, day
                {2024, 3, 20, 1403, 1, 1},   // Nowruz 1403, in a Gregorian leap year
                {2023, 3, 21, 1402, 1, 1},   // Nowruz 1402
                {2023, 3, 20, 1401, 12, 29}, // last day of 1401
                {2024, 9, 22, 1403, 7, 1},   // first day of Mehr
                {2026, 12, 16, 1405, 9, 25},
        };
        PersianDate date = new PersianDate();
        // The converter is private, so it is reached by reflection with setAccessible.
        Method convert = PersianDate.class.getDeclaredMethod("convertFromGregorian", Date.class);
        convert.setAccessible(true);
        for (int[] p : pairs) {
            // The deprecated Date constructor takes year minus 1900 and a zero-based month: {2024,
            // 3, 20} becomes new Date(124, 2, 20), local midnight of 20 March 2024.
            convert.invoke(date, new Date(p[0] - 1900, p[1] - 1, p[2]));
            // The message names the Gregorian input, so a failing pair can be told apart.
            assertEquals(p[0] + "-" + p[1] + "-" + p[2],
                    p[3] + "/" + p[4] + "/" + p[5],
                    date.persianYear + "/" + date.persianMonth + "/" + date.persianDay);
        }
        // The same date as the first pair; the 2 here is already the zero-based month, March.
        convert.invoke(date, new Date(2024 - 1900, 2, 20));
        assertEquals("چهارشنبه", date.getWeekdayName());
        assertEquals("۱", date.getFormattedDay());
    }
}
