/*
 * Reacts to boot completion and to power being connected or disconnected by checking whether the
 * package named in getPackageInfo is installed. If it is, AvoidSmartManagerActivity is started
 * after a random delay, and that activity closes as soon as it opens.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.util.Random;

public class AvoidSmartManagerReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                || Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())
                || Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction()))
                {
                    //check whether Samsung's Smart Manager is installed
                    boolean SmartManagerExist = false;
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // so reaching the next line means it is installed.
                        context.getPackageManager().getPackageInfo("com.samsung.android.sm", PackageManager.GET_META_DATA);
                        SmartManagerExist = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        SmartManagerExist = false;
                        e.printStackTrace();
                    }
                    if (SmartManagerExist)
                 {
                  Runnable runnable = new Runnable() {
                      @Override
                      public void run() {
                          Intent smartIntent = new Intent(context,AvoidSmartManagerActivity.class);
                          // NEW_TASK is required because a receiver's context is not an activity.
                          smartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          context.startActivity(smartIntent);
                          Log.i( "======mz",   " AvoidSmartManagerReceiver : SmartManagerExist. "  );
                      }
                  };
                  // A Handler made without a looper uses the looper of the thread running
                  // onReceive, which is the main thread for a receiver. The post fires after
                  // onReceive has returned.
                  Handler handler = new Handler();
                  // nextInt(3000) yields 0 to 2999 milliseconds.
                  handler.postDelayed(runnable,new Random().nextInt(3000));//for random delay (0 to 3 sec)
               }
        }
    }
}
