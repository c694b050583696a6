/*
 * Runs whole ring cycles under Robolectric. fire takes the intents AlarmReceiver starts, and ring
 * creates PlayerService from the player intent, hands its binder to bindService and opens
 * AlarmScreenActivity. Tests then inspect the shadow media players, AlarmManager registrations and
 * clock rows. setUp makes every asset source name itself by its APK offset and last one second,
 * and records each MediaPlayer created so that sound() returns the newest one. Tests that set an
 * auto stop clear the general settings and rebuild GeneralSettings at the end, because its value
 * is static.
 */
package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmPreferences;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingsManager;
import com.caltevo.alarm.saharkhiz.clocks.Clock;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.media.PlayerService;
import com.caltevo.alarm.saharkhiz.shake.ShakeChallengeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Firing, snoozing and dismissing an alarm: the ringing screen with the player behind it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer created during the test, in creation order; the last one is the current
     * sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * The PlayerService controller from the latest ring call; assertSoundStopped destroys it, and
     * some tests send it more start commands.
     */
    private ServiceController<PlayerService> service;

    @Before
    public void sounds() throws Exception {
        DataReset.reset();
        // an asset is known by its offset in the resource APK; every source "plays" for 1 s
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Keeping every player lets tests check the order of sounds, not only the latest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void releaseTheAlarmsWakeLock() {
        WakeLockManager.releaseWakeLock(app); // a static lock; a screen left ringing keeps it
    }

    /** A one-shot clock at this minute: label, windflower ring, snooze once for 5 minutes. */
    private int clock(int method) {
        return clock(method, 0, 0);
    }

    private int clock(int method, int loudAlert, int silentMinutes) {
        Clock clock = ClockDao.getInstance(app).newDefaultClock();
        clock.toSilentMode = silentMinutes;
        clock.loudAlert = loudAlert;
        // strict always follows loudAlert here, so a loud-alert clock is also strict.
        clock.strict = loudAlert;
        clock.name = "بیدار شو";
        clock.ringtone = "02_sk_windflower";
        clock.method = method;
        clock.snoozeNumber = 1;
        clock.snoozeDuration = 5;
        ClockDao.getInstance(app).insertClock(clock);
        return clock.clockId;
    }

    /** Fires the alarm as AlarmManager would: AlarmReceiver starts the player and the screen. */
    private AlarmScreenActivity fire(int id) {
        new AlarmReceiver().onReceive(app, new Intent("from.alarm.clock")
                .putExtra("com.mzitech.android.saharkhiz.AlarmReceiver.EXTRA_ALARM_ID", id));
        // Pulls the PlayerService and AlarmScreenActivity intents that the receiver started off
        // Robolectric's queues and passes them to ring as a pair.
        return ring(shadowOf(app).getNextStartedService(), shadowOf(app).getNextStartedActivity());
    }

    private AlarmScreenActivity ring(Intent player, Intent screen) {
        // Runs onStartCommand with start id 1 so the player begins; later tests reuse this
        // controller with start id 2.
        service = Robolectric.buildService(PlayerService.class, player).create().startCommand(0, 1);
        // The screen's bindService for PlayerService then receives this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), service.get().onBind(null));
        // Idles the main looper before the screen is built, so work posted by the receiver and the
        // service has already run.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(AlarmScreenActivity.class, screen).setup().get();
    }

    private DataSource asset(String path) throws Exception {
        // Gives the same "asset@offset" source the transform produces, so it compares equal to
        // what the player was handed for that file.
        return DataSource.toDataSource("asset@" + app.getAssets().openFd(path).getStartOffset());
    }

    private MediaPlayer sound() {
        return players.get(players.size() - 1);
    }

    private void assertSoundStopped() {
        // PlayerService must be the next stopped service, and destroying its controller must leave
        // the newest player in END, the state after release.
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound()).getState());
    }

    private ShadowAlarmManager.ScheduledAlarm armed(int id) {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A registration for this clock has a request code equal to the clock id and the
        // from.alarm.clock action, so other alarms are ignored; null means disarmed.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == id
                    && "from.alarm.clock".equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                return alarm;
        return null;
    }

    @Test
    public void firedClockShowsTimeAndLabelAndPlaysItsRingtone() throws Exception {
        SimpleDateFormat time = new SimpleDateFormat("HH : mm");
        String before = DigitConverter.convert(time.format(new Date()));
        AlarmScreenActivity screen = fire(clock(0));

        String shown = screen.mAlarmTimeTextView.getText().toString();
        // The clock may tick over between reading the time and building the screen, so both
        // minutes are accepted, for example 06 : 59 or 07 : 00 in converted digits.
        assertTrue(shown, shown.equals(before) || shown.equals(DigitConverter.convert(time.format(new Date()))));
        assertEquals("بیدار شو", screen.clockLabelTextView.getText().toString());
        assertEquals(View.VISIBLE, screen.clockLabelTextView.getVisibility());
        // Compares by the ogg file's APK offset, which is the name the transform gave its source.
        assertEquals(asset("sounds/ring/02_sk_windflower.ogg"), shadowOf(sound()).getDataSource());
        assertTrue(sound().isPlaying());
    }

    @Test
    public void snoozeArmsTheClockAgainAfterSnoozeMinutesAndStopsTheSound() {
        int id = clock(0);
        AlarmScreenActivity screen = fire(id);
        assertEquals(View.VISIBLE, screen.snoozeButton.getVisibility());

        screen.snoozeButton.performClick();

        assertTrue(screen.isFinishing());
        assertSoundStopped();
        long inFiveMinutes = Calendar.getInstance().getTimeInMillis() + 5 * 60 * 1000;
        // clock() sets a snooze of 5 minutes, so the trigger must fall within 5 s of now plus
        // 300,000 ms.
        assertEquals(inFiveMinutes, armed(id).triggerAtTime, 5000);
    }

    @Test
    public void dismissStopsThePlayerAndDisarmsAOneShotClock() {
        int id = clock(0);
        AlarmScreenActivity screen = fire(id);

        screen.dismissButton.performClick();

        assertTrue(screen.isFinishing());
        assertSoundStopped();
        // Dismissing a one-shot clock saves it disabled and removes its AlarmManager registration.
        assertEquals(0, ClockDao.getInstance(app).getClockById(id).enabled);
        assertNull(armed(id));
    }

    @Test
    public void prayerAlarmShowsAHadith() {
        // Id 1 is fired without creating a clock; the test expects it to ring as a prayer alarm,
        // with a hadith and no snooze.
        AlarmScreenActivity screen = fire(1);

        assertEquals(View.VISIBLE, screen.hadithMatnFarsiTextView.getVisibility());
        assertFalse(screen.hadithMatnFarsiTextView.getText().toString().isEmpty());
        assertFalse(screen.hadithRaviTextView.getText().toString().isEmpty());
        assertEquals(View.GONE, screen.snoozeButton.getVisibility());
    }

    @Test
    public void alarmWithAChallengeDismissesOnlyThroughIt() {
        AlarmScreenActivity screen = fire(clock(2));
        Intent kiosk = shadowOf(app).getNextStartedService(); // prevent-shutdown is on by default
        assertEquals(KioskService.class.getName(), kiosk.getComponent().getClassName());
        // KioskService must receive the ringing screen's task id.
        assertEquals(screen.getTaskId(), kiosk.getIntExtra("com.mzitech.android.saharkhiz.kiosk.EXTRA_TASK_ID", 0));

        // Neither dismiss nor back may finish the screen or stop the sound; dismiss only opens the
        // challenge for a result with request code 2.
        screen.dismissButton.performClick();
        screen.onBackPressed();

        ShadowActivity.IntentForResult challenge = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ShakeChallengeActivity.class.getName(), challenge.intent.getComponent().getClassName());
        assertEquals(2, challenge.requestCode);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(sound().isPlaying());

        // Only RESULT_OK from the challenge finishes the screen, stops the player and stops
        // KioskService.
        shadowOf(screen).receiveResult(challenge.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertSoundStopped();
        assertEquals(KioskService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void anAlarmThatRangLongLeavesNoVolumeLockAndTheNextPrayerChallengeOffersStopSound() {
        // clock(0, 1, 0) makes a strict loud-alert clock; two minutes of looper time pass the
        // one-minute point where the loud alert starts.
        AlarmScreenActivity clockScreen = fire(clock(0, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2)); // the loud alert starts after 1 minute
        clockScreen.dismissButton.performClick();
        assertSoundStopped();
        // An empty observer list on Settings.System is how this test checks that no volume lock
        // remains after dismiss.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());

        // Turns prayer alarm 1 into a method-2 challenge alarm for the second ring.
        Alarm fajr = AlarmSettingsManager.getAlarm(app, 1, true);
        fajr.method = 2;
        AlarmSettingsManager.saveAlarm(fajr, app);
        AlarmScreenActivity screen = fire(1);
        screen.dismissButton.performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        // After a passed challenge the prayer screen stays open and relabels dismiss as
        // stop_sound_button_text, even though a loud ring came before it.
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.stop_sound_button_text), screen.dismissButton.getText().toString());
    }

    @Test
    public void anAlarmFiredWhileAnotherRingsLeavesNoSoundOrVolumeLockAfterDismiss() {
        AlarmScreenActivity first = fire(clock(0, 1, 0));
        // Sends a second start with alarm id 1 to the running PlayerService while the first clock
        // still rings.
        service.withIntent(new Intent(app, PlayerService.class).putExtra("com.mzitech.android.saharkhiz.PlayerService.AlarmID", 1)).startCommand(0, 2);
        first.dismissButton.performClick();
        assertSoundStopped();

        // A minute later, no delayed loud alert or second alarm may restart the sound or leave a
        // settings observer behind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(sound().isPlaying());
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    @Test
    public void makeSilentSilencesTheRingerUntilSilentReceiverBringsItBack() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from normal ringer mode makes the switch to vibrate visible.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        fire(clock(0, 0, 30));

        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm back = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            if (shadowOf(alarm.operation).getRequestCode() == 1814) back = alarm;
        // With 30 silent minutes, the restore falls 30 × 60 × 1000 = 1,800,000 ms after now,
        // within 5 s.
        assertEquals(Calendar.getInstance().getTimeInMillis() + 30 * 60 * 1000, back.triggerAtTime, 5000);

        // Delivers the saved intent directly to SilentReceiver, which must set the ringer back to
        // normal.
        new SilentReceiver().onReceive(app, shadowOf(back.operation).getSavedIntent());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void previewOffersTheStopButtonWhichEndsItAndLeavesTheClockOn() {
        int id = clock(2);
        // The preview takes its clock from the saved preview alarm; the two intents carry only the
        // IS_PREVIEW flag.
        AlarmPreferences.savePreviewAlarm(app, AlarmSettingsManager.getAlarm(app, id, true));
        AlarmScreenActivity screen = ring(
                new Intent(app, PlayerService.class).putExtra("com.mzitech.android.saharkhiz.PlayerService.IS_PREVIEW", true),
                new Intent(app, AlarmScreenActivity.class).putExtra("com.mzitech.android.saharkhiz.AlarmScreenActivity.IS_PREVIEW", true));
        assertTrue(sound().isPlaying());
        assertEquals(View.VISIBLE, screen.stopPreviewButton.getVisibility());
        assertEquals(View.GONE, screen.snoozeButton.getVisibility());

        screen.stopPreviewButton.performClick();

        assertTrue(screen.isFinishing());
        assertSoundStopped();
        // Unlike dismissing a one-shot clock, stopping a preview leaves the clock enabled.
        assertEquals(1, ClockDao.getInstance(app).getClockById(id).enabled);
    }

    @Test
    public void speakingClockSaysTheTimeBeforeTheRing() throws Exception {
        int id = clock(0);
        Clock clock = ClockDao.getInstance(app).getClockById(id);
        clock.speakingClock = 1;
        ClockDao.getInstance(app).updateClock(clock);
        fire(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // every sound lasts 1 s here

        List<DataSource> played = new ArrayList<>();
        for (MediaPlayer player : players) played.add(shadowOf(player).getDataSource());
        // The first player must play the Sa'at voice file, and the ringtone must come at index 2
        // or later, after at least two spoken files.
        assertEquals(asset("sounds/voice/male/Sa'at.ogg"), played.get(0));
        assertTrue(played.indexOf(asset("sounds/ring/02_sk_windflower.ogg")) > 1);
    }

    @Test
    @Config(instrumentedPackages = "com.caltevo.alarm.saharkhiz.media") // its clock follows the looper's
    public void afterTheFirstMinuteTheChosenSecondSoundPlays() throws Exception {
        int id = clock(0);
        Clock clock = ClockDao.getInstance(app).getClockById(id);
        clock.secondSoundTavashih = 1;
        ClockDao.getInstance(app).updateClock(clock);
        fire(id);
        // 61 s passes the one-minute mark, after which the current sound must be a file from
        // sounds/tavashih.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        List<DataSource> tavashih = new ArrayList<>();
        // Any file in sounds/tavashih is accepted, so which one is chosen does not matter.
        for (String name : app.getAssets().list("sounds/tavashih")) tavashih.add(asset("sounds/tavashih/" + name));
        assertTrue(tavashih.contains(shadowOf(sound()).getDataSource()));
    }

    @Test
    @Config(instrumentedPackages = "com.caltevo.alarm.saharkhiz.media") // its clock follows the looper's
    public void aPrayerAlarmWithoutChallengeEndsWhenItsAzanEnds() {
        AlarmScreenActivity screen = fire(1);
        // Right after firing nothing has stopped; 61 s later the player must have stopped and the
        // screen finished, without any click.
        assertNull(shadowOf(app).getNextStoppedService());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertSoundStopped();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void autoStopCountsItsMinutesAgainFromASnoozedRing() {
        // Auto stop is set to 10 minutes for this test.
        app.getSharedPreferences("general_settings", Context.MODE_PRIVATE).edit().putInt("alarm_auto_stop", 10).commit();
        int id = clock(0);
        AlarmScreenActivity screen = fire(id);
        ServiceController<StopAlarmService> autoStop =
                Robolectric.buildService(StopAlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        screen.snoozeButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        fire(id);
        autoStop.startCommand(0, 2); // the service still runs, so the snoozed ring reaches onStartCommand alone
        SaharkhizApplication.alarmScreenTaskId = 1; // Robolectric's task id is 0

        // Counting from the first fire, 2 + 5 = 7 minutes have already passed, so a 10-minute stop
        // would have come 3 minutes into the second ring. Ringing at 9 minutes and going home at
        // 10 shows that the count restarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertNull(shadowOf(app).getNextStartedActivity()); // still ringing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        app.getSharedPreferences("general_settings", Context.MODE_PRIVATE).edit().clear().commit();
        new GeneralSettings(app); // its value is static
    }

    @Test
    public void aStoppedAutoStopLeavesTheRingingAlarmAlone() {
        app.getSharedPreferences("general_settings", Context.MODE_PRIVATE).edit().putInt("alarm_auto_stop", 10).commit();
        fire(clock(0));
        // Destroying the service right after its start command must cancel its countdown.
        Robolectric.buildService(StopAlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).destroy();
        SaharkhizApplication.alarmScreenTaskId = 1; // Robolectric's task id is 0

        // Eleven minutes is past the 10-minute auto stop, yet no home screen may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertNull(shadowOf(app).getNextStartedActivity());
        app.getSharedPreferences("general_settings", Context.MODE_PRIVATE).edit().clear().commit();
        new GeneralSettings(app);
    }
}
