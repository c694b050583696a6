/*
 * Holds at most one static partial wake lock, which keeps the CPU awake while the screen may turn
 * off. Acquiring does nothing while a lock is held, and release clears the field, so one release
 * ends any number of acquires.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {
    private static PowerManager.WakeLock wakeLock = null;

    public static void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            wakeLock = createWakeLock(context);
            wakeLock.acquire();
        }
    }

    public static void releaseWakeLock(Context context) {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private static PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager powerManager = (PowerManager)
                context.getSystemService(Context.POWER_SERVICE);
        return powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmClock");
    }
}
