/*
 * Holds a prayer alarm in one of two shapes. The 25-argument constructor fills every settings
 * field and leaves time and type unset. The (type, time) constructor fills only those two and
 * leaves every setting at zero or null. getTitle maps a type to its string through a fixed
 * eight-entry table.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.content.Context;

import com.caltevo.alarm.saharkhiz.R;

import java.util.Calendar;

/**
 * A prayer alarm's settings (a row of the owghat table, ids 0..7) and its time today; or, built
 * with (type, time), an upcoming prayer time of type 1 fajr .. 8 midnight.
 */
public class AlarmRecord {
    public int id;
    public int enabled;
    public int cityId;
    public int volume;
    public int vibrate;
    public int method;
    public int photoId;
    public int shakeNum;
    public int lightSensitivity;
    public int strict;
    public int offset;
    public String ringtone;
    public int secondSoundAva;
    public int secondSoundTavashih;
    public int secondSoundRingtone;
    public int increasingVolume;
    public int snoozeDuration;
    public int snoozeNumber;
    public String recordedVoice;
    public int speakingClock;
    public int loudAlert;
    public int toSilentMode;
    public int todaySummery;
    public int puzzleHardness;
    public String barcode;
    /**
     * Set only by the (type, time) constructor or by a caller afterwards; both other constructors
     * leave it null.
     */
    public Calendar time;
    /**
     * 1-based, since getTitle subtracts one: 1 is fajr and 8 is midnight. The 0 left by the other
     * constructors is not a valid title type.
     */
    public int type;

    /**
     * Order matters because index type - 1 picks the title, so reordering these ids would rename
     * every prayer.
     */
    private static final int[] TITLES = {R.string.waght_word_fajr, R.string.waght_word_sunrise,
            R.string.waght_word_dhuhr, R.string.waght_word_asr, R.string.waght_word_sunset,
            R.string.waght_word_maghrib, R.string.waght_word_isha, R.string.waght_word_night};

    /**
     * Leaves every field at its default, for callers that fill the fields one by one.
     */
    public AlarmRecord() {
    }

    public AlarmRecord(int type, Calendar time) {
        this.type = type;
        this.time = time;
    }

    /**
     * Arguments are positional and mostly ints, so two swapped arguments compile without error.
     * Callers must keep exactly this order, which follows the field declarations.
     */
    public AlarmRecord(int id, int enabled, int cityId, int volume, int vibrate, int method, int photoId,
                       int shakeNum, int lightSensitivity, int strict, int offset, String ringtone,
                       int secondSoundAva, int secondSoundTavashih, int secondSoundRingtone,
                       int increasingVolume, int snoozeDuration, int snoozeNumber, String recordedVoice,
                       int speakingClock, int loudAlert, int toSilentMode, int todaySummery,
                       int puzzleHardness, String barcode) {
        this.id = id;
        this.enabled = enabled;
        this.cityId = cityId;
        this.volume = volume;
        this.vibrate = vibrate;
        this.method = method;
        this.photoId = photoId;
        this.shakeNum = shakeNum;
        this.lightSensitivity = lightSensitivity;
        this.strict = strict;
        this.offset = offset;
        this.ringtone = ringtone;
        this.secondSoundAva = secondSoundAva;
        this.secondSoundTavashih = secondSoundTavashih;
        this.secondSoundRingtone = secondSoundRingtone;
        this.increasingVolume = increasingVolume;
        this.snoozeDuration = snoozeDuration;
        this.snoozeNumber = snoozeNumber;
        this.recordedVoice = recordedVoice;
        this.speakingClock = speakingClock;
        this.loudAlert = loudAlert;
        this.toSilentMode = toSilentMode;
        this.todaySummery = todaySummery;
        this.puzzleHardness = puzzleHardness;
        this.barcode = barcode;
    }

    /** Name of prayer type 1 fajr .. 8 midnight (the widgets' order). */
    public static String getTitle(Context context, int type) {
        // Type 1 reads TITLES[0], the fajr string. A type outside 1..8, including the default 0,
        // throws ArrayIndexOutOfBoundsException.
        return context.getString(TITLES[type - 1]);
    }
}
