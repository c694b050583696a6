/*
 * Every trigger does the same full re-arm, ignoring the intent's action: a new AlarmScheduler
 * recomputes and sets all alarms through resetAll.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-arms the next clock and prayer alarms: 58 minutes before an alarm, at 00:00:01 each day
 * (both armed by AlarmScheduler) and after a reboot.
 */
public class AlarmSetterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new AlarmScheduler(context).resetAll();
    }
}
