/*
 * Converts the current Gregorian date into Persian day, month and year fields and picks the month
 * and weekday name strings, all once in the constructor. convertFromGregorian takes the day of the
 * year and shifts it by an offset that depends on whether the year is divisible by four. It then
 * splits the shifted count into six 31-day months first and 30-day months after. The getters only
 * read those fields, passing the day number through DigitConverter.convert, so an instance always
 * describes the moment it was built.
 */
package com.caltevo.alarm.saharkhiz;

import java.util.Date;
import java.util.Locale;

public class PersianDate {

    public String monthName;
    public String weekdayName;
    /**
     * Set only by convertFromGregorian; no getter here exposes persianMonth or persianYear.
     */
    int persianDay, persianMonth, persianYear;
    /**
     * Passed to String.format, so the day's digit formatting does not follow the device's default
     * locale.
     */
    Locale locale = new Locale("en_US");

    public PersianDate() {
        monthName = "";
        weekdayName = "";
        convertFromGregorian(new Date());
    }

    private void convertFromGregorian(Date date) {
        int gregorian_month, gregorian_day, daynumber, leap, gregorian_year;
        int[] gregorian_days = new int[12];
        int[] julian_days = new int[12];
        // java.util.Date counts years from 1900 and months from 0, and getDay returns 0 for Sunday
        // through 6 for Saturday.
        gregorian_year = date.getYear() + 1900;
        gregorian_month = date.getMonth() + 1;
        gregorian_day = date.getDate();

        int dayOfWeek = date.getDay();

        // Days before the first of each month in a 365-day year, so adding the day of the month
        // gives the day of the year; 21 March gives 59 + 21 = 80.
        gregorian_days[0] = 0;
        gregorian_days[1] = 31;
        gregorian_days[2] = 59;
        gregorian_days[3] = 90;
        gregorian_days[4] = 120;
        gregorian_days[5] = 151;
        gregorian_days[6] = 181;
        gregorian_days[7] = 212;
        gregorian_days[8] = 243;
        gregorian_days[9] = 273;
        gregorian_days[10] = 304;
        gregorian_days[11] = 334;

        // The same cumulative counts with a 29-day February, used for every year divisible by
        // four.
        julian_days[0] = 0;
        julian_days[1] = 31;
        julian_days[2] = 60;
        julian_days[3] = 91;
        julian_days[4] = 121;
        julian_days[5] = 152;
        julian_days[6] = 182;
        julian_days[7] = 213;
        julian_days[8] = 244;
        julian_days[9] = 274;
        julian_days[10] = 305;
        julian_days[11] = 335;

        // Any year not divisible by four takes this branch; there is no century rule.
        if ((gregorian_year % 4) != 0) {
            daynumber = gregorian_days[gregorian_month - 1] + gregorian_day;

            // Counts above 79 are rebased, so day 80 becomes day 1 of month 1. For 21 March 2023
            // this gives 80 - 79 = 1 and 1 % 31 = 1, which is day 1 of month 1 of year 1402.
            if (daynumber > 79) {
                daynumber = daynumber - 79;
                if (daynumber <= 186) {
                    // A remainder of zero is the last day of a month, so the quotient is already
                    // the month: count 31 is day 31 of month 1, while 32 is day 1 of month 2.
                    switch (daynumber % 31) {
                        case 0:
                            persianMonth = (daynumber / 31);
                            persianDay = 31;
                            break;
                        default:
                            persianMonth = (daynumber / 31) + 1;
                            persianDay = (daynumber % 31);
                            break;
                    }
                    persianYear = gregorian_year - 621;
                } else {
                    // Past the first 186 days, which are six months of 31, counting restarts in
                    // 30-day months from month 7.
                    daynumber = daynumber - 186;
                    switch (daynumber % 30) {
                        case 0:
                            persianMonth = (daynumber / 30) + 6;
                            persianDay = 30;
                            break;
                        default:
                            persianMonth = (daynumber / 30) + 7;
                            persianDay = (daynumber % 30);
                            break;
                    }
                    persianYear = gregorian_year - 621;
                }
            } else {
                // Early-year dates fall in the previous Persian year's months 10 to 12. For 1
                // January 2023, 2023 % 4 is 3, so leap is 10 and the count is 1 + 10 = 11, giving
                // day 11 of month 10 of year 1401.
                if (((gregorian_year > 1996) && (gregorian_year % 4 == 1)))
                    leap = 11;
                else
                    leap = 10;
                daynumber = daynumber + leap;
                switch (daynumber % 30) {
                    case 0:
                        persianMonth = (daynumber / 30) + 9;
                        persianDay = 30;
                        break;
                    default:
                        persianMonth = (daynumber / 30) + 10;
                        persianDay = (daynumber % 30);
                        break;
                }
                persianYear = gregorian_year - 622;
            }
        } else {
            daynumber = julian_days[gregorian_month - 1] + gregorian_day;
            // For years divisible by four, the split point is 79 from 1996 onward and 80 before
            // that.
            if (gregorian_year >= 1996)
                leap = 79;
            else
                leap = 80;
            if (daynumber > leap) {
                daynumber = daynumber - leap;
                if (daynumber <= 186) {
                    switch (daynumber % 31) {
                        case 0:
                            persianMonth = (daynumber / 31);
                            persianDay = 31;
                            break;
                        default:
                            persianMonth = (daynumber / 31) + 1;
                            persianDay = (daynumber % 31);
                            break;
                    }
                    persianYear = gregorian_year - 621;
                } else {
                    daynumber = daynumber - 186;
                    switch (daynumber % 30) {
                        case 0:
                            persianMonth = (daynumber / 30) + 6;
                            persianDay = 30;
                            break;
                        default:
                            persianMonth = (daynumber / 30) + 7;
                            persianDay = (daynumber % 30);
                            break;
                    }
                    persianYear = gregorian_year - 621;
                }
            } else {
                daynumber = daynumber + 10;
                switch (daynumber % 30) {
                    case 0:
                        persianMonth = (daynumber / 30) + 9;
                        persianDay = 30;
                        break;
                    default:
                        persianMonth = (daynumber / 30) + 10;
                        persianDay = (daynumber % 30);
                        break;
                }
                persianYear = gregorian_year - 622;
            }
        }
        // A month outside 1 to 12 leaves monthName as the empty string set by the constructor.
        switch (persianMonth) {
            case 1:
                monthName = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646";
                break;
            case 2:
                monthName = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a";
                break;
            case 3:
                monthName = "\u062e\u0631\u062f\u0627\u062f";
                break;
            case 4:
                monthName = "\u062a\u064a\u0631";
                break;
            case 5:
                monthName = "\u0645\u0631\u062f\u0627\u062f";
                break;
            case 6:
                monthName = "\u0634\u0647\u0631\u064a\u0648\u0631";
                break;
            case 7:
                monthName = "\u0645\u0647\u0631";
                break;
            case 8:
                monthName = "\u0622\u0628\u0627\u0646";
                break;
            case 9:
                monthName = "\u0622\u0630\u0631";
                break;
            case 10:
                monthName = "\u062f\u064a";
                break;
            case 11:
                monthName = "\u0628\u0647\u0645\u0646";
                break;
            case 12:
                monthName = "\u0627\u0633\u0641\u0646\u062f";
                break;
        }

        switch (dayOfWeek) {
            case 0:
                weekdayName = "\u064a\u06a9\u200c\u0634\u0646\u0628\u0647";
                break;
            case 1:
                weekdayName = "\u062f\u0648\u0634\u0646\u0628\u0647";
                break;
            case 2:
                weekdayName = "\u0633\u0647\u200c\u0634\u0646\u0628\u0647";
                break;
            case 3:
                weekdayName = "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
                break;
            case 4:
                weekdayName = "\u067e\u0646\u062c\u200c\u0634\u0646\u0628\u0647";
                break;
            case 5:
                weekdayName = "\u062c\u0645\u0639\u0647";
                break;
            case 6:
                weekdayName = "\u0634\u0646\u0628\u0647";
                break;
        }
    }

    /**
     * Joins the weekday, the converted day and the month name with single spaces; "%01d" gives the
     * plain day number without padding.
     */
    public String getFullDate() {
        return weekdayName + " " + DigitConverter.convert(String.format(locale, "%01d", persianDay)) + " " + monthName;
    }

    public String getWeekdayName() {
        return weekdayName;
    }

    public String getFormattedDay() {
        return DigitConverter.convert(String.format(locale, "%01d", persianDay));
    }

    public String getMonthName() {
        return monthName;
    }
}
