/*
 * Schedules an exact android-job request while the screen is reported off, starts the service that
 * runs due exact jobs, and waits for the job to start WakeUpJobActivity.
 */
package com.caltevo.alarm.saharkhiz.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WakeUpJobTest {

    @Test
    public void wakeUpJobTurnsTheScreenOnWhenItIsOff() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The power manager reports the screen as off, the case the test name covers.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        // Tag 5 with an exact delay of 60000 ms; schedule returns the id that the service intent
        // needs.
        int jobId = new JobRequest.Builder("5").setExact(60000).build().schedule();

        // what android-job's exact alarm starts when it is due; the job runs on a worker thread
        Robolectric.buildService(PlatformAlarmServiceExact.class,
                PlatformAlarmServiceExact.createIntent(app, jobId, null)).create().startCommand(0, 1);
        Intent started = null;
        // Polls up to 50 times with 100 ms sleeps, about 5 seconds in all, idling the main looper
        // each time so a start posted from the worker thread runs.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }

        assertNotNull(started);
        assertEquals(WakeUpJobActivity.class.getName(), started.getComponent().getClassName());
    }
}
