/*
 * Keeps one task in front of the user for as long as the service runs. onStartCommand reads the
 * task id from the intent, sets running and starts a worker thread. Every 600 ms that thread
 * broadcasts a close-system-dialogs intent and moves the task to the front. onDestroy clears the
 * volatile running flag, which ends the loop, and the thread then calls stopSelf.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class KioskService extends Service {
    private static final String TAG = KioskService.class.getSimpleName();
    private static final long SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    private Thread workerThread = null;
    private Context appContext = null;
    private volatile boolean running = false; // read by the worker thread
    private int taskId = 0;

    private void refreshKiosk() {
        sendCloseSystemDialogs();
        restoreTask();
    }

    private void restoreTask() {

        Log.d("restoreApp() : ","before running");
        // A taskId of 0 means the start intent carried no id, so only the dialog close takes
        // effect.
        if (taskId != 0) {
            Log.d("RUNNED : ","TaskId : "+String.valueOf(taskId));
            ActivityManager am = (ActivityManager)this.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.moveTaskToFront(taskId, 0);
        }

    }

    private void sendCloseSystemDialogs() {
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Stopping service 'KioskService'");
        running = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {

        Log.i(TAG, "Starting service 'KioskService'");

        // A missing extra yields 0, and restoreTask then moves nothing to the front.
        taskId = intent.getIntExtra("com.mzitech.android.saharkhiz.kiosk.EXTRA_TASK_ID", 0);

        running = true;
        appContext = this.getApplicationContext();
        // Keeps bringing the task to the front until the service is destroyed
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The do-while runs the refresh at least once, even if running has already been
                // cleared.
                do {
                    refreshKiosk();
                    try {
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        Log.i(TAG, "Thread interrupted: 'KioskService'");
                    }
                } while (running);
                stopSelf();
            }
        });

        workerThread.start();
        // START_NOT_STICKY means the system will not recreate the service after it kills it, so
        // the worker loop ends with the process.
        return START_NOT_STICKY;
    }
}
