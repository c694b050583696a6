package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.caltevo.alarm.saharkhiz.data.CityRepository;
import com.caltevo.alarm.saharkhiz.owghat.AlarmRecord;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;
import com.caltevo.alarm.saharkhiz.owghat.PrayerTimes;
import com.caltevo.alarm.saharkhiz.widget.OwghatVerticalWidget;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds the activity built by start() or by a test itself, so armed() can reach its
     * AlarmManager.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        DataReset.reset();
        // Installed after the reset, so the activity finds bindable billing and update services
        // and an unpaid answer when it starts.
        StandInStore.install(RuntimeEnvironment.getApplication());
    }

    MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() takes the activity through create, start and resume; idling then runs the work
        // it posted to the main looper, so assertions see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The dhuhr row shows what PrayerTimes computes today for the given city. */
    public static void assertTimesOf(MainActivity main, PrayerTimes times, String cityName) {
        // The toolbar title is a fixed prefix plus the city name. Index 2 of getFormattedTimes is
        // the time this row shows, passed through DigitConverter as the view shows it.
        assertEquals("افق : " + cityName, main.toolbarCityTitleButton.getText().toString());
        assertEquals(DigitConverter.convert(times.getFormattedTimes().get(2)),
                ((TextView) main.findViewById(R.id.owghat_dhuhr_time_text_view)).getText().toString());
    }

    @Test
    public void startsOnDefaultTabWithTodaysTimesOfTheCity() {
        // Not finishing means no startup check closed the app.
        assertFalse(start().isFinishing());
        // Page 0 is the tab shown when no "default_tab" is stored.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager_container)).getCurrentItem());
        // The expected times are computed here for today from city 87 of CityRepository, so the
        // test holds on any date.
        assertTimesOf(main, new PrayerTimes(new CityRepository(main).findCity(87)), "تهران");
        // On tab 0 the unlock icon stays hidden even though the store answers unpaid; compare
        // unpaidStoreShowsUnlockIconOnClocksTab.
        assertEquals(View.GONE, main.toolbarUnlockIcon.getVisibility());
        // The first broadcast the application sends at startup is the widget update addressed to
        // OwghatVerticalWidget.
        Intent update = shadowOf(main.getApplication()).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(OwghatVerticalWidget.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void beforeFajrRowShowsItsAlarmIn24Hours() {
        // The zone is saved so the finally block can restore it; otherwise later tests in this JVM
        // would keep running in UTC.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // as on CI: Tehran's fajr falls at 00:10-02:20
        try {
            PrayerAlarmRepository repo = PrayerAlarmRepository.getInstance(RuntimeEnvironment.getApplication());
            AlarmRecord beforeFajr = repo.getAlarm(0);
            beforeFajr.offset = 180; // three hours before fajr: the evening before
            // Saved before start(), so the activity reads the changed offset when it fills the
            // row.
            repo.saveAlarm(beforeFajr);
            start();
            // The expected text uses the repository's own computeAlarmTime in the current zone,
            // formatted as zero-padded HH:MM: an alarm at 1:05 gives "01:05", then converted by
            // DigitConverter as the view shows it.
            Calendar time = repo.computeAlarmTime(beforeFajr);
            assertEquals(DigitConverter.convert(String.format("%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))),
                    ((TextView) main.findViewById(R.id.owghat_before_fajr_time_view)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void olderStoredVersionShowsRecentChangesOnce() {
        RuntimeEnvironment.getApplication().getSharedPreferences("general_settings", Context.MODE_PRIVATE)
                .edit().putInt("version_code", 2300).commit();
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the dialog, version_code is rewritten as 2310, so the next start finds no older
        // version and the dialog is not shown again.
        assertEquals(2310, main.getSharedPreferences("general_settings", 0).getInt("version_code", 0));
    }

    @Test
    public void patcherWithoutFullVersionClosesTheApp() {
        // A PackageInfo whose applicationInfo carries the same package name is enough for the
        // shadow package manager to list it as installed.
        PackageInfo patcher = new PackageInfo();
        patcher.packageName = "com.chelpus.lackypatch";
        patcher.applicationInfo = new ApplicationInfo();
        patcher.applicationInfo.packageName = patcher.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(patcher);
        // With a package of that name present and no paid state, startup leaves the activity
        // finishing.
        assertTrue(start().isFinishing());
    }

    @Test
    public void unpaidStoreShowsUnlockIconOnClocksTab() {
        RuntimeEnvironment.getApplication().getSharedPreferences("general_settings", Context.MODE_PRIVATE)
                .edit().putInt("default_tab", 1).commit();
        start();
        assertEquals(View.VISIBLE, main.toolbarUnlockIcon.getVisibility());
        assertEquals(View.GONE, main.toolbarCityTitleButton.getVisibility());
    }

    @Test
    public void switchingPrayerAlarmOnArmsIt() {
        start();
        // Nothing with alarm id 3 is scheduled on fresh data, so the later true comes from the
        // click.
        assertFalse(armed(3));
        // Clicking the row's touch layer turns its switch on, which in turn schedules the alarm.
        main.findViewById(R.id.item_right_dhuhr_touch_layer).performClick();
        assertTrue(((SwitchCompat) main.findViewById(R.id.switch_dhuhr)).isChecked());
        assertTrue(armed(3));
    }

    @Test
    public void returningFromTheAsrEditorShowsItsSwitchWithoutSwitchingItAgain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("general_settings", Context.MODE_PRIVATE)
                .edit().putBoolean("asr_isha", true).commit();
        // The controller is kept so the test can pause and resume around the result.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.item_left_asr_touch_layer).performClick();
        // Clicking the asr row starts the editor for a result; the captured request is used below
        // to deliver the result with its request code.
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        AlarmRecord asr = PrayerAlarmRepository.getInstance(main).getAlarm(4);
        asr.enabled = 1; // what the editor's Save stores
        // Written straight to the repository before the result arrives, as the editor would before
        // returning.
        PrayerAlarmRepository.getInstance(main).saveAlarm(asr);

        // Pausing before the result and resuming after it follows the platform order, in which
        // onActivityResult comes before onResume.
        controller.pause();
        shadowOf(main).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The switch follows the stored enabled value. No toast shows that its checked-change
        // listener did not run again while the screen refreshed it.
        assertTrue(((SwitchCompat) main.findViewById(R.id.switch_asr)).isChecked());
        assertEquals(0, ShadowToast.shownToastCount()); // the switch's listener toasts "activated"
    }

    /**
     * Scans the scheduled alarms for a PendingIntent whose saved intent carries the given id in
     * the receiver's alarm-id extra. Alarms without an operation are skipped; the default -1 keeps
     * an intent without the extra from matching any id of 0 or more.
     */
    boolean armed(int alarmId) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent()
                    .getIntExtra("com.mzitech.android.saharkhiz.AlarmReceiver.EXTRA_ALARM_ID", -1) == alarmId)
                return true;
        return false;
    }
}
