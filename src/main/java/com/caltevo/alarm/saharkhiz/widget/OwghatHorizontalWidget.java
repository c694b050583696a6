/*
 * Ties the horizontal widget to a one-minute repeating RTC_WAKEUP alarm. onEnabled starts the
 * alarm and onDisabled cancels it. onUpdate and each alarm broadcast redraw every instance through
 * UpdateHorizontalWidgetReceiver.updateWidgets. Taps come back here as a broadcast carrying
 * clickAction and open MainActivity. Request code 888 is what lets scheduleUpdates and
 * cancelUpdates address the same PendingIntent.
 */
package com.caltevo.alarm.saharkhiz.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.caltevo.alarm.saharkhiz.MainActivity;

import java.util.Calendar;

public class OwghatHorizontalWidget extends AppWidgetProvider {
    public static void scheduleUpdates(Context ctx) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(ctx.getApplicationContext());
        if (widgetManager != null) {
            int[] ids = widgetManager.getAppWidgetIds(
                    new ComponentName(ctx, OwghatHorizontalWidget.class));
            // No alarm is set while no horizontal instance is placed.
            if (ids != null && ids.length > 0) {
                PendingIntent intent = PendingIntent.getBroadcast(
                        ctx, 888, new Intent(
                                ctx, UpdateHorizontalWidgetReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.SECOND, 1);
                // The first tick lands at second 1 of the next minute, leaving milliseconds as
                // they were: 10:15:42 gives 10:16:01. Minute 59 rolls into the next hour because
                // Calendar is lenient.
                calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 1);
                AlarmManager alarmManager =
                        (AlarmManager) (ctx.getSystemService(Context.ALARM_SERVICE));
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        60 * 1000, intent);
            }
        }
    }

    public static void cancelUpdates(Context ctx) {
        // Must match scheduleUpdates in request code 888 and target class, or cancel finds no
        // alarm to remove.
        PendingIntent intent = PendingIntent.getBroadcast(
                ctx, 888, new Intent(
                        ctx, UpdateHorizontalWidgetReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager =
                (AlarmManager) (ctx.getSystemService(Context.ALARM_SERVICE));
        alarmManager.cancel(intent);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        cancelUpdates(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        scheduleUpdates(context);
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        super.onReceive(context, intent);
        // Matches the intent built by UpdateHorizontalWidgetReceiver.setClickIntent; every other
        // action only goes through the base dispatch above.
        if (intent.getAction().equals(UpdateHorizontalWidgetReceiver.clickAction)) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            // Needed because a receiver context is not an activity and has no task to start into.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        UpdateHorizontalWidgetReceiver.updateWidgets(context);
    }
}
