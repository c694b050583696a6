/*
 * Turns the alarm broadcast into the ringing. The alarm id comes from the extra, defaulting to 0
 * when absent, and the wake lock is held before anything starts.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltevo.alarm.saharkhiz.media.PlayerService;

/**
 * Fired by AlarmScheduler at an alarm's time (action from.alarm.clock): wakes the device and
 * starts the ringing screen and the player for that alarm id.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int alarmId = intent.getIntExtra("com.mzitech.android.saharkhiz.AlarmReceiver.EXTRA_ALARM_ID", 0);
        // released by the ringing screen (or StopAlarmService) when the alarm ends
        WakeLockManager.acquireWakeLock(context);

        // The screen and the player are started independently, and each reads the id under its own
        // extra key, so these keys must match what those classes read.
        Intent screenIntent = IntentFactory.createScreenOnIntent(context, AlarmScreenActivity.class);
        screenIntent.putExtra("com.mzitech.android.saharkhiz.AlarmScreenActivity.AlarmID", alarmId);
        context.startActivity(screenIntent);

        Intent serviceIntent = new Intent(context, PlayerService.class);
        serviceIntent.putExtra("com.mzitech.android.saharkhiz.PlayerService.AlarmID", alarmId);
        context.startService(serviceIntent);

        // auto-stop after the minutes set in the settings (off is -1, unset 0)
        new GeneralSettings(context);
        // Any positive minute count starts StopAlarmService; both -1 and 0 start no auto-stop
        // here.
        if (GeneralSettings.getAlarmAutoStop() > 0)
            context.startService(new Intent(context, StopAlarmService.class));
    }
}
