/*
 * Keeps one static Alarm as the shared working copy for the settings screen and moves it between
 * two stores chosen by id: ids below 10 go through PrayerAlarmRepository as AlarmRecord, and all
 * others go through ClockDao as Clock. getAlarm refills the cache from the right store,
 * fromClockAlarm replaces it from a Clock already in hand, and saveAlarm converts an Alarm back
 * with toAlarmRecord or toClockAlarm. Callers receive the cached object itself, so edits they make
 * are visible to every later getAlarm for the same id until something reloads or replaces it.
 */
package com.caltevo.alarm.saharkhiz.alarm_object;

import android.content.Context;

import com.caltevo.alarm.saharkhiz.clocks.Clock;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.owghat.AlarmRecord;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;

import java.util.Calendar;

public class AlarmSettingsManager {

    /**
     * Process-wide cache, assigned by getAlarm and fromClockAlarm and filled in place by
     * loadAlarm. It is null until one of them runs.
     */
    private static Alarm currentAlarm;

    /**
     * Returns the cached alarm when it already holds clockId and otherwise reloads. With
     * forceReload false, asking for 12 and then 12 reads storage once, while 12 and then 15 reads
     * it twice.
     */
    public static Alarm getAlarm(Context ctx, int clockId, boolean forceReload) {

        // Reloads when nothing is cached, a different id is asked for, or forceReload is set, which
        // drops unsaved edits on the cached object.
        if (currentAlarm == null || clockId != currentAlarm.id || forceReload) {
            //read from DB and save to cachedObject
            currentAlarm = new Alarm();
            // loadAlarm fills currentAlarm in place, so the new Alarm must be assigned first;
            // otherwise the fields would land on the previous alarm.
            loadAlarm(clockId, ctx);
        }
        return currentAlarm;
    }

    /**
     * Overwrites the cache, so a getAlarm with the same id right afterwards returns this copy
     * without reading storage. offset and cityId are not copied and keep the new Alarm's defaults.
     */
    public static Alarm fromClockAlarm(Clock clockAlarm) {
        currentAlarm = new Alarm();
        // clockId becomes id, which is the value getAlarm compares against the requested id.
        currentAlarm.id = clockAlarm.clockId;
        currentAlarm.enabled = clockAlarm.enabled;
        currentAlarm.method = clockAlarm.method;
        currentAlarm.hour = clockAlarm.hour;
        currentAlarm.minute = clockAlarm.minute;
        currentAlarm.shakeNum = clockAlarm.shakeNum;
        currentAlarm.lightSensitivity = clockAlarm.lightSensitivity;
        currentAlarm.snoozeMinutes = clockAlarm.snoozeDuration;
        currentAlarm.volume = clockAlarm.volume;
        currentAlarm.photoId = clockAlarm.photoId;
        currentAlarm.vibrate = clockAlarm.vibrate;
        currentAlarm.increasingVolume = clockAlarm.increasingVolume;
        currentAlarm.ringtone = clockAlarm.ringtone;
        currentAlarm.label = clockAlarm.name;
        currentAlarm.secondSoundAva = clockAlarm.secondSoundAva;
        currentAlarm.secondSoundTavashih = clockAlarm.secondSoundTavashih;
        currentAlarm.secondSoundRingtone = clockAlarm.secondSoundRingtone;
        currentAlarm.snoozeNumber = clockAlarm.snoozeNumber;
        currentAlarm.strict = clockAlarm.strict;
        currentAlarm.recordedVoice = clockAlarm.recordedVoice;
        currentAlarm.speakingClock = clockAlarm.speakingClock;
        currentAlarm.loudAlert = clockAlarm.loudAlert;
        currentAlarm.toSilentMode = clockAlarm.toSilentMode;
        currentAlarm.todaySummery = clockAlarm.todaySummery;
        currentAlarm.puzzleHardness = clockAlarm.puzzleHardness;
        currentAlarm.barcode = clockAlarm.barcode;
        currentAlarm.days = clockAlarm.repeatDays;
        return currentAlarm;
    }

    private static void loadAlarm(int clockId, Context ctx) {
        //faqat azans jaye id dashtan cityId ham dre!
        if (clockId < 10) {
            // If the repository returns null for this id, the next line throws
            // NullPointerException.
            AlarmRecord record = PrayerAlarmRepository.getInstance(ctx).getAlarm(clockId);
            // label and days are left unset on this branch; offset and cityId are set only on this
            // branch.
            currentAlarm.id = record.id;
            // time is a Calendar, and the hour is taken from the
            // 24-hour field.
            currentAlarm.hour = record.time.get(Calendar.HOUR_OF_DAY);
            currentAlarm.minute = record.time.get(Calendar.MINUTE);
            currentAlarm.method = record.method;
            currentAlarm.enabled = record.enabled;
            currentAlarm.shakeNum = record.shakeNum;
            currentAlarm.lightSensitivity = record.lightSensitivity;
            currentAlarm.volume = record.volume;
            currentAlarm.photoId = record.photoId;
            currentAlarm.offset = record.offset;
            currentAlarm.cityId = record.cityId;
            // The stores' snoozeDuration maps to snoozeMinutes here and in every other converter.
            currentAlarm.snoozeMinutes = record.snoozeDuration;

            currentAlarm.vibrate = record.vibrate;
            currentAlarm.ringtone = record.ringtone;
            currentAlarm.secondSoundAva = record.secondSoundAva;
            currentAlarm.secondSoundTavashih = record.secondSoundTavashih;
            currentAlarm.secondSoundRingtone = record.secondSoundRingtone;
            currentAlarm.snoozeNumber = record.snoozeNumber;
            currentAlarm.strict = record.strict;
            currentAlarm.increasingVolume = record.increasingVolume;
            currentAlarm.recordedVoice = record.recordedVoice;
            currentAlarm.speakingClock = record.speakingClock;
            currentAlarm.loudAlert = record.loudAlert;
            currentAlarm.toSilentMode = record.toSilentMode;
            currentAlarm.todaySummery = record.todaySummery;
            currentAlarm.puzzleHardness = record.puzzleHardness;
            currentAlarm.barcode = record.barcode;
        } else {
            // This branch copies the label and repeat days but not offset or cityId.
            Clock clock = ClockDao.getInstance(ctx).getClockById(clockId);
            currentAlarm.id = clock.clockId;
            currentAlarm.enabled = clock.enabled;
            currentAlarm.method = clock.method;
            currentAlarm.hour = clock.hour;
            currentAlarm.minute = clock.minute;
            currentAlarm.shakeNum = clock.shakeNum;
            currentAlarm.lightSensitivity = clock.lightSensitivity;
            currentAlarm.snoozeMinutes = clock.snoozeDuration;
            currentAlarm.volume = clock.volume;
            currentAlarm.photoId = clock.photoId;
            currentAlarm.vibrate = clock.vibrate;
            currentAlarm.increasingVolume = clock.increasingVolume;
            currentAlarm.ringtone = clock.ringtone;
            currentAlarm.label = clock.name;
            currentAlarm.secondSoundAva = clock.secondSoundAva;
            currentAlarm.secondSoundTavashih = clock.secondSoundTavashih;
            currentAlarm.secondSoundRingtone = clock.secondSoundRingtone;
            currentAlarm.snoozeNumber = clock.snoozeNumber;
            currentAlarm.strict = clock.strict;
            currentAlarm.days = clock.repeatDays;
            currentAlarm.recordedVoice = clock.recordedVoice;
            currentAlarm.speakingClock = clock.speakingClock;
            currentAlarm.loudAlert = clock.loudAlert;
            currentAlarm.toSilentMode = clock.toSilentMode;
            currentAlarm.todaySummery = clock.todaySummery;
            currentAlarm.puzzleHardness = clock.puzzleHardness;
            currentAlarm.barcode = clock.barcode;
        }
    }

    /**
     * Picks the store by the same id-below-10 test as loadAlarm; an alarm with id 10 goes to
     * ClockDao.updateClock.
     */
    public static void saveAlarm(Alarm alarm, Context ctx) {
        if (alarm.id < 10) {
            AlarmRecord record = toAlarmRecord(alarm);
            PrayerAlarmRepository repo = PrayerAlarmRepository.getInstance(ctx);
            repo.saveAlarm(record);
        } else {
            // toClockAlarm leaves out offset and cityId, so those two values are not stored for
            // ids of 10 and above.
            Clock clock = toClockAlarm(alarm);
            ClockDao dao = ClockDao.getInstance(ctx);
            dao.updateClock(clock);
        }
    }

    /**
     * Mirrors fromClockAlarm but leaves the cache alone. It maps label to name, snoozeMinutes to
     * snoozeDuration and days to repeatDays.
     */
    public static Clock toClockAlarm(Alarm alarm) {
        Clock clock = new Clock();
        clock.clockId = alarm.id;
        clock.enabled = alarm.enabled;
        clock.method = alarm.method;
        clock.hour = alarm.hour;
        clock.minute = alarm.minute;
        clock.shakeNum = alarm.shakeNum;
        clock.lightSensitivity = alarm.lightSensitivity;
        clock.snoozeDuration = alarm.snoozeMinutes;
        clock.volume = alarm.volume;
        clock.photoId = alarm.photoId;
        clock.vibrate = alarm.vibrate;
        clock.increasingVolume = alarm.increasingVolume;
        clock.ringtone = alarm.ringtone;
        clock.name = alarm.label;
        clock.secondSoundAva = alarm.secondSoundAva;
        clock.secondSoundTavashih = alarm.secondSoundTavashih;
        clock.secondSoundRingtone = alarm.secondSoundRingtone;
        clock.snoozeNumber = alarm.snoozeNumber;
        clock.strict = alarm.strict;
        clock.recordedVoice = alarm.recordedVoice;
        clock.speakingClock = alarm.speakingClock;
        clock.loudAlert = alarm.loudAlert;
        clock.toSilentMode = alarm.toSilentMode;
        clock.todaySummery = alarm.todaySummery;
        clock.puzzleHardness = alarm.puzzleHardness;
        clock.barcode = alarm.barcode;
        clock.repeatDays = alarm.days;
        return clock;
    }

    /**
     * hour, minute, name and repeatDays are not written to the record, so a prayer
     * alarm's time is never saved from an Alarm.
     */
    public static AlarmRecord toAlarmRecord(Alarm alarm) {
        // Unlike toClockAlarm, this copies cityId and offset, and snoozeMinutes again becomes
        // snoozeDuration.
        AlarmRecord record = new AlarmRecord();
        record.id = alarm.id;
        record.enabled = alarm.enabled;
        record.method = alarm.method;
        record.cityId = alarm.cityId;
        record.photoId = alarm.photoId;
        record.shakeNum = alarm.shakeNum;
        record.lightSensitivity = alarm.lightSensitivity;
        record.volume = alarm.volume;
        record.offset = alarm.offset;
        record.snoozeDuration = alarm.snoozeMinutes;
        record.vibrate = alarm.vibrate;
        record.ringtone = alarm.ringtone;
        record.secondSoundAva = alarm.secondSoundAva;
        record.secondSoundTavashih = alarm.secondSoundTavashih;
        record.secondSoundRingtone = alarm.secondSoundRingtone;
        record.strict = alarm.strict;
        record.snoozeNumber = alarm.snoozeNumber;
        record.recordedVoice = alarm.recordedVoice;
        record.speakingClock = alarm.speakingClock;
        record.loudAlert = alarm.loudAlert;
        record.increasingVolume = alarm.increasingVolume;
        record.toSilentMode = alarm.toSilentMode;
        record.todaySummery = alarm.todaySummery;
        record.puzzleHardness = alarm.puzzleHardness;
        record.barcode = alarm.barcode;
        return record;
    }
}
