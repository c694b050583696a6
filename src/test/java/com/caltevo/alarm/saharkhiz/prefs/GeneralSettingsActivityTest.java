/*
 * Robolectric tests of the general settings screen. Each test drives a row, switch or menu item as
 * a user would, then checks the saved general_settings preferences and the side effect on
 * notifications, scheduled alarms, started activities or another screen. Dialogs that appear in
 * response are reached through latestDialog, which drains the main looper first. Every test starts
 * from reset data and a freshly built activity.
 */
package com.caltevo.alarm.saharkhiz.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;

import java.util.Calendar;

import com.caltevo.alarm.saharkhiz.AlarmScheduler;
import com.caltevo.alarm.saharkhiz.DataReset;
import com.caltevo.alarm.saharkhiz.MainActivity;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.StandInStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsActivityTest {
    GeneralSettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        // Data is reset and StandInStore installed before the activity is built, so its create,
        // start and resume steps read fresh state rather than what an earlier test left.
        DataReset.reset();
        StandInStore.install(RuntimeEnvironment.getApplication());
        settings = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
    }

    AlertDialog latestDialog() {
        // Idling first runs anything posted to the main thread, such as a dialog shown after a
        // click, before the latest dialog is read. The cast throws ClassCastException if that
        // dialog is not a support AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void defaultTabChoosesMainActivityFirstTab() {
        settings.defaultTabItemView.performClick();
        // This clicks list position 1; the stored default_tab value and the row's label both
        // follow that position.
        latestDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(1, settings.getSharedPreferences("general_settings", Context.MODE_PRIVATE).getInt("default_tab", 0));
        assertEquals(settings.getString(R.string.alarm_clocks_word), settings.defaultTabTextView.getText().toString());
        // MainActivity is built after the choice, so its tab layout reads the saved preference on
        // creation and is expected to open on tab 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    @Test
    public void turningNextAlarmNotificationOffRemovesIt() {
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checking the date switch is expected to post exactly one notification, which the rest of
        // the test then expects to be removed.
        settings.showDateInNextAlarmNotifSwitch.setChecked(true);
        assertEquals(1, shadowOf(notifications).size());

        settings.showNextAlarmNotifSwitch.setChecked(false);
        // Turning the main switch off brings up a dialog. Here its negative button is the one
        // expected to remove the notification and save the preference as false.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling again lets work posted by the button click finish before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(settings.getSharedPreferences("general_settings", Context.MODE_PRIVATE)
                .getBoolean("show_next_alarm_notification", true));
        // With the main notification off, the dependent date switch must be disabled.
        assertFalse(settings.showDateInNextAlarmNotifSwitch.isEnabled());
    }

    @Test
    public void uncheckingAsrIshaBoxCancelsAsrAndIshaAlarms() {
        settings.showAsrIshaSwitch.setChecked(true);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        // Two alarms, passed 4 and 7, are set two hours ahead so they are still pending when the
        // switch changes.
        new AlarmScheduler(settings).setAlarm(4, later);
        new AlarmScheduler(settings).setAlarm(7, later);
        settings.showAsrIshaSwitch.setChecked(false);
        // No scheduled alarms left means that unchecking the switch cancelled both.
        assertEquals(0, shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertFalse(settings.getSharedPreferences("general_settings", Context.MODE_PRIVATE).getBoolean("asr_isha", true));
    }

    @Test
    public void shareOpensTheChooser() {
        // AsyncTasks now run inline on the calling thread, so any one the share action starts
        // finishes before the chooser is looked for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(settings).clickMenuItem(R.id.menu_general_settings_share);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the intent it offers under EXTRA_INTENT; that intent's text must
        // contain the package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getPackageName()));
    }

    @Test
    public void aboutRowOpensAboutScreen() {
        settings.aboutUsTextView.performClick();
        // The started component is compared by class name as a string.
        assertEquals("com.caltevo.alarm.saharkhiz.AboutUsActivity",
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
