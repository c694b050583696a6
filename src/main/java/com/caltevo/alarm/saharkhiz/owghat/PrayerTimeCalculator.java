/*
 * Computes a day's sun-based times (fajr, sunrise, dhuhr, asr, sunset, maghrib, isha and midnight)
 * for a latitude, longitude, time zone and Gregorian date. computeForCalendar stores the location
 * and a Julian date in fields. computePrayerTimes then refines default guesses with iterateTimes,
 * moves them to clock time with applyCorrections (including high-latitude limits), adds the manual
 * offsets and formats them. computeTimesAsHours runs the same steps on the stored fields and
 * returns decimal hours, so it depends on an earlier computeForCalendar. The setting fields hold
 * small integer codes that are compared with each other, and methodParams maps each method code to
 * its angles.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PrayerTimeCalculator {
    /**
     * calcMethod keys methodParams; asrMethod is added to 1 to give the shadow factor;
     * offsetMinutes shifts dhuhr; highLatitudeRule and outputFormat are matched against the rule
     * and format codes below.
     */
    private int calcMethod, asrMethod, offsetMinutes, highLatitudeRule, outputFormat;
    /**
     * Method codes 0 to 7, assigned in the constructor and used as methodParams keys.
     */
    public int jafariMethod, tehranMethod;
    private int karachiMethod, isnaMethod, mwlMethod, makkahMethod, egyptMethod, customMethod;
    public int defaultAsrMethod;

    /**
     * Set by getDatePrayerTimes: timezone is in hours, and julianDate is the date's Julian day
     * minus a longitude shift.
     */
    private double latitude, longitude, timezone, julianDate;
    /**
     * Rule codes: no adjustment 0, middle night 1, one seventh 2, angle 3. Format codes: 24-hour
     * 0, 12-hour 1, 12-hour without suffix 2, raw 3.
     */
    public int angleRule, defaultOutputFormat, twelveHourFormat;
    private int fixedOffsetFlag, noAdjustmentRule, middleNightRule, oneSeventhRule, twelveHourNoSuffixFormat, rawFormat;
    private int iterationCount;
    private String emptyTimeText;

    /**
     * One offset in minutes for each output time, in the order of the times array.
     */
    private int[] manualOffsets;

    private ArrayList<String> prayerNames;
    private HashMap<Integer, double[]> methodParams; // parameters for methods

    private void setJafariMethod(int jafariMethod) {
        this.jafariMethod = jafariMethod;
    }

    private int getJafariMethod() {
        return this.jafariMethod;
    }

    private void setKarachiMethod(int karachiMethod) {
        this.karachiMethod = karachiMethod;
    }

    private int getKarachiMethod() {
        return this.karachiMethod;
    }

    private void setIsnaMethod(int isnaMethod) {
        this.isnaMethod = isnaMethod;
    }

    private int getIsnaMethod() {
        return this.isnaMethod;
    }

    private void setMwlMethod(int mwlMethod) {
        this.mwlMethod = mwlMethod;
    }

    private int getMwlMethod() {
        return this.mwlMethod;
    }

    private void setMakkahMethod(int makkahMethod) {
        this.makkahMethod = makkahMethod;
    }

    private int getMakkahMethod() {
        return this.makkahMethod;
    }

    private void setEgyptMethod(int egyptMethod) {
        this.egyptMethod = egyptMethod;
    }

    private int getEgyptMethod() {
        return this.egyptMethod;
    }

    private void setTehranMethod(int tehranMethod) {
        this.tehranMethod = tehranMethod;
    }

    private int getTehranMethod() {
        return this.tehranMethod;
    }

    private void setCustomMethod(int customMethod) {
        this.customMethod = customMethod;
    }

    private int getCustomMethod() {
        return this.customMethod;
    }

    private void setDefaultAsrMethod(int defaultAsrMethod) {
        this.defaultAsrMethod = defaultAsrMethod;
    }

    private void setFixedOffsetFlag(int fixedOffsetFlag) {
        this.fixedOffsetFlag = fixedOffsetFlag;
    }

    private void setNoAdjustmentRule(int noAdjustmentRule) {
        this.noAdjustmentRule = noAdjustmentRule;
    }

    private int getNoAdjustmentRule() {
        return this.noAdjustmentRule;
    }

    private void setMiddleNightRule(int middleNightRule) {
        this.middleNightRule = middleNightRule;
    }
    private void setOneSeventhRule(int oneSeventhRule) {
        this.oneSeventhRule = oneSeventhRule;
    }
    private void setAngleRule(int angleRule) {
        this.angleRule = angleRule;
    }
    private void setDefaultOutputFormat(int format) {
        this.defaultOutputFormat = format;
    }
    private int getTwelveHourFormat() {
        return this.twelveHourFormat;
    }
    private void setTwelveHourFormat(int twelveHourFormat) {
        this.twelveHourFormat = twelveHourFormat;
    }
    private int getTwelveHourNoSuffixFormat() {
        return this.twelveHourNoSuffixFormat;
    }
    private void setTwelveHourNoSuffixFormat(int twelveHourNoSuffixFormat) {
        this.twelveHourNoSuffixFormat = twelveHourNoSuffixFormat;
    }
    private int getRawFormat() {
        return this.rawFormat;
    }
    private void setRawFormat(int rawFormat) {
        this.rawFormat = rawFormat;
    }
    private int getIterationCount() {
        return this.iterationCount;
    }
    private void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }
    public void setCalcMethod(int method) {
        this.calcMethod = method;
    }

    public int getCalcMethod() {
        return this.calcMethod;
    }
    public void setAsrMethod(int asrMethod) {
        this.asrMethod = asrMethod;
    }
    public int getAsrMethod() {
        return this.asrMethod;
    }
    public void setOffsetMinutes(int offsetMinutes) {
        this.offsetMinutes = offsetMinutes;
    }
    public int getOffsetMinutes() {
        return this.offsetMinutes;
    }
    public void setHighLatitudeRule(int highLatitudeRule) {
        this.highLatitudeRule = highLatitudeRule;
    }
    public int getHighLatitudeRule() {
        return this.highLatitudeRule;
    }
    public void setOutputFormat(int outputFormat) {
        this.outputFormat = outputFormat;
    }
    public int getOutputFormat() {
        return this.outputFormat;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setTimezone(double timezone) {
        this.timezone = timezone;
    }

    public double getTimezone() {
        return this.timezone;
    }

    public void setJulianDate(double julianDate) {
        this.julianDate = julianDate;
    }

    public double getJulianDate() {
        return this.julianDate;
    }

    public PrayerTimeCalculator() {
        this.setCalcMethod(0);
        this.setAsrMethod(0);
        this.setOffsetMinutes(0); // minutes after mid-day
        // Rule 1 is middle night; PrayerTimes replaces it with angleRule.
        this.setHighLatitudeRule(1);
        this.setOutputFormat(0);
        this.setJafariMethod(0);
        this.setKarachiMethod(1);
        this.setIsnaMethod(2);
        this.setMwlMethod(3);
        this.setMakkahMethod(4);
        this.setEgyptMethod(5);
        this.setTehranMethod(6);
        this.setCustomMethod(7);
        this.setDefaultAsrMethod(0);
        this.setFixedOffsetFlag(1);
        this.setNoAdjustmentRule(0);
        this.setMiddleNightRule(1);
        this.setOneSeventhRule(2);
        this.setAngleRule(3);
        this.setDefaultOutputFormat(0);
        this.setTwelveHourFormat(1);
        this.setTwelveHourNoSuffixFormat(2);
        this.setRawFormat(3);

        this.prayerNames = new ArrayList<>();
        this.prayerNames.add("Fajr");
        this.prayerNames.add("Sunrise");
        this.prayerNames.add("Dhuhr");
        this.prayerNames.add("Asr");
        this.prayerNames.add("Sunset");
        this.prayerNames.add("Maghrib");
        this.prayerNames.add("Isha");
        this.prayerNames.add("Mid_Night");

        this.emptyTimeText = "-----"; // The string used for invalid times
        this.setIterationCount(1); // number of iterations to fine-tune the times calculation

        this.manualOffsets = new int[8]; // set manual offset (in minutes) for times (fajr, sunrise, dhuhr, asr, sunset, maghrib, isha, midnight)
        this.manualOffsets[0] = 0;
        this.manualOffsets[1] = 0;
        this.manualOffsets[2] = 0;
        this.manualOffsets[3] = 0;
        this.manualOffsets[4] = 0;
        this.manualOffsets[5] = 0;
        this.manualOffsets[6] = 0;
        this.manualOffsets[7] = 0;

        /*
         * 0:fajr angle, 1:maghrib is minutes, 2:maghrib angle or minutes, 3:isha is minutes, 4:isha angle or minutes
         */
        this.methodParams = new HashMap<>();
        // Each row follows the layout above. For example, the Tehran row makes fajr 17.7°, maghrib
        // 4.5° and isha 14° angles, while the Makkah row puts isha 90 minutes after maghrib.
        this.methodParams.put(this.getJafariMethod(), new double[] {16, 0, 4, 0, 14});
        this.methodParams.put(this.getKarachiMethod(), new double[] {18, 1, 0, 0, 18});
        this.methodParams.put(this.getIsnaMethod(), new double[] {15, 1, 0, 0, 15});
        this.methodParams.put(this.getMwlMethod(), new double[] {18, 1, 0, 0, 17});
        this.methodParams.put(this.getMakkahMethod(), new double[] {18.5, 1, 0, 1, 90});
        this.methodParams.put(this.getEgyptMethod(), new double[] {19.5, 1, 0, 0, 17.5});
        this.methodParams.put(this.getTehranMethod(), new double[] {17.7, 0, 4.5, 0, 14});
        this.methodParams.put(this.getCustomMethod(), new double[] {18, 1, 0, 0, 17});
    }

    /**
     * convert degrees to radians
     */
    private double degreesToRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    /**
     * convert radians to degrees
     */
    private double radiansToDegrees(double radians) {
        return radians * 180 / Math.PI;
    }

    /**
     * trigonometric functions working in degrees
     */
    private double sinForDegrees(double angle) {return Math.sin(this.degreesToRadians(angle));}

    private double cosForDegrees(double angle) {return Math.cos(this.degreesToRadians(angle));}

    private double tanForDegrees(double angle) {return Math.tan(this.degreesToRadians(angle));}

    private double asinForDegrees(double value) {return this.radiansToDegrees(Math.asin(value));}

    private double acosForDegrees(double value) {return this.radiansToDegrees(Math.acos(value));}

    private double atan2ForDegrees(double y, double x) {return this.radiansToDegrees(Math.atan2(y, x));}

    private double acotForDegrees(double x) {
        // atan2(1, x) gives the arc cotangent in the range 0 to 180 and stays defined at x = 0.
        return this.radiansToDegrees(Math.atan2(1, x));
    }

    // range reduce angle in degrees
    private double fixAngle(double angle) {
        // Wraps into 0 to 360: -30 becomes 330 and 725 becomes 5.
        angle = angle - 360.0 * (Math.floor(angle / 360.0));
        angle = angle < 0 ? angle + 360.0 : angle;
        return angle;
    }

    // range reduce hours to 0..24
    private double fixHour(double hour) {
        // Wraps into 0 to 24: 25.5 becomes 1.5 and -1 becomes 23.
        hour = hour - 24.0 * (Math.floor(hour / 24.0));
        hour = hour < 0 ? hour + 24.0 : hour;
        return hour;

    }

    /**
     * convert Gregorian date to Julian day
     */
    private double toJulianDay(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year, as the formula
        // requires.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double yearCorrection = Math.floor(year / 100.0);
        // Gregorian correction. For 1 Jan 2000: year 1999, month 13, yearCorrection 19,
        // monthCorrection -13, so the result is 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5,
        // midnight of that date.
        double monthCorrection = 2 - yearCorrection + Math.floor(yearCorrection / 4.0);

        return (Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + monthCorrection) - 1524.5;
    }

    /*
    * returns sun position[declination, equation of time] for given julian date
    */
    private double[] sunPosition(double julianDate) {
        // Days since the J2000 epoch, Julian day 2451545.0.
        double dateDifference = julianDate - 2451545.0;
        double meanAnomaly = 357.529 + (0.98560028 * dateDifference);
        meanAnomaly = this.fixAngle(meanAnomaly);

        double meanLongitude = 280.459 + (0.98564736 * dateDifference);
        meanLongitude = this.fixAngle(meanLongitude);

        // Ecliptic longitude is the mean longitude plus a two-term equation of center.
        double eclipticLongitude = meanLongitude + (1.915 * sinForDegrees(meanAnomaly))
                + (0.020 * sinForDegrees(2 * meanAnomaly));
        eclipticLongitude = this.fixAngle(eclipticLongitude);

        double obliqueEcliptic = 23.439 - (0.00000036 * dateDifference);

        double rightAscension = this.atan2ForDegrees(this.cosForDegrees(obliqueEcliptic) * this.sinForDegrees(eclipticLongitude), this.cosForDegrees(eclipticLongitude));
        // Right ascension is converted from degrees to hours at 15° per hour and wrapped to 0..24.
        rightAscension = this.fixHour(rightAscension / 15.0);

        double declination = this.asinForDegrees(this.sinForDegrees(obliqueEcliptic) * this.sinForDegrees(eclipticLongitude));

        // Equation of time in hours; it is not wrapped and can fall anywhere in -24..24, and
        // callers remove the extra day with fixHour.
        double equationOfTime = (meanLongitude / 15.0) - rightAscension;

        return new double[] {declination, equationOfTime};
    }

    // compute equation of time
    private double equationOfTime(double julianDate) {
        return this.sunPosition(julianDate)[1];
    }

    // compute sun declination
    private double sunDeclination(double julianDate) {
        return this.sunPosition(julianDate)[0];
    }

    // convert hours to day portions
    private double[] toDayFractions(double[] times) {
        // Only the first seven entries become day fractions, because midnight is never used as a
        // guess. The passed array is changed in place.
        for (int i = 0; i < 7; i++) {
            times[i] = times[i] / 24.0;
        }
        return times;
    }

    // compute mid-day time
    private double solarNoon(double time) {
        // Solar noon in local solar time for the date plus the given day fraction;
        // applyCorrections later moves it to the zone.
        return this.fixHour(12 - this.equationOfTime(this.getJulianDate() + time));
    }

    // compute asr time
    private double asrTime(double factor, double time) {
        var declination = this.sunDeclination(this.getJulianDate() + time);

        // Asr is the moment the sun's altitude has cotangent factor + tan|latitude - declination|.
        // The negated altitude goes in as a negative depression, so solarTimeForAngle places it
        // after noon. For example, factor 1, latitude 35.7 and declination 20 give acot(1.281),
        // about 38°.
        return this.solarTimeForAngle(-acotForDegrees(factor + this.tanForDegrees(Math.abs(this.getLatitude() - declination))), time);
    }

    // compute the time at which sun reaches a specific angle below horizon
    private double solarTimeForAngle(double angle, double time) {
        double noonEquations = this.equationOfTime(this.getJulianDate() + time);
        double noon = this.fixHour(12 - noonEquations);

        double declination = this.sunDeclination(this.getJulianDate() + time);

        // Hour angle from the altitude formula with altitude -angle. Math.acos returns NaN when
        // its argument leaves [-1, 1], that is, when the sun never reaches that angle on that day;
        // the NaN carries through to the result.
        double hourAngle = this.acosForDegrees((this.sinForDegrees(-angle) - this.sinForDegrees(declination) * this.sinForDegrees(this.getLatitude()))
                / (this.cosForDegrees(declination) * this.cosForDegrees(this.getLatitude())));
        hourAngle = hourAngle / 15.0;

        // Angles above 90 stand for 180 minus a depression (fajr, sunrise) and place the time
        // before noon. Since sin(-(180-a)) equals sin(-a), the altitude is unchanged: fajr at
        // 17.7° is passed as 162.3.
        hourAngle = angle > 90.0 ? -hourAngle : hourAngle;

        return noon + hourAngle;
    }

    /**
     * ---------------------- Compute Prayer Times -----------------------
     */

    // compute prayer times at given julian date
    private double[] iterateTimes(double[] times) {
        // Each time is computed from the sun position at its own earlier guess, passed as a
        // fraction of a day added to julianDate.
        var parameters = this.toDayFractions(times);
        var fajrAngle = 180.0 - this.methodParams.get(this.getCalcMethod())[0];
        var fajr = this.solarTimeForAngle(fajrAngle, parameters[0]);
        // The 0.833° below the horizon allows for refraction and the sun's radius.
        var sunrise = this.solarTimeForAngle(180.0 - 0.833, parameters[1]);
        var dhuhr = this.solarNoon(parameters[2]);
        var asr = this.asrTime(1 + this.getAsrMethod(), parameters[3]);
        var sunset = this.solarTimeForAngle(0.833, parameters[4]);
        // Maghrib and isha are always computed as angles here; when the method gives them in
        // minutes, applyCorrections overwrites them.
        var maghrib = this.solarTimeForAngle(this.methodParams.get(this.getCalcMethod())[2], parameters[5]);
        var isha = this.solarTimeForAngle(this.methodParams.get(this.getCalcMethod())[4], parameters[6]);
        // Midnight lies halfway from sunset to the next fajr: sunset 18.0 and fajr 5.0 give 18 +
        // 11/2 = 23.5. It can exceed 24, which the formatters wrap.
        var midnight = sunset + (24 + fajr  - sunset) / 2;

        return new double[] {fajr, sunrise, dhuhr, asr, sunset, maghrib, isha, midnight};
    }

    // adjust times
    private double[] applyCorrections(double[] times) {
        for (var i = 0; i < times.length; i++) {
            // Moves local solar time to zone clock time. With timezone 3.5 and longitude 51.4 this
            // adds 3.5 - 3.427, about 0.073 h or 4.4 minutes.
            times[i] = times[i] + this.getTimezone() - (this.getLongitude() / 15.0);
        }
        times[2] = times[2] + (this.getOffsetMinutes() / 60.0);

        // Minute-based maghrib becomes sunset plus param [2] minutes. Minute-based isha is then
        // built from that maghrib, so maghrib must be settled first.
        if (this.methodParams.get(this.getCalcMethod())[1] == 1) {
            // maghrib
            times[5] = times[4] + this.methodParams.get(this.getCalcMethod())[2] / 60.0;
        }
        if (this.methodParams.get(this.getCalcMethod())[3] == 1) {
            // isha
            times[6] = times[5] + this.methodParams.get(this.getCalcMethod())[4] / 60.0;
        }

        // With rule 0 no limits apply, and a NaN time from solarTimeForAngle stays NaN.
        if (this.getHighLatitudeRule() != this.getNoAdjustmentRule()) {
            times = this.applyHighLatitudeAdjust(times);
        }

        return times;
    }

    // add the manual offsets (in minutes) to the times
    private double[] addMinuteCorrections(double[] times) {
        for (var i = 0; i < times.length; i++) {
            times[i] = times[i] + (this.manualOffsets[i] / 60.0);
        }

        return times;
    }

    // compute the difference between two times
    private double safeTimeDiff(double time1, double time2) {
        var value = this.fixHour(time2 - time1);
        return value;
    }

    // adjust times for locations in higher latitudes
    private double[] applyHighLatitudeAdjust(double[] times) {
        // night duration
        var night = this.safeTimeDiff(times[4], times[1]);

        // adjust fajr
        var portion = this.nightPortion(this.methodParams.get(this.getCalcMethod())[0]);
        // night is the wrapped span from sunset to sunrise; for example, sunset 19.5 and sunrise
        // 5.0 give 9.5 h. Each time is limited to a share of it.
        var limit = night * portion;

        // Fajr may come no earlier than limit hours before sunrise. Under the angle rule, 17.7°
        // gives portion 0.295 and, with a 9.5 h night, a limit of about 2.80 h; a NaN fajr is set
        // the same way.
        if (Double.isNaN(times[0]) || this.safeTimeDiff(times[0], times[1]) > limit) {
            times[0] = times[1] - limit;
        }

        // adjust isha
        portion = this.nightPortion(
                this.methodParams.get(this.getCalcMethod())[3] == 0 ? this.methodParams.get(this.getCalcMethod())[4] : 18
        );
        // Isha uses its own angle unless it is given in minutes, then 18 degrees.
        limit = night * portion;
        // Isha is held within limit hours after sunset, and a NaN isha is replaced.
        if (Double.isNaN(times[6]) || this.safeTimeDiff(times[4], times[6]) > limit) {
            times[6] = times[4] + limit;
        }

        // adjust maghrib
        portion = this.nightPortion(
                this.methodParams.get(this.getCalcMethod())[1] == 0 ? this.methodParams.get(this.getCalcMethod())[2] : 4
        );
        limit = night * portion;
        // Maghrib uses its own angle, or 4 when it is given in minutes.
        if (Double.isNaN(times[5]) || this.safeTimeDiff(times[4], times[5]) > limit) {
            times[5] = times[4] + limit;
        }

        return times;
    }

    // the night portion used for adjusting times in higher latitudes
    private double nightPortion(double angle) {
        // The no-adjustment rule and any unknown code yield 0, which makes every limit zero. Under
        // the angle rule 14° gives 14/60 ≈ 0.233; 0.14286 is roughly one seventh.
        double calc = 0;
        if (this.highLatitudeRule == this.angleRule) {
            calc = angle / 60.0;
        } else if (this.highLatitudeRule == this.middleNightRule) {
            calc = 0.5;
        } else if (this.highLatitudeRule == this.oneSeventhRule) {
            calc = 0.14286;
        }
        return calc;
    }

    // convert times array to given time format
    private ArrayList<String> formatTimes(double[] times) {
        ArrayList<String> result = new ArrayList<>();
        int format = this.getOutputFormat();
        // Raw output prints every element of the array; the other formats print exactly eight, so
        // times needs at least eight entries.
        if (format == this.getRawFormat()) {
            for (double time : times) {
                result.add(String.valueOf(time));
            }
        } else {
            for (var i = 0; i < 8; i++) {
                if (format == this.getTwelveHourFormat()) {
                    result.add(this.formatTimeWithSuffix(times[i], false));
                } else if (format == this.getTwelveHourNoSuffixFormat()) {
                    result.add(this.formatTimeWithSuffix(times[i], true));
                } else {
                    // Code 0, and any code not matched above, gives 24-hour text.
                    result.add(this.formatTime(times[i]));
                }
            }
        }

        return result;
    }

    // compute formatted prayer times for the given date and location
    private ArrayList<String> getDatePrayerTimes(int year, int month, int day, double latitude, double longitude, double timezone) {
        this.setLatitude(latitude);
        this.setLongitude(longitude);
        this.setTimezone(timezone);

        double jDate = this.toJulianDay(year, month, day);

        // Longitude expressed in days (degrees / 360): 51.4° moves the date back by about 0.1428
        // days.
        double lonDiff = longitude / (15.0 * 24.0);
        this.setJulianDate(jDate - lonDiff);

        return this.computePrayerTimes();
    }

    /**
     * ---------------------- User Interface -----------------------
     */

    /**
     * format float hours as a 24h time string
     */
    public String formatTime(double time) {
        String result;
        if (Double.isNaN(time)) {
            result = this.emptyTimeText;
        } else {
            // 4.99 becomes 4.9983 and prints "04:59"; 23.995 wraps to 0.0033 and prints "00:00".
            // Hours and minutes are zero-padded separately.
            time = this.fixHour(time + 0.5 / 60.0); // add 0.5 minutes to round
            double hours = Math.floor(time);
            double minutes = Math.floor((time - hours) * 60.0);
            String zero = "0";
            if ((hours >= 0 && hours <= 9) && (minutes >= 0 && minutes <= 9)) {
                result = zero + (int) hours + ":" + zero + Math.round(minutes);
            } else if (hours >= 0 && hours <= 9) {
                result = zero + (int) hours + ":" + Math.round(minutes);
            } else if (minutes >= 0 && minutes <= 9) {
                result = (int) hours + ":" + zero + Math.round(minutes);
            } else {
                result = (int) hours + ":" + Math.round(minutes);
            }
        }

        return result;
    }

    /**
     * convert float hours to 12h format; the am/pm suffix is left out when the flag is set
     */
    public String formatTimeWithSuffix(double time, boolean noSuffix) {
        String result;
        if (Double.isNaN(time)) {
            result = this.emptyTimeText;
        } else {
            time = this.fixHour(time + 0.5 / 60.0); // add 0.5 minutes to round
            double hours = Math.floor(time);
            double minutes = Math.floor((time - hours) * 60.0);
            String suffix = hours >= 12 ? "pm" : "am";
            // Maps hour 0 to 12, 13 to 1 and 12 to 12: 13.25 prints "01:15 pm" and 0.1 prints
            // "12:06 am".
            double remainingHours = (hours + 12 - 1) % 12 + 1;
            String zero = "0";
            if (!noSuffix) {
                if ((remainingHours >= 0 && remainingHours <= 9) && (minutes >= 0 && minutes <= 9)) {
                    result = zero + (int) remainingHours + ":" + zero + Math.round(minutes) + " " + suffix;
                } else if (remainingHours >= 0 && remainingHours <= 9) {
                    result = zero + (int) remainingHours + ":" + Math.round(minutes) + " " + suffix;
                } else if (minutes >= 0 && minutes <= 9) {
                    result = (int) remainingHours + ":" + zero + Math.round(minutes) + " " + suffix;
                } else {
                    result = (int) remainingHours + ":" + Math.round(minutes) + " " + suffix;
                }
            } else {
                if ((remainingHours >= 0 && remainingHours <= 9) && (minutes >= 0 && minutes <= 9)) {
                    result = zero + (int) remainingHours + ":" + zero + Math.round(minutes);
                } else if (remainingHours >= 0 && remainingHours <= 9) {
                    result = zero + (int) remainingHours + ":" + Math.round(minutes);
                } else if (minutes >= 0 && minutes <= 9) {
                    result = (int) remainingHours + ":" + zero + Math.round(minutes);
                } else {
                    result = (int) remainingHours + ":" + Math.round(minutes);
                }
            }
        }

        return result;
    }

    public double[] computeTimesAsHours() {
        // The eighth guess is ignored because iterateTimes recomputes midnight. The result depends
        // on the location and julianDate set by an earlier computeForCalendar.
        double[] times = new double[] {5, 6, 12, 13, 18, 18, 18, 24}; // default times
        // With iterationCount 1 a single pass is made; any further pass recomputes each time at
        // the previous pass's result.
        for (var i = 1; i <= this.getIterationCount(); i++) {
            times = this.iterateTimes(times);
        }

        times = this.applyCorrections(times);

        times = this.addMinuteCorrections(times);

        return times;
    }

    public ArrayList<String> computePrayerTimes() {
        // Seven guesses are enough, because iterateTimes reads indexes 0 to 6 and still returns
        // eight values.
        double[] times = new double[] {5, 6, 12, 13, 18, 18, 18}; // default times
        for (var i = 1; i <= this.getIterationCount(); i++) {
            times = this.iterateTimes(times);
        }

        times = this.applyCorrections(times);

        times = this.addMinuteCorrections(times);

        return this.formatTimes(times);
    }

    /**
     * compute formatted prayer times for the date of the given calendar
     */
    public ArrayList<String> computeForCalendar(Calendar calendar, double latitude, double longitude, double timezone) {
        // Calendar.MONTH counts from zero, which is why one is added to it.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return this.getDatePrayerTimes(year, month, day, latitude, longitude, timezone);
    }

    public void setManualOffsets(int[] offsets) {
        // Copies into the fixed eight-slot array: more than eight offsets throws
        // ArrayIndexOutOfBoundsException, while fewer leave the remaining slots unchanged.
        for (int i = 0; i < offsets.length; i++) {
            this.manualOffsets[i] = offsets[i];
        }
    }
}
