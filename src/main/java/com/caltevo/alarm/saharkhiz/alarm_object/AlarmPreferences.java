/*
 * Copies the settings of one Alarm into a private SharedPreferences file and rebuilds an Alarm
 * from it, so a single preview alarm can be handed between screens through storage rather than by
 * reference. Both methods use the same key strings, so a key renamed in one must be renamed in the
 * other, or the value is lost on the next load.
 */
package com.caltevo.alarm.saharkhiz.alarm_object;

import android.content.Context;
import android.content.SharedPreferences;

public class AlarmPreferences {
    /**
     * Both methods read this on each call, so they always address the same preferences file.
     */
    public static String PREFS_NAME = "saharkhiz.PREVIEW_ALARM_PREFS";

    /**
     * Builds a fresh Alarm on every call and caches nothing. A key that was never written comes
     * back as 0 for the int fields and null for the String fields, so loading before any save
     * yields an alarm with id 0 and no label or ringtone.
     */
    public static Alarm loadPreviewAlarm(Context ctx) {
        Alarm clock = new Alarm();
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        clock.id = settings.getInt("id", 0);
        clock.enabled = settings.getInt("enabled", 0);
        clock.method = settings.getInt("method", 0);
        clock.volume = settings.getInt("volume", 0);
        clock.photoId = settings.getInt("photo_id", 0);
        clock.shakeNum = settings.getInt("shake_num", 0);
        clock.lightSensitivity = settings.getInt("light_sensitivity", 0);
        // The field is snoozeMinutes but the key is "snooze_duration"; savePreviewAlarm uses the
        // same key.
        clock.snoozeMinutes = settings.getInt("snooze_duration", 0);
        clock.snoozeNumber = settings.getInt("snooze_number", 0);
        clock.increasingVolume = settings.getInt("increasing_volume", 0);
        clock.vibrate = settings.getInt("vibrate", 0);
        clock.hour = settings.getInt("hour", 0);
        clock.minute = settings.getInt("minute", 0);
        clock.offset = settings.getInt("offset", 0);
        clock.strict = settings.getInt("strict", 0);
        clock.cityId = settings.getInt("city_id", 0);
        clock.secondSoundAva = settings.getInt("second_sound_ava", 0);
        clock.secondSoundTavashih = settings.getInt("second_sound_tavashih", 0);
        clock.secondSoundRingtone = settings.getInt("second_sound_ringtone", 0);
        clock.speakingClock = settings.getInt("speaking_clock", 0);
        clock.loudAlert = settings.getInt("loud_alert", 0);
        clock.toSilentMode = settings.getInt("to_silent_mode", 0);
        clock.todaySummery = settings.getInt("today_summery", 0);
        clock.puzzleHardness = settings.getInt("puzzle_hardness", 0);
        // The label is kept under the key "name".
        clock.label = settings.getString("name", null);
        clock.ringtone = settings.getString("ringtone", null);
        clock.recordedVoice = settings.getString("recorded_voice", null);
        clock.barcode = settings.getString("barcode", null);
        return clock;
    }

    /**
     * Writes the listed int and String fields in one editor batch. days is not among them, so
     * repeat days do not round-trip through this file.
     */
    public static void savePreviewAlarm(Context ctx, Alarm clock) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("id", clock.id);
        editor.putInt("enabled", clock.enabled);
        editor.putInt("method", clock.method);
        editor.putInt("volume", clock.volume);
        editor.putInt("photo_id", clock.photoId);
        editor.putInt("shake_num", clock.shakeNum);
        editor.putInt("light_sensitivity", clock.lightSensitivity);
        editor.putInt("snooze_duration", clock.snoozeMinutes);
        editor.putInt("snooze_number", clock.snoozeNumber);
        editor.putInt("increasing_volume", clock.increasingVolume);
        editor.putInt("vibrate", clock.vibrate);
        editor.putInt("hour", clock.hour);
        editor.putInt("minute", clock.minute);
        editor.putInt("offset", clock.offset);
        editor.putInt("strict", clock.strict);
        editor.putInt("city_id", clock.cityId);
        editor.putInt("second_sound_ava", clock.secondSoundAva);
        editor.putInt("second_sound_tavashih", clock.secondSoundTavashih);
        editor.putInt("second_sound_ringtone", clock.secondSoundRingtone);
        editor.putInt("speaking_clock", clock.speakingClock);
        editor.putInt("loud_alert", clock.loudAlert);
        editor.putInt("to_silent_mode", clock.toSilentMode);
        editor.putInt("today_summery", clock.todaySummery);
        editor.putInt("puzzle_hardness", clock.puzzleHardness);
        editor.putString("name", clock.label);
        editor.putString("ringtone", clock.ringtone);
        editor.putString("recorded_voice", clock.recordedVoice);
        editor.putString("barcode", clock.barcode);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a loadPreviewAlarm right after this already sees the new values.
        editor.apply();
    }
}
