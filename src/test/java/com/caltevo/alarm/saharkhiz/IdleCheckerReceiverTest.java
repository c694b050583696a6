/*
 * Fires an alarm through AlarmReceiver, which takes the static wake lock, then tells
 * IdleCheckerReceiver that the device has left idle mode. The latest wake lock must still be held,
 * and it is released after the test.
 */
package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class IdleCheckerReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void endTheRinging() {
        WakeLockManager.releaseWakeLock(app); // static; AlarmReceiver takes it
    }

    @Test
    public void leavingIdleModeKeepsTheRingingAlarmsWakeLock() {
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        // Setting idle mode to false makes the receiver handle the leaving-idle case.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsDeviceIdleMode(false);

        new IdleCheckerReceiver().onReceive(app, new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));

        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
