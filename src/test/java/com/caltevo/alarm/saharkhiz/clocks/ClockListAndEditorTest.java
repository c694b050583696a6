/*
 * Drives MainActivity's clock list and AlarmSettingActivity through clicks, dialogs and activity
 * results, then checks three things: what ClockDao stored, what AlarmManager holds for
 * AlarmReceiver, and what the list rows show. Each test starts from startMain, which clears the
 * two singletons and builds MainActivity. Each test relies on click idling the main looper, so
 * posted dialog and list work finishes before the next assertion. Editor screens are built from
 * the intent MainActivity tried to start, and their results are handed back with receiveResult,
 * because Robolectric does not return to the caller on finish. armed reads the scheduled alarms,
 * so arming is checked without waiting for any alarm to fire.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevo.alarm.saharkhiz.AlarmReceiver;
import com.caltevo.alarm.saharkhiz.MainActivity;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.StandInStore;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The clock list tab and the alarm editor, driven through their views as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ClockListAndEditorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    /**
     * Found among MainActivity's fragments in startMain; it stays null if none of them is a
     * ClockListFragment.
     */
    private ClockListFragment list;

    @Before
    public void startMain() throws Exception {
        // The DAO and its helper are singletons: drop the ones bound to an earlier test's database.
        for (Class<?> c : new Class<?>[]{ClockDao.class, com.caltevo.alarm.saharkhiz.database.TimesDatabaseHelper.class}) {
            // getDeclaredField throws if the field is missing, which is why startMain declares
            // throws Exception; a static field ignores the receiver, hence the null first argument
            // to set.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        StandInStore.install(app);
        // AsyncTask work now runs on the calling thread, so database loads finish inside the click
        // or lifecycle call that started them.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible, so the list fragment is attached before the loop looks for it.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof ClockListFragment) list = (ClockListFragment) f;
    }

    /**
     * Depth-first search that tests the root itself first and returns the first match in child
     * order, or null; it reaches the EditText inside a dialog without knowing its id.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Idling after the click runs everything the click posted, such as showing a dialog or a
     * fragment, so the next lookup sees it.
     */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The most recently shown dialog; the cast throws if that dialog is not a support AlertDialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The AlarmReceiver registration of AlarmManager for this id, or null. */
    ScheduledAlarm armed(int id) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Reads the registrations the shadow keeps, rather than waiting for any of them to fire.
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // A missing extra reads as 0, so an id of 0 would also match registrations without the
            // extra; the first match wins.
            if (i.getComponent().getClassName().equals(AlarmReceiver.class.getName())
                    && i.getIntExtra("com.mzitech.android.saharkhiz.AlarmReceiver.EXTRA_ALARM_ID", 0) == id)
                return a;
        }
        return null;
    }

    /**
     * Only the activity is returned and its controller is dropped, so the test never pauses or
     * destroys the editor.
     */
    AlarmSettingActivity openEditor(Intent intent) {
        return Robolectric.buildActivity(AlarmSettingActivity.class, intent).setup().get();
    }

    @Test
    public void addEditSaveListsAndArmsItAndASecondClockNeedsPremium() {
        // The FAB click makes MainActivity start the editor; the started intent is popped and
        // replayed through openEditor.
        click(list.addFAB);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        AlarmSettingActivity activity = openEditor(started);

        click(activity.findViewById(R.id.clock_setting_alarmTime_item));
        // The picker is a fragment tagged time; its hour and minute pickers are set directly
        // before OK is clicked.
        TimePickerFragmentManual picker = (TimePickerFragmentManual) activity.getSupportFragmentManager().findFragmentByTag("time");
        picker.pickerHour.setValue(6);
        picker.pickerMinute.setValue(30);
        click(((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(activity.findViewById(R.id.clock_setting_item_label));
        // The label dialog's text field is found by type in its window.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("ورزش");
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The repeat row is opened before the day toggles are clicked.
        click(activity.findViewById(R.id.clock_setting_repeating_textview));
        click(activity.findViewById(R.id.clock_setting_saturday));
        click(activity.findViewById(R.id.clock_setting_monday));
        click(activity.findViewById(R.id.clock_setting_save_Button));

        // Saving finishes the editor; its result code and intent are then passed to MainActivity
        // as if Android had returned them.
        assertTrue(activity.isFinishing());
        shadowOf(main.get()).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        Clock clock = ClockDao.getInstance(app).getAllClocks().get(0);
        assertEquals(6, clock.hour);
        assertEquals(30, clock.minute);
        assertEquals("ورزش", clock.name);
        // Saturday is expected at index 7 and Monday at index 2 of repeatDays, while the unpicked
        // day at index 1 stays 0.
        assertEquals(1, clock.repeatDays[7]);
        assertEquals(1, clock.repeatDays[2]);
        assertEquals(0, clock.repeatDays[1]);
        // Both times are cut to whole seconds, so the armed trigger must fall in the same second
        // as getNextTrigger; for example 1000 and 1999 ms both become 1.
        assertEquals(clock.getNextTrigger().getTimeInMillis() / 1000, armed(clock.clockId).getTriggerAtMs() / 1000);

        // Pausing and resuming makes the list reload, and idling lets the RecyclerView lay out its
        // rows before row 0 is looked up.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = main.get().findViewById(R.id.clock_list_recyclerview);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("۶ : ۳۰", ((TextView) row.findViewById(R.id.clock_holder_time_tv)).getText().toString());
        assertEquals("ورزش", ((TextView) row.findViewById(R.id.clock_holder_title_tv)).getText().toString());

        click(list.addFAB);
        // With one clock saved, the second FAB click starts no activity and shows a dialog
        // instead.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void theSwitchAndDeleteDisarmTheClock() {
        ClockDao dao = ClockDao.getInstance(app);
        Clock clock = dao.newDefaultClock();
        // Moves the default hour two hours on, wrapping within 0..23; for example 23 becomes 1.
        clock.hour = (clock.hour + 2) % 24;
        dao.insertClock(clock);
        // Resuming makes MainActivity arm the enabled clock, which armed then finds.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(armed(clock.clockId) != null);

        RecyclerView rows = main.get().findViewById(R.id.clock_list_recyclerview);
        // The alarm is already cancelled when the click returns; the stored enabled flag is read
        // only after another idle.
        click(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.clock_holder_checkbox_frame));
        assertNull(armed(clock.clockId));
        ShadowLooper.idleMainLooper();
        assertEquals(0, dao.getClockById(clock.clockId).enabled);

        // Clicking the row itself opens the editor for that clock.
        click(rows.getLayoutManager().findViewByPosition(0));
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        AlarmSettingActivity activity = openEditor(started);
        click(activity.findViewById(R.id.clock_setting_delete_Button));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Deleting is confirmed through a dialog and finishes with RESULT_FIRST_USER, and the
        // clock is already gone from the DAO before MainActivity gets the result.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertTrue(dao.getAllClocks().isEmpty());
        shadowOf(main.get()).receiveResult(started, Activity.RESULT_FIRST_USER, shadowOf(activity).getResultIntent());
        assertNull(armed(clock.clockId));
    }

    @Test
    public void aPremiumOnlyOptionStaysOffWithoutPremium() {
        // An intent without an alarm id opens the editor for a new clock.
        AlarmSettingActivity activity = openEditor(new Intent(app, AlarmSettingActivity.class));
        click(activity.findViewById(R.id.clock_setting_item_speaking_clock));
        // Without premium the checkbox stays off, and the dialog's message is the premium-only
        // text.
        assertFalse(((CompoundButton) activity.findViewById(R.id.clock_setting_speaking_clock_checkbox)).isChecked());
        assertEquals(app.getString(R.string.premium_only_feature_message),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aPickedBundledRingtoneIsPlayedAndStored() throws Exception {
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Collects every shadow player, so the last one created is the one the ringtone click
        // used.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every source gets a 1000 ms duration and no preparation delay, so playback can start
        // without further setup.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Data sources built from file descriptors are keyed by offset, so the descriptor opened
        // here equals the one the app opens for the same asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetFileDescriptor file = app.getAssets().openFd("sounds/ring/02_sk_windflower.ogg");
        DataSource windflower = DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());

        AlarmSettingActivity activity = openEditor(new Intent(app, AlarmSettingActivity.class));
        click(activity.findViewById(R.id.clock_setting_item_ringtone_selection));
        // Picks the first entry of the sound-type list, which opens the dialog holding the
        // ringtone list.
        dialog().getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        RecyclerView titles = dialog().findViewById(R.id.ringtone_list_recycler_view);
        // Measuring and laying out the list by hand makes its layout manager create the row views
        // that findViewByPosition returns.
        titles.measure(0, 0);
        titles.layout(0, 0, 600, 1000);
        // Row 4 is expected to be the windflower ringtone.
        click(titles.getLayoutManager().findViewByPosition(4));
        assertEquals(windflower, players.get(players.size() - 1).getDataSource());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        click(activity.findViewById(R.id.clock_setting_save_Button));

        // The ringtone is stored by asset name, without the .ogg extension.
        assertEquals("02_sk_windflower", ClockDao.getInstance(app).getAllClocks().get(0).ringtone);
    }

    @Test
    public void backingOutOfTheSecondSoundDialogKeepsTheSavedChoice() {
        ClockDao dao = ClockDao.getInstance(app);
        Clock clock = dao.newDefaultClock();
        // The second sound is set to 1 before the editor opens, so cancelling its dialog must not
        // reset it.
        clock.secondSoundAva = 1;
        dao.insertClock(clock);
        // The id extra makes the editor load the stored clock instead of a new one.
        AlarmSettingActivity activity = openEditor(new Intent(app, AlarmSettingActivity.class)
                .putExtra("saharkhiz.AlarmSettingActivity.EXTRA_ALARM_ID", clock.clockId));
        click(activity.findViewById(R.id.clock_setting_item_second_ringtone));
        dialog().cancel();
        ShadowLooper.idleMainLooper();
        click(activity.findViewById(R.id.clock_setting_save_Button));
        assertEquals(1, dao.getClockById(clock.clockId).secondSoundAva);
    }

    @Test
    public void aRecycledRowShowsTheDaysAndLoudAlertOfItsNewClock() {
        ClockDao dao = ClockDao.getInstance(app);
        Clock plain = dao.newDefaultClock();
        Clock loud = dao.newDefaultClock();
        // Gives the second clock a different id, since both clocks came from newDefaultClock.
        loud.clockId++;
        loud.loudAlert = 10;
        loud.repeatDays[7] = 1;
        RecyclerView rows = main.get().findViewById(R.id.clock_list_recyclerview);
        // One holder of view type 0 is bound twice, so each bind must set visibility itself rather
        // than keep what the first bind set.
        ClockListFragment.ClockHolder holder = list.adapter.createHolder(rows, 0);
        holder.bindAlarm(plain);
        // A clock with no repeat days hides the days text.
        assertEquals(View.GONE, holder.daysTextView.getVisibility());
        holder.bindAlarm(loud);
        assertEquals(View.VISIBLE, holder.daysTextView.getVisibility());
        assertEquals(View.VISIBLE, holder.loudAlertIconImgVw.getVisibility());
    }
}
