/*
 * Checks that installing a package named by R.string.myPackage and opening AboutUsActivity does
 * not turn premium on. PremiumManager's static state is cleared first, and the main looper is
 * drained after the build so any callbacks the activity queued run before isPremium is asked.
 */
package com.caltevo.alarm.saharkhiz.store;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.caltevo.alarm.saharkhiz.AboutUsActivity;
import com.caltevo.alarm.saharkhiz.PremiumManager;
import com.caltevo.alarm.saharkhiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingClientTest {
    /** The store app is installed but offers no billing service: setup fails and the app stays unpaid. */
    @Test
    public void storeWithoutBillingServiceLeavesAppUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static premium state means an earlier test's result cannot decide whether
        // this one passes.
        PremiumManager.release();
        PremiumManager.premiumActive = false;
        PackageInfo store = new PackageInfo();
        store.packageName = app.getString(R.string.myPackage);
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        // Registering the package with the shadow PackageManager makes it look installed to any
        // lookup the activity makes.
        shadowOf(app.getPackageManager()).installPackage(store);

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PremiumManager.isPremium(about));
    }
}
