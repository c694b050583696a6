/*
 * Opens the vertical widget's setup screen for widget id 5 without premium, confirms the message
 * dialog, and checks that the activity finishes with RESULT_CANCELED and no result intent. Under
 * Android's widget configuration contract, a cancelled result means the host does not add the
 * widget.
 */
package com.caltevo.alarm.saharkhiz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetSetupTest {

    /** Without premium the setup screen only shows the premium message and leaves unconfigured. */
    @Test
    public void setupWithoutPremiumFinishesWithoutConfiguring() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerticalWidgetSetupActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        Activity activity = Robolectric.buildActivity(VerticalWidgetSetupActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets work queued by the click run before the finish and the
        // result are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
