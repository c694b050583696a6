/*
 * Stops a ringing alarm automatically after the number of minutes set in GeneralSettings. Each
 * create or start replaces any pending timer with a new one, and onDestroy cancels it. When the
 * timer fires, stopAlarm checks the alarm screen task id. If it is 0, the service only stops
 * itself. Otherwise it clears alarmState, stops KioskService and PlayerService, resets the alarms,
 * sends the user to the home screen, releases the wake lock and stops.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.caltevo.alarm.saharkhiz.media.PlayerService;

public class StopAlarmService extends Service {

    /**
     * Holds the single pending stop; it is replaced on every schedule and cleared in onDestroy.
     */
    private Handler handler;
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // On first start, onCreate and onStartCommand both schedule, and the second call replaces
        // the first timer, so only one remains.
        scheduleAutoStop();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleAutoStop(); // a ring while this runs (a snooze) counts its own minutes
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (handler != null) handler.removeCallbacksAndMessages(null); // once stopped, it stops no alarm later
        super.onDestroy();
    }

    // Stops the alarm after the configured number of minutes
    private void scheduleAutoStop()
    {
        // Removing old callbacks before making the new handler ensures only one stop is ever
        // pending.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        Runnable stopAlarmByExpirationTime = new Runnable() {
            @Override
            public void run() {
                stopAlarm();
            }
        };
        // Minutes are turned into milliseconds; for example, 5 minutes gives 5 × 60 × 1000 =
        // 300000 ms.
        handler.postDelayed(stopAlarmByExpirationTime, GeneralSettings.getAlarmAutoStop() * 60 * 1000);

        Log.i("======mz", "stopAlarmByExpirationTime: " + GeneralSettings.getAlarmAutoStop() + " min");
    }

    void stopAlarm() {
        if (SaharkhizApplication.alarmScreenTaskId == 0) { // the alarm screen is gone: dismissed or snoozed
            stopSelf();
            return;
        }
        SaharkhizApplication.alarmState = 0;
 
        Intent stopIntent = new Intent(getApplicationContext(), KioskService.class);
        stopService(stopIntent);

        stopIntent = new Intent(getApplicationContext(), PlayerService.class);
        stopService(stopIntent);
 
        AlarmScheduler scheduler = new AlarmScheduler(this);
        scheduler.resetAll();
 
        // A home intent with the new-task and clear-top flags brings the launcher forward in place
        // of the alarm screen.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
         
        // The wake lock is released only after the kiosk and player services are stopped and the
        // alarms are reset.
        WakeLockManager.releaseWakeLock(this);

        stopSelf();
    }
}
