/*
 * Mirrors the horizontal provider for the vertical widget, using request code 777 and
 * UpdateVerticalWidgetReceiver. onEnabled starts a one-minute repeating RTC_WAKEUP alarm and
 * onDisabled cancels it. onUpdate and each tick redraw through
 * UpdateVerticalWidgetReceiver.updateWidgets. A broadcast carrying that receiver's clickAction
 * opens MainActivity.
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

public class OwghatVerticalWidget extends AppWidgetProvider
{
    public static void scheduleUpdates(Context ctx)
    {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(ctx.getApplicationContext());
        if (widgetManager != null)
        {
            int[] ids = widgetManager.getAppWidgetIds(
                    new ComponentName(ctx, OwghatVerticalWidget.class));
            // Nothing is scheduled until at least one vertical instance exists.
            if (ids != null && ids.length > 0)
            {
                PendingIntent intent = PendingIntent.getBroadcast(
                        ctx, 777, new Intent(
                                ctx, UpdateVerticalWidgetReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);

                Calendar calendar = Calendar.getInstance();
                // The first tick falls at the start of the next minute, so 10:15:42 gives 10:16:00
                // plus the current milliseconds, where the horizontal widget uses second 1. The
                // two alarms use different request codes and receivers, so neither replaces the
                // other.
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE)+1);

                AlarmManager alarmManager =
                        (AlarmManager) (ctx.getSystemService(Context.ALARM_SERVICE));
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),
                        60 * 1000, intent);
            }
        }
    }

    public static void cancelUpdates(Context ctx)
    {
        // Same request code as in scheduleUpdates, so the scheduled alarm is matched
        PendingIntent intent = PendingIntent.getBroadcast(
                ctx, 777, new Intent(
                        ctx, UpdateVerticalWidgetReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager =
                (AlarmManager) (ctx.getSystemService(Context.ALARM_SERVICE));
        alarmManager.cancel(intent);
    }

    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
        cancelUpdates(context);
    }

    @Override
    public void onEnabled(final Context context)
    {
        super.onEnabled(context);
        scheduleUpdates(context);
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent)
    {
        super.onReceive(context, intent);
        // Reached through clicks whose intent carries UpdateVerticalWidgetReceiver.clickAction;
        // other actions only pass through the base dispatch.
        if (intent.getAction().equals(UpdateVerticalWidgetReceiver.clickAction))
        {
            Intent mainIntent = new Intent(context, MainActivity.class);
            // A receiver context has no task of its own, so the activity must start in a new one.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // The ids passed in are not used; every vertical instance is redrawn.
        UpdateVerticalWidgetReceiver.updateWidgets(context);
    }
}
