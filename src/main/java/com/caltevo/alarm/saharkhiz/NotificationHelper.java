/*
 * Builds, posts and removes the single ongoing next-alarm notification, always under ID 1400 in
 * the low-importance next_alarm channel. AlarmScheduler passes the next Alarm and its time, and
 * formatNextAlarmText turns them into a label: prayer slots by name, clocks by day and time. The
 * GS_ITEM_SHOW_DATE_IN_NEXT_ALARM_NOTIFICATION setting is read on each call. It decides whether
 * the date from PersianDate and a day-of-month icon replace the fixed title and bell icon.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;

import java.util.Calendar;

public class NotificationHelper {

    PersianDate dateHelper;
    Context context;
    SharedPreferences settings;

    public NotificationHelper(Context context) {
        this.context = context;
        dateHelper = new PersianDate();
        settings = this.context.getSharedPreferences("general_settings", Context.MODE_PRIVATE);
    }


    /**
     * IDs below 10 are prayers named by slot; unlisted prayer IDs show only the label. Other IDs
     * are clocks, labelled by day.
     */
    private String formatNextAlarmText(int alarmId, Calendar calendar) {
        String nextText;
        String addText = " [" + context.getString(R.string.next_alarm) + "]";
        // Prayer slots 0 and 2 get a time label alone, slots 1, 3, 4, 6 and 7 the azan word before
        // it, and any other ID below 10 only the bracketed label.
        if (alarmId < 10) {/* prayer */
            switch (alarmId) {
                case 0:
                    nextText = addText + " " + context.getString(R.string.waght_before_fajr);
                    break;
                case 1:
                    nextText = addText + " " + context.getString(R.string.azan_word) + " " + context.getString(R.string.waght_fajr);
                    break;
                case 2:
                    nextText = addText + " " + context.getString(R.string.waght_sunrise);
                    break;
                case 3:
                    nextText = addText + " " + context.getString(R.string.azan_word) + " " + context.getString(R.string.waght_dhuhr);
                    break;
                case 6:
                    nextText = addText + " " + context.getString(R.string.azan_word) + " " + context.getString(R.string.waght_maghrib);
                    break;
                case 4:
                    nextText = addText + " " + context.getString(R.string.azan_word) + " " + context.getString(R.string.waght_asr);
                    break;
                case 7:
                    nextText = addText + " " + context.getString(R.string.azan_word) + " " + context.getString(R.string.waght_isha);
                    break;
                default:
                    nextText = addText + " ";
            }
        } else {
            // Clock alarms are labelled by comparing the day-of-month field with today and
            // tomorrow, and otherwise by weekday name.
            Calendar dateNow = Calendar.getInstance();
            // Tomorrow is today plus one day, so an alarm on the 1st, seen on the 31st, is
            // labelled tomorrow.
            Calendar tomorrow = (Calendar) dateNow.clone();
            tomorrow.add(Calendar.DATE, 1);
            if (dateNow.get(Calendar.DATE) == calendar.get(Calendar.DATE))
                nextText = addText + " امروز";
            else if (calendar.get(Calendar.DATE) == tomorrow.get(Calendar.DATE))
                nextText = addText + " فردا";
            else {
                String dayName = "";
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        dayName = context.getString(R.string.day_sunday);
                        break;
                    case Calendar.MONDAY:
                        dayName = context.getString(R.string.day_monday);
                        break;
                    case Calendar.TUESDAY:
                        dayName = context.getString(R.string.day_tuesday);
                        break;
                    case Calendar.WEDNESDAY:
                        dayName = context.getString(R.string.day_wednesday);
                        break;
                    case Calendar.THURSDAY:
                        dayName = context.getString(R.string.day_thursday);
                        break;
                    case Calendar.FRIDAY:
                        dayName = context.getString(R.string.day_friday);
                        break;
                    case Calendar.SATURDAY:
                        dayName = context.getString(R.string.day_saturday);
                        break;
                }
                if (!dayName.equals("")) nextText = addText + " " + dayName;
                else nextText = addText;
            }
        }
        // Appends the 24-hour time, hour unpadded and minute padded to two digits before digit
        // conversion: 7:05 becomes "7" and "05".
        nextText += " " + DigitConverter.convert(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))) + ":" +
                DigitConverter.convert(String.format("%02d", calendar.get(Calendar.MINUTE)));
        return nextText;
    }

    // icon resource named after today's day of month, d_1 to d_31
    private int getIconResId() {
        // Builds a mipmap name such as d_9 from persianDay and looks it up by name; getIdentifier
        // returns 0 when no such resource exists.
        String day = String.valueOf(dateHelper.persianDay);

        return context.getResources().getIdentifier("d_" + day, "mipmap", context.getPackageName());

    }

    String getTodayLabel() {
        return "امروز " + dateHelper.getFullDate();
    }

    /**
     * Cancels ID 1400, the one showNotification posts, through the context passed in rather than
     * the stored one.
     */
    public void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1400);
    }

    /**
     * Posts under ID 1400, so each call replaces the previous notification; a null alarm or a null
     * time takes the placeholder branch.
     */
    public void showNotification(Context context, Alarm nextAlarm, Calendar nextAlarmTime) {
        boolean showDate = settings.getBoolean("GS_ITEM_SHOW_DATE_IN_NEXT_ALARM_NOTIFICATION", false);

        // Tapping opens MainActivity; request code 1412 with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent across calls.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1412,
                new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Android 8+ shows a notification only in a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("next_alarm", context.getString(R.string.next_alarm), NotificationManager.IMPORTANCE_LOW));
        // The channel ID must match the one created above; re-creating an existing channel on each
        // call keeps the importance already set for it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "next_alarm");
        // The timestamp is hidden, and the notification is ongoing so it cannot be swiped away.
        builder.setWhen(0);
        builder.setShowWhen(false);
        builder.setOngoing(true);

        // PRIORITY_MAX applies below Android 8; from 8 on, the channel's low importance governs
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            builder.setPriority(NotificationCompat.PRIORITY_MAX);

        if (nextAlarm != null && nextAlarmTime != null) {

            // With the date setting on, the day-of-month icon and today's date take the place of
            // the fixed title and bell icon.
            if (showDate) {
                builder.setContentTitle(formatNextAlarmText(nextAlarm.id, nextAlarmTime));
                builder.setContentText(getTodayLabel());
                builder.setSmallIcon(getIconResId());
            } else {
                builder.setContentTitle("سحرخیز");
                builder.setContentText(formatNextAlarmText(nextAlarm.id, nextAlarmTime));
                builder.setSmallIcon(R.mipmap.ic_bell_notification);
            }

        } else {
            builder.setContentTitle("[" + context.getString(R.string.next_alarm) + "] ---");
            builder.setContentText(getTodayLabel());
            builder.setSmallIcon(getIconResId());

        }

        builder.setContentIntent(pendingIntent);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
                1400, builder.build());

    }
}
