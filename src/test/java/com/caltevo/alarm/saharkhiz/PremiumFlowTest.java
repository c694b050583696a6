package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.vending.billing.BillingStandIn;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingActivity;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The second-clock gate with the store stand-in: closed while unpaid, open after a paid purchase result. */
@RunWith(RobolectricTestRunner.class)
public class PremiumFlowTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DataReset.reset();
        StandInStore.install(app);
        // One stored clock makes the next add a second clock, the case the gate holds back.
        ClockDao.getInstance(app).insertClock(ClockDao.getInstance(app).newDefaultClock());
        // Tab 1 puts the clock list and its add button on screen.
        app.getSharedPreferences("general_settings", 0).edit().putInt("default_tab", 1).commit();
    }

    @After
    public void tearDown() {
        StandInStore.install(app);
    }

    @Test
    public void paidPurchaseResultOpensSecondClockGate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View add = main.findViewById(R.id.clock_list_add_button);
        add.performClick();
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        // No activity was started, so the click stopped at the gate.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(PremiumManager.isPremium(main));

        BillingStandIn.answerPaid(true);
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the purchase through an intent sender for a result; its
        // request code is needed so the result below reaches the purchase handler.
        ShadowActivity.IntentSenderRequest buy = shadowOf(main).getLastIntentSenderRequest();
        shadowOf(main).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PremiumManager.isPremium(main));
        assertEquals(View.GONE, main.toolbarUnlockIcon.getVisibility());

        // The same button now opens the editor instead of the gate.
        add.performClick();
        assertEquals(AlarmSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
