package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigitConverterTest {

    @Test
    public void latinDigitsBecomePersianAndTheRestStays() {
        assertEquals("۰۷ : ۰۵", DigitConverter.convert("07 : 05"));
        assertEquals("ساعت ۱۲۳۴۵۶۷۸۹", DigitConverter.convert("ساعت 123456789"));
    }

    @Test
    public void aMinuteShowsTwoDigits() {
        assertEquals("۰۵", DigitConverter.convert(5));
        assertEquals("۴۵", DigitConverter.convert(45));
    }
}
