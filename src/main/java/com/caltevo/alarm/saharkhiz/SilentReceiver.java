/*
 * When its custom bring-back-from-silent action arrives, it holds a wake lock while AlarmPlayer
 * sets the ringer back to normal, then releases the lock. Intents with any other action do
 * nothing.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caltevo.alarm.saharkhiz.media.AlarmPlayer;

public class SilentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("com.caltevo.alarm.saharkhiz.ACTION_BRING_BACK_FROM_SILENT_MOD")){

            Log.d("======mz", "SilentReceiver onReceive: ");

            // The wake lock is held only around the ringer change so the device stays awake while
            // it happens.
            WakeLockManager.acquireWakeLock(context);
            AlarmPlayer.setRingerNormal(context);
            WakeLockManager.releaseWakeLock(context);
        }
    }
}
