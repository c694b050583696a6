/*
 * Installs a package under the name the receiver checks for and broadcasts ACTION_POWER_CONNECTED.
 * After three seconds of main looper time, AvoidSmartManagerActivity must be the next started
 * activity.
 */
package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AvoidSmartManagerReceiverTest {

    @Test
    public void powerChangeWithSmartManagerStartsTheEmptyActivity() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo smartManager = new PackageInfo();
        smartManager.packageName = "com.samsung.android.sm";
        shadowOf(app.getPackageManager()).installPackage(smartManager);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Advances the main looper three seconds so that any work the receiver posted with a delay
        // up to that long has run.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        assertEquals(AvoidSmartManagerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
