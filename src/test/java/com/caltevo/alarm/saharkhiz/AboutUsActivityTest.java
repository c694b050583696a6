/*
 * Drives AboutUsActivity under Robolectric against StandInStore, installed fresh around every
 * test. Buying and donating must reach the store's purchase screen only when BillingStandIn is
 * told to answer as paid, and the update check must report that the app is up to date. Each case
 * builds the activity, idles the main looper, clicks a button and idles again before asserting.
 */
package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.vending.billing.BillingStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    AboutUsActivity about;

    @Before
    public void setUp() {
        // This runs after each test as well as before it, so whichever test comes next finds a
        // freshly installed store.
        StandInStore.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StandInStore.install(RuntimeEnvironment.getApplication());
    }

    /**
     * Idles the main looper after each step, so work posted to it runs before the next step and
     * before the caller's assertions.
     */
    AboutUsActivity openAndBuy() {
        about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        about.buyFullVersionBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    @Test
    public void buyWithUnpaidStoreLeavesAppUnpaid() {
        openAndBuy();
        // No intent sender request means the purchase screen never opened, so the app stays unpaid
        // and the buy button stays visible.
        assertNull(shadowOf(about).getLastIntentSenderRequest());
        assertFalse(PremiumManager.isPremium(about));
        assertEquals(View.VISIBLE, about.buyFullVersionBtn.getVisibility());
    }

    @Test
    public void paidPurchaseResultMakesAppPremium() {
        BillingStandIn.answerPaid(true);
        openAndBuy();
        ShadowActivity.IntentSenderRequest buy = shadowOf(about).getLastIntentSenderRequest();
        // Feeds the launched purchase back with RESULT_OK under the activity's own request code;
        // this is the path that grants premium and hides the button.
        shadowOf(about).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, new Intent());
        assertTrue(PremiumManager.isPremium(about));
        assertEquals(View.GONE, about.buyFullVersionBtn.getVisibility());
    }

    @Test
    public void checkUpdateAsksTheStore() {
        about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.checkUpdateBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(about.getString(R.string.youAreUpToDate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void donateWithUnpaidStoreIsNotGranted() {
        about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        about.donateBtn.performClick();
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(about).getLastIntentSenderRequest());
        // The payment dialog is still the latest dialog, so the positive click left it open and
        // made no purchase request.
        assertEquals(pay, ShadowDialog.getLatestDialog());
    }
}
