/*
 * A plain mutable holder with no logic. Flags such as enabled, vibrate and strict are ints, not
 * booleans. Because the fields are public, a write through one reference is seen by every
 * component holding the same instance.
 */
package com.caltevo.alarm.saharkhiz.alarm_object;

/**
 * The one alarm object that the editor, the scheduler, the player, the ringing screen and the
 * challenges share, for a clock (id >= 10) or a prayer alarm (id < 10). AlarmSettingsManager fills
 * it from a Clock or an AlarmRecord and writes it back.
 */
public class Alarm {
    public int id;
    public int enabled;
    public int method;
    public int hour;
    public int minute;
    public int shakeNum;
    public int lightSensitivity;
    public int snoozeMinutes;
    public int snoozeNumber;
    public int volume;
    public int photoId;
    public int vibrate;
    public int increasingVolume;
    public String ringtone;
    public String label;
    public int secondSoundAva;
    public int secondSoundTavashih;
    public int secondSoundRingtone;
    public int strict;
    public String recordedVoice;
    public int speakingClock;
    public int loudAlert;
    public int toSilentMode;
    public int todaySummery;
    public int puzzleHardness;
    public String barcode;
    /** Repeat days of a clock, indexed like Clock.repeatDays (Calendar day of week, 8 slots). */
    public int[] days;
    public int offset;
    /**
     * The city of a prayer alarm, matching AlarmRecord.cityId.
     */
    public int cityId;
}
