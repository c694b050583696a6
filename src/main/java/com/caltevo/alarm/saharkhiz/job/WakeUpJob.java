/*
 * Runs as an android-job Job that wakes the device. onRunJob checks whether the screen is
 * interactive, and only when it is not does it hold a wake lock through WakeLockManager while
 * starting WakeUpJobActivity with an intent from IntentFactory. The job reports SUCCESS in every
 * case, including when the screen was already on.
 */
package com.caltevo.alarm.saharkhiz.job;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.caltevo.alarm.saharkhiz.IntentFactory;
import com.caltevo.alarm.saharkhiz.WakeLockManager;

public class WakeUpJob extends Job
{
    /**
     * Assigned from getContext() at the start of each onRunJob.
     */
    private Context context;

    /**
     * Whether the screen is currently on (interactive).
     *
     * @param context The Context
     * @return true if the screen is on, false otherwise or on error
     */
    private boolean isScreenOn(Context context) {
        // Stays false if the PowerManager lookup or query throws, so an error makes the job treat
        // the screen as off and launch the activity.
        boolean screenOn = false;
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                screenOn = powerManager.isInteractive();
            else screenOn = powerManager.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenOn;
    }

    private void launchWakeUpActivity(Context context) {
        context.startActivity(IntentFactory.createLockScreenIntent(context, WakeUpJobActivity.class));
    }

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        context = getContext();
        if (!isScreenOn(context)) {
            WakeLockManager.acquireWakeLock(context);
            launchWakeUpActivity(context);
            // startActivity returns once the launch is requested, so the wake lock is released
            // without waiting for the activity to appear.
            WakeLockManager.releaseWakeLock(context);
        }
        return Result.SUCCESS;
    }

}
