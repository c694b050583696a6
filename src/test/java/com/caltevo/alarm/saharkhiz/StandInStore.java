/*
 * Every service the app binds is registered in three places the shadows check separately: the
 * package manager's service list, an intent filter for its action, and the application shadow's
 * binder for that exact intent. install() resets the static billing answer and premium state
 * before registering. Its callers run it in setUp or teardown, before any activity binds.
 */
package com.caltevo.alarm.saharkhiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.android.vending.billing.BillingStandIn;
import com.update.check.UpdateCheckStandIn;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Puts the unpaid store stand-ins where the app looks for its store (R.string.myPackage installed,
 * its billing service R.string.myIntent and the update-check service bindable) and clears what an
 * earlier test in this JVM left: a paid answer, the PremiumManager singleton and its static flag.
 */
public final class StandInStore {
    public static void install(Application app) {
        BillingStandIn.answerPaid(false);
        PremiumManager.release();
        PremiumManager.premiumActive = false;
        String store = app.getString(R.string.myPackage);
        PackageInfo info = new PackageInfo();
        info.packageName = store;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = store;
        shadowOf(app.getPackageManager()).installPackage(info);
        bind(app, new Intent(app.getString(R.string.myIntent)).setPackage(store), new BillingStandIn(app));
        bind(app, new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND").setPackage("com.farsitel.bazaar"),
                new UpdateCheckStandIn());
    }

    static void bind(Application app, Intent intent, IBinder binder) {
        // The component is named by the intent's package, with the action string as its class
        // name; the name only has to match across the three registrations below.
        ComponentName name = new ComponentName(intent.getPackage(), intent.getAction());
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(name);
        try {
            // The checked exception is wrapped, so install() needs no throws clause.
            pm.addIntentFilterForService(name, new IntentFilter(intent.getAction()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // bindService with an intent equal to this one then connects to the given binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
    }
}
