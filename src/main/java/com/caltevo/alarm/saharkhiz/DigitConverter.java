/*
 * Maps each ASCII digit to the Persian digit at the same index and leaves every other character as
 * it is.
 */
package com.caltevo.alarm.saharkhiz;

/**
 * Turns the Latin digits of a text into Persian ones, for every number the app shows.
 */
public class DigitConverter {

    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    public static String convert(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // c - '0' is the digit's value, so '7' picks index 7.
            builder.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS[c - '0'] : c);
        }
        return builder.toString();
    }

    /** A minute or an hour as two Persian digits, e.g. 5 gives "۰۵". */
    public static String convert(int number) {
        // Locale.US keeps format from writing locale digits itself. A negative number keeps its
        // sign, e.g. -3 becomes "-3" and then "-۳".
        return convert(String.format(java.util.Locale.US, "%02d", number));
    }
}
