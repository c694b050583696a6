package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class IdleCheckerReceiverTest {

    @Test
    public void leavingIdleModeReleasesTheWakeLock() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsDeviceIdleMode(false);

        new IdleCheckerReceiver().onReceive(app, new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));

        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
