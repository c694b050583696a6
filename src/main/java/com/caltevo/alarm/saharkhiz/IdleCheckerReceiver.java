/*
 * Logs changes in device idle mode while holding the app wake lock from WakeLockManager. On API 23
 * and above, for ACTION_DEVICE_IDLE_MODE_CHANGED, it asks PowerManager whether idle mode is on and
 * logs the start or stop of idle.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

public class IdleCheckerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent)
    {

        Log.i("IdleCheckerReceiver" ,"DEVICE_IDLE_MODE_CHANGED: onReceive ");

        // Taken before any check, so it is held from the first step of every broadcast handled
        // here.
        WakeLockManager.acquireWakeLock(context);

        PowerManager pm = ((PowerManager)context.getSystemService(Context.POWER_SERVICE));


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if(intent.getAction().equals(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
                {
                    // When idle mode is off, the method returns here, before the releaseWakeLock
                    // call at the end.
                    if (!pm.isDeviceIdleMode())
                    {
                        //-----its not in idle mode
                        Log.i("IdleCheckerReceiver" ,"DEVICE_IDLE_MODE_CHANGED: STOP_IDLE ");
                        return;
                    }
                    else
                        {
                        //Device is in IDLE Mode
                            Log.i("IdleCheckerReceiver" ,"DEVICE_IDLE_MODE_CHANGED: START_IDLE ");
                    }
                }
            }

            // Reached when idle mode is on, when the action is a different one, or when the API
            // level is below 23.
            WakeLockManager.releaseWakeLock(context);
    }


}
