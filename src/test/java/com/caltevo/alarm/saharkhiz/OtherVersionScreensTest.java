/*
 * Opens ClockSettingActivity and WaghtSettingsActivity by explicit intent for an existing alarm
 * id, changes a setting, presses save and reads the record back from ClockDao or
 * PrayerAlarmRepository. DataReset runs before each test, so each test starts from an empty store.
 * Clock records are inserted first, so their generated clockId can be put in the intent. Prayer
 * alarm 1 is opened directly.
 */
package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import com.caltevo.alarm.saharkhiz.clocks.Clock;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.clocks.ClockSettingActivity;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;
import com.caltevo.alarm.saharkhiz.owghat.WaghtSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The screens of another version open from an explicit intent for an existing alarm and save. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshData() throws Exception {
        DataReset.reset();
    }

    /**
     * Sets the volume seek bar to 30. setProgress does not fire onStopTrackingTouch, so the
     * listener is called directly, as at the end of a drag. Then the given save view is clicked;
     * the two screens use different ids. Checks that the screen returns RESULT_OK and returns it
     * so a caller can inspect it further.
     */
    private static Activity openAndSaveVolume(Class<? extends Activity> screen, Intent intent, int saveId) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        SeekBar volume = activity.findViewById(R.id.volumeSeekBar);
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        activity.findViewById(saveId).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    @Test
    public void clockSettingSavesChangedVolume() {
        // The old editor saves only for premium users; this test's own call makes the user paid.
        app.getSharedPreferences("premium", Context.MODE_PRIVATE).edit().putLong("premium", -1).commit();
        ClockDao dao = ClockDao.getInstance(app);
        Clock clock = dao.newDefaultClock();
        // Inserting the default clock gives it the clockId the intent names below.
        dao.insertClock(clock);
        openAndSaveVolume(ClockSettingActivity.class, new Intent(app, ClockSettingActivity.class)
                .putExtra("com.mzitech.android.saharkhiz.clocks.EXTRA_ALARM_ID", clock.clockId), R.id.saveButton);
        // The volume is read from the DAO, so the test checks what was stored, not what the screen
        // shows.
        assertEquals(30, dao.getClockById(clock.clockId).volume);
    }

    @Test
    public void clockSettingKeepsSecondSoundWhenItsDialogIsCancelled() {
        app.getSharedPreferences("premium", Context.MODE_PRIVATE).edit().putLong("premium", -1).commit();
        ClockDao dao = ClockDao.getInstance(app);
        Clock clock = dao.newDefaultClock();
        // The second sound is on before insert, so the screen opens with it on.
        clock.secondSoundAva = 1;
        dao.insertClock(clock);
        Activity activity = Robolectric.buildActivity(ClockSettingActivity.class, new Intent(app, ClockSettingActivity.class)
                .putExtra("com.mzitech.android.saharkhiz.clocks.EXTRA_ALARM_ID", clock.clockId)).setup().get();
        activity.findViewById(R.id.clockSettingSecondRingtoneItem).performClick();
        // Cancelling the sound dialog, as back or an outside touch would, must leave the second
        // sound on. Idling runs the work the cancel posted before save is pressed.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals(1, dao.getClockById(clock.clockId).secondSoundAva);
    }

    @Test
    public void waghtSettingsSavesChangedVolume() {
        openAndSaveVolume(WaghtSettingsActivity.class, new Intent(app, WaghtSettingsActivity.class)
                .putExtra("com.mzitech.android.saharkhiz.owghat.EXTRA_ALARM_ID", 1), R.id.save_button);
        assertEquals(30, PrayerAlarmRepository.getInstance(app).getAlarm(1).volume);
    }
}
