/*
 * Schedules, cancels and reports alarms through AlarmManager and the android-job library. setAlarm
 * arms an exact AlarmReceiver broadcast keyed by the alarm ID. When there is room, it also arms an
 * AlarmSetterReceiver broadcast 58 minutes earlier and a job 3 seconds earlier, and cancelAlarm
 * removes all three. The next alarm is the earlier of the first enabled clock from ClockDao and
 * the next enabled prayer from PrayerAlarmRepository. That choice feeds both getNextAlarmObject
 * and the ongoing notification drawn by NotificationHelper.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingsManager;
import com.caltevo.alarm.saharkhiz.clocks.Clock;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.owghat.AlarmRecord;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;

import java.util.Calendar;
import java.util.List;

public class AlarmScheduler {


    Context context;
    NotificationHelper notificationHelper;
    SharedPreferences settings;
    /**
     * Assigned in setAlarm, cancelAlarm and setDailySetter. scheduleDeviceWaker reads it and is
     * only reached from setAlarm after the assignment.
     */
    private AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.context = context;
        notificationHelper = new NotificationHelper(context);
        settings = this.context.getSharedPreferences("general_settings", Context.MODE_PRIVATE);
    }

    private String toLocalizedDigits(long t) {
        return DigitConverter.convert(String.valueOf((int) t));
    }


    /**
     * Rebuilds the intent scheduleDeviceWaker uses, with the same receiver class, action and
     * toRequestCode request code, because AlarmManager matches PendingIntents on those and not on
     * extras.
     */
    private void cancelSetter(AlarmManager alarmManager, int alarmID) {

        int setterID = toRequestCode(alarmID);
        Intent setterIntent = new Intent(context, AlarmSetterReceiver.class);
        setterIntent.setAction("com.caltevo.alarm.saharkhiz.ACTION_Alarm_Setter");

        alarmManager.cancel(PendingIntent.getBroadcast(context, setterID, setterIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Arms a one-shot SilentReceiver broadcast delayMinute minutes from now under the fixed
     * request code 1814, so a second call replaces the first; at 10:00 with delayMinute 30 it
     * fires at 10:30, and a zero or negative delay gives a past trigger that AlarmManager delivers
     * at once.
     */
    public static void scheduleBringBackFromSilentMode(Context context, int delayMinute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, delayMinute);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SilentReceiver.class);
        intent.setAction("com.caltevo.alarm.saharkhiz.ACTION_BRING_BACK_FROM_SILENT_MOD");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1814, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setExactAndAllowWhileIdle lets the broadcast fire during Doze on API 23+, setExact keeps
        // it exact on API 19+ where set became inexact, and plain set is exact only below 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        Log.d("======mz", "setBringBackFromSilentModAlarm() called");

    }

    /**
     * Arms the setter 58 minutes before the alarm, only when the alarm is more than 58 minutes
     * away: alarm at 07:00 and now 05:00 gives a setter at 06:02, while now 06:30, or a gap of
     * exactly 58 minutes, arms nothing.
     */
    private void scheduleDeviceWaker(Calendar alarmTime, int alarmID) {

        if ((alarmTime.getTimeInMillis() - System.currentTimeMillis()) > 58 * 60 * 1000) {


            // Shifts the caller's Calendar in place, which is why setAlarm passes a copy.
            alarmTime.setTimeInMillis(alarmTime.getTimeInMillis() - (58 * 60 * 1000));

            Intent setterIntent = new Intent(context, AlarmSetterReceiver.class);
            setterIntent.setAction("com.caltevo.alarm.saharkhiz.ACTION_Alarm_Setter");

            int setterID = toRequestCode(alarmID);
            // The same request code with FLAG_UPDATE_CURRENT means re-arming an alarm moves its
            // setter rather than adding a second one.
            PendingIntent setterPendingIntent = PendingIntent.getBroadcast(context, setterID, setterIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), setterPendingIntent);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), setterPendingIntent);
            } else
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), setterPendingIntent);

            Log.d("======mz", "ID : " + setterID + " - setDeviceWakerAlarm : setExactAndAllowWhileIdle() : "
                    + " - H:" + String.valueOf(alarmTime.get(Calendar.HOUR_OF_DAY)) + " - M:" + String.valueOf(alarmTime.get(Calendar.MINUTE)) + " - S:" + String.valueOf(alarmTime.get(Calendar.SECOND)));
        }


    }

    /**
     * Only when the alarm is more than 10 s away, schedules an exact job 3 s before it, tagged
     * with the alarm ID and carrying job_alarm_id for cancelJob; 60 000 ms away gives a 57 000 ms
     * delay, and the 10 s guard keeps the delay positive.
     */
    private void scheduleJob(Calendar alarmTime, int alarmId) {
        if ((alarmTime.getTimeInMillis() - System.currentTimeMillis()) > 10000) {

            PersistableBundleCompat jobExtras = new PersistableBundleCompat();
            jobExtras.putInt("job_alarm_id", alarmId);

            // setUpdateCurrent(true) makes android-job cancel any job with the same tag first, so
            // rescheduling one alarm keeps a single pending job.
            new JobRequest.Builder(String.valueOf(alarmId))
                    .setExact((alarmTime.getTimeInMillis() - System.currentTimeMillis()) - 3000)
                    // android-job 1.2 persists every job; its older setPersisted(true) is gone.
                    .setExtras(jobExtras)
                    .setUpdateCurrent(true)
                    .build()
                    .schedule();
        }

    }

    // request code of the setter broadcast that belongs to an alarm
    private int toRequestCode(int alarmId) {
        // IDs above 1000 become the ID minus 1 and all others the ID plus 20, so 1005 maps to
        // 1004, 3 to 23 and 1000 to 1020; changing the mapping strands setters already armed under
        // the old codes.
        return alarmId > 1000 ? alarmId - 1 : alarmId + 20;
    }

    /**
     * Looks the job up by its job_alarm_id extra, not by tag, stops at the first match and cancels
     * only that job; when no job carries the ID, nothing is cancelled.
     */
    private void cancelJob(int alarmId) {

        int jobId = -1;
        for (JobRequest request : JobManager.instance().getAllJobRequests()) {

            if (alarmId == request.getExtras().getInt("job_alarm_id", -1)) {
                jobId = request.getJobId();
                break;
            }
        }

        if (jobId != -1)
            JobManager.instance().cancel(jobId);

    }

    /**
     * Resets the prayer repository singleton first, so the prayer lookups below read the reset one
     * through getInstance; the notification is refreshed only after both reschedules, and the
     * daily setter is armed last.
     */
    public void resetAll() {
        PrayerAlarmRepository.resetInstance(context);

        rescheduleNextClockAlarm();
        rescheduleNextPrayer();

        updateNextAlarmNotification();
        setDailySetter();
    }

    public void disableAlarm(int alarmId) {
        cancelAlarm(alarmId);
    }

    /**
     * Ignores a time at or before now. Otherwise reads the alarm's turn-off method, arms the main
     * broadcast with request code equal to the alarm ID, then the setter and the job; calling
     * again with the same ID replaces the pending broadcast and FLAG_UPDATE_CURRENT refreshes its
     * extras.
     */
    public void setAlarm(int alarmId, Calendar alarmTime) {
        Log.d("ContentValues", "setAlarm() called with: id = [" + alarmId + "], calendar = [" + alarmTime + "]");

        if (System.currentTimeMillis() < alarmTime.getTimeInMillis()) {

            Log.d("======mz", "mAlarmID : " + alarmId +
                            " - DAY_OF_WEEK : " + String.valueOf(alarmTime.get(Calendar.DAY_OF_WEEK))
                            + " - HOUR_OF_DAY : " + String.valueOf(alarmTime.get(Calendar.HOUR_OF_DAY)) +
                            " - MINUTE : " + String.valueOf(alarmTime.get(Calendar.MINUTE)) +
                            " - SECOND : " + String.valueOf(alarmTime.get(Calendar.SECOND))
            );


            Alarm alarm = AlarmSettingsManager.getAlarm(context, alarmId, true);
            int turnOffMethod = alarm.method;

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("from.alarm.clock");

            intent.putExtra("com.mzitech.android.saharkhiz.AlarmReceiver.EXTRA_ALARM_ID", alarmId);
            intent.putExtra("com.mzitech.android.saharkhiz.AlarmReceiver.EXTRA_TURN_OFF_METHOD", turnOffMethod);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // On API 21+ setAlarmClock registers a user-visible alarm clock that fires exactly
            // even when idle, and showIntent, opening MainActivity, is what the system offers for
            // that shown alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Intent alarmIntent = new Intent(context, MainActivity.class);
                PendingIntent showIntent = PendingIntent.getActivity(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(alarmTime.getTimeInMillis(), showIntent);
                alarmManager.setAlarmClock(info, pendingIntent);

                Log.d("======mz", "SDK_INT >= 21 : setAlarmClock ");

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
                    Log.d("======mz", "SDK_INT >= 19 : setExact ");
                } else {

                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
                    Log.d("======mz", "SDK_INT < 19 : set ");
                }

            }


            // scheduleJob below still receives the original alarmTime because only this copy is
            // moved back.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(alarmTime.getTimeInMillis());

            scheduleDeviceWaker(calendar, alarmId);

            scheduleJob(alarmTime, alarmId);

        }

    }

    /**
     * The toast counts down to the same Calendar that was armed, taken once from getNextTrigger.
     */
    public void setClockAlarm(Clock clock, boolean showTimeRemainingToast) {
        Calendar calendar = clock.getNextTrigger();
        setAlarm(clock.clockId, calendar);
        if (showTimeRemainingToast) {
            showRemainingTimeToast(calendar);
        }
    }

    /**
     * A past prayer time is pushed one day forward in place, so the caller's prayer.time changes
     * too: a prayer at 04:30 seen at 05:00 is armed for 04:30 tomorrow; a time still past after
     * one day is then dropped by setAlarm.
     */
    public void setPrayerAlarm(AlarmRecord prayer) {
        if (prayer.time.getTimeInMillis() < System.currentTimeMillis()) {
            prayer.time.add(Calendar.DAY_OF_MONTH, 1);
        }

        setAlarm(prayer.id, prayer.time);
    }

    /**
     * Slots 0 and 2 get the alarm word plus a time label, slots 1, 3, 4, 6 and 7 the play word
     * plus a prayer name; any other ID leaves the text empty, so only the activated or disabled
     * word shows.
     */
    public void showPrayerToast(AlarmRecord prayer, boolean isActive) {
        String text = "";
        String onOff = isActive ? context.getString(R.string.activated) : context.getString(R.string.disabled);
        switch (prayer.id) {
            case 0:
                text = " " + context.getString(R.string.alarm_word) + " " + context.getString(R.string.waght_before_fajr);
                break;
            case 1:
                text = "" + context.getString(R.string.play);
                text += " " + context.getString(R.string.owghat_fajr);
                break;
            case 2:
                text = " " + context.getString(R.string.alarm_word) + " " + context.getString(R.string.waght_sunrise);
                break;
            case 3:
                text = "" + context.getString(R.string.play);
                text += " " + context.getString(R.string.owghat_dhuhr);
                break;
            case 4:
                text = "" + context.getString(R.string.play);
                text += " " + context.getString(R.string.owghat_asr);
                break;
            case 6:
                text = "" + context.getString(R.string.play);
                text += " " + context.getString(R.string.owghat_maghrib);
                break;
            case 7:
                text = "" + context.getString(R.string.play);
                text += " " + context.getString(R.string.owghat_isha);
                break;
        }


        text += " " + onOff;
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public void showRemainingTimeToast(Calendar alarmTime) {
        long time = alarmTime.getTimeInMillis() - System.currentTimeMillis();


        // Splits the remaining milliseconds by subtracting larger units: 90 061 000 ms gives 1
        // day, 25 − 24 = 1 hour, 1501 − 1440 − 60 = 1 minute and 90 061 − 86 400 − 3 600 − 60 = 1
        // second.
        long day = time / (24 * 60 * 60 * 1000);
        long hour = time / (60 * 60 * 1000) - ((day) * 24);
        long min = (time / (60 * 1000)) - ((day) * 24 * 60) - (hour * 60);
        long sec = (time / 1000) - ((day) * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60);


        String mDay = toLocalizedDigits(day);
        String mHour = toLocalizedDigits(hour);
        String mMin = toLocalizedDigits(min);
        String mSec = toLocalizedDigits(sec);

        String message = "";
        message += context.getString(R.string.clock_alarm_toast_message);
        // The largest non-zero unit picks the format: days with hours and minutes, hours with
        // minutes, minutes with seconds, and anything under a minute, including zero or a past
        // time, falls to seconds only.
        if (day > 0) {
            message += String.format(context.getString(R.string.alarm_toast_message1), mDay, mHour, mMin);
        } else if (hour > 0) {
            message += String.format(context.getString(R.string.alarm_toast_message2), mHour, mMin);
        } else if (min > 0) {
            message += String.format(context.getString(R.string.alarm_toast_message3), mMin, mSec);
        } else {
            message += String.format(context.getString(R.string.alarm_toast_message4), mSec);
        }

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * With the show setting on, displays whichever of the next clock and next prayer fires first.
     * With neither, it shows a date-only notification if the date setting is on and removes it
     * otherwise. With the show setting off it always removes it.
     */
    public void updateNextAlarmNotification() {
        if (settings.getBoolean("show_next_alarm_notification", true)) {
            AlarmRecord nextPrayer = getNextPrayer();
            Clock nextClock = getNextClockAlarm();
            // Overwrites the clock's calendar field with its freshly computed trigger, so the
            // comparison and the notification use the same time.
            if (nextClock != null)
                nextClock.calendar = nextClock.getNextTrigger();
            if (nextClock != null && nextPrayer != null) {

                // The prayer wins unless it is at least 3 s after the clock: with a clock at
                // 07:00:00, a prayer at 07:00:02 is shown, one at 07:00:03 gives way to the clock.
                if (nextPrayer.time.getTimeInMillis() < (nextClock.calendar.getTimeInMillis() + 3000)) {
                    notificationHelper.showNotification(context, AlarmSettingsManager.getAlarm(context, nextPrayer.id, true), nextPrayer.time);
                } else {
                    notificationHelper.showNotification(context, AlarmSettingsManager.getAlarm(context, nextClock.clockId, true), nextClock.calendar);
                }

            } else if (nextClock != null) {
                notificationHelper.showNotification(context, AlarmSettingsManager.getAlarm(context, nextClock.clockId, true), nextClock.calendar);
            } else if (nextPrayer != null) {
                notificationHelper.showNotification(context, AlarmSettingsManager.getAlarm(context, nextPrayer.id, true), nextPrayer.time);
            } else {
                if (settings.getBoolean("GS_ITEM_SHOW_DATE_IN_NEXT_ALARM_NOTIFICATION", false)) {
                    notificationHelper.showNotification(context, null, null);
                } else
                    notificationHelper.cancelNotification(context);
            }

        } else {
            notificationHelper.cancelNotification(context);
        }


    }

    /**
     * Rebuilds the receiver, action and request code used by setAlarm so AlarmManager matches the
     * PendingIntent. It then clears the setter and the job for the same ID.
     */
    public void cancelAlarm(int alarmId) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("from.alarm.clock");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        Log.d("======mz", "Alarm " + alarmId + " canceled");

        cancelSetter(alarmManager, alarmId);
        cancelJob(alarmId);
    }

    public void cancelPrayerAlarm(AlarmRecord prayer) {
        cancelAlarm(prayer.id);
    }


    /**
     * Applies the same choice and 3 s rule as updateNextAlarmNotification, returning that alarm's
     * settings, or null when neither an enabled clock nor an enabled prayer exists.
     */
    public Alarm getNextAlarmObject() {

        AlarmRecord nextPrayer = getNextPrayer();
        Clock nextClock = getNextClockAlarm();
        if (nextClock != null)
            nextClock.calendar = nextClock.getNextTrigger();

        if (nextClock != null && nextPrayer != null) {

            if (nextPrayer.time.getTimeInMillis() < (nextClock.calendar.getTimeInMillis() + 3000)) {
                return AlarmSettingsManager.getAlarm(context, nextPrayer.id, true);
            } else {
                return AlarmSettingsManager.getAlarm(context, nextClock.clockId, true);
            }

        } else if (nextClock != null) {
            return AlarmSettingsManager.getAlarm(context, nextClock.clockId, true);
        } else if (nextPrayer != null) {
            return AlarmSettingsManager.getAlarm(context, nextPrayer.id, true);
        }

        return null;
    }

    /**
     * Returns the first enabled prayer, in list order, more than 3 s ahead. If all have passed, it
     * takes the first entry and adds one day to its Calendar in place, so it yields that prayer
     * tomorrow. Returns null only when no prayer is enabled.
     */
    public AlarmRecord getNextPrayer() {

        List<AlarmRecord> prayerList = PrayerAlarmRepository.getInstance(context).getEnabledAlarms();
        if (prayerList.size() != 0) {
            for (int index = 0; index < prayerList.size(); index++) {

                if (prayerList.get(index).time.getTimeInMillis() > (System.currentTimeMillis() + 3000)) {
                    return prayerList.get(index);
                }
            }
        } else {
            return null;
        }
        AlarmRecord nextPrayer = prayerList.get(0);
        nextPrayer.time.add(Calendar.DAY_OF_MONTH, 1);
        return nextPrayer;
    }

    /**
     * Skips null calendars and wraps the first one more than 3 s ahead, using its list index as
     * the record ID. When none is ahead it uses index 1 shifted a day in place, so it expects a
     * non-null entry at index 1.
     */
    public AlarmRecord getUpcomingPrayer() {
        List<Calendar> prayersCalendar = PrayerAlarmRepository.getInstance(context).getPrayerCalendars();
        AlarmRecord upcomingPrayer;
        for (int index = 0; index < prayersCalendar.size(); index++) {
            if (prayersCalendar.get(index) != null && prayersCalendar.get(index).getTimeInMillis() > (System.currentTimeMillis() + 3000)) {
                upcomingPrayer = new AlarmRecord(index, prayersCalendar.get(index));
                return upcomingPrayer;
            }
        }

        Calendar nextDayCalendar = prayersCalendar.get(1);
        nextDayCalendar.add(Calendar.DAY_OF_MONTH, 1);
        upcomingPrayer = new AlarmRecord(1, nextDayCalendar);

        return upcomingPrayer;
    }

    public void rescheduleNextPrayer() {
        AlarmRecord nextPrayer = getNextPrayer();

        if (nextPrayer != null) {
            setAlarm(nextPrayer.id, nextPrayer.time);
        }
    }

    public Clock getNextClockAlarm() {
        ClockDao clockDao = ClockDao.getInstance(context);
        List<Clock> clockList = clockDao.getEnabledClocks();
        clockList = clockDao.sortByNextTrigger(clockList);
        if (clockList.size() > 0)
            return clockList.get(0);
        else return null;

    }

    /**
     * Arms the earliest enabled clock again, without a toast.
     */
    public void rescheduleNextClockAlarm() {
        Clock nextClockAlarm = getNextClockAlarm();
        if (nextClockAlarm != null)
            setClockAlarm(nextClockAlarm, false);
    }

    /**
     * Arms the setter for 00:00:01 tomorrow under request code 1214, replacing any earlier daily
     * setter; setting the day of month to today plus one relies on the lenient Calendar rolling
     * over, so 31 January becomes 1 February.
     */
    public void setDailySetter() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmSetterReceiver.class);
        intent.setAction("com.caltevo.alarm.saharkhiz.ACTION_Alarm_Setter");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1214, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        Log.d("======mz", "setDailySetter() called");

    }

    /**
     * Uses the same unit split as the toast to count down to getUpcomingPrayer. It shows hours and
     * minutes from one hour up, minutes alone under an hour, and an empty string under a minute.
     * For example, 4 200 000 ms gives hour 1, minute 10, a colon between them, then to_word.
     */
    public String getRemainingTimeText() {

        long time = getUpcomingPrayer().time.getTimeInMillis() - System.currentTimeMillis();

        long day = time / (24 * 60 * 60 * 1000);

        long hour = (time / (60 * 60 * 1000)) - ((day) * 24);
        long min = (time / (60 * 1000)) - ((day) * 24 * 60) - (hour * 60);
        long sec = (time / 1000) - ((day) * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60);


        String mHour = DigitConverter.convert(String.valueOf((int) hour));
        String mMin = DigitConverter.convert((int) min);


        String message = "";

        if (hour > 0) {
            message += mHour + ":" + mMin + " " + context.getString(R.string.to_word);
        } else if (min > 0) {
            message += mMin + " " + context.getString(R.string.minute_word) + " " + context.getString(R.string.to_word);
        }


        return message;

    }
}
