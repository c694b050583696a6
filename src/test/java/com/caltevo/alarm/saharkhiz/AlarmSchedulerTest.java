/*
 * Checks that AlarmScheduler registers enabled clocks and prayer alarms with AlarmManager for
 * AlarmReceiver at the expected time. It also checks that delivering that broadcast starts
 * AlarmScreenActivity and PlayerService with the same alarm id. Before each test the data
 * singletons are dropped, so ClockDao and PrayerAlarmRepository work on new databases. After each
 * test the static wake lock that AlarmReceiver takes is released and the static alarm screen task
 * id is zeroed, so no ringing state leaks into the next test. The last case checks that
 * StopAlarmService sends the user home once the auto-stop minutes in the general settings have
 * passed.
 */
package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.caltevo.alarm.saharkhiz.clocks.Clock;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.media.PlayerService;
import com.caltevo.alarm.saharkhiz.owghat.AlarmRecord;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void dropDataSingletons() throws Exception {
        DataReset.reset();
    }

    @After
    public void endTheRinging() {
        WakeLockManager.releaseWakeLock(app); // static; AlarmReceiver takes it
        SaharkhizApplication.alarmScreenTaskId = 0;
    }

    // the AlarmReceiver registration of AlarmManager, or null (times compare to the second: the code keeps now's milliseconds)
    private ScheduledAlarm alarmReceiverAlarm() {
        // Matches on the component class of each saved intent, so alarms for other receivers are
        // skipped and the first AlarmReceiver registration wins.
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(AlarmReceiver.class.getName()))
                return alarm;
        return null;
    }

    @Test
    public void enabledClockIsArmedAndItsBroadcastStartsTheRinging() {
        ClockDao dao = ClockDao.getInstance(app);
        Clock clock = dao.newDefaultClock();
        // Moves the default clock two hours ahead and wraps past midnight, so 23 becomes 1, which
        // keeps the trigger in the future.
        clock.hour = (clock.hour + 2) % 24;
        dao.insertClock(clock);

        new AlarmScheduler(app).setClockAlarm(clock, true);

        ScheduledAlarm alarm = alarmReceiverAlarm();
        // Dividing both values by 1000 drops the milliseconds, so 10:00:00.400 and 10:00:00.900
        // compare equal.
        assertEquals(clock.getNextTrigger().getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(clock.clockId, fired.getIntExtra("com.mzitech.android.saharkhiz.AlarmReceiver.EXTRA_ALARM_ID", 0));

        // Sending the saved intent makes the alarm go off; idling lets AlarmReceiver finish before
        // the started activity and service are read.
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmScreenActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(clock.clockId, screen.getIntExtra("com.mzitech.android.saharkhiz.AlarmScreenActivity.AlarmID", 0));
        Intent player = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), player.getComponent().getClassName());
        assertEquals(clock.clockId, player.getIntExtra("com.mzitech.android.saharkhiz.PlayerService.AlarmID", 0));
    }

    @Test
    public void enabledPrayerIsArmedForItsTimeAndNamedInTheNotification() {
        PrayerAlarmRepository repository = PrayerAlarmRepository.getInstance(app);
        // Record 4 is the one the notification check below expects to be named with waght_asr.
        AlarmRecord asr = repository.getAlarm(4);
        asr.enabled = 1;
        repository.saveAlarm(asr);
        Calendar expected = asr.time;
        // Expects a time that is not more than 3 s ahead to move a day later. With a record of
        // 15:00 read at 16:00, the expected trigger is 15:00 tomorrow.
        if (expected.getTimeInMillis() <= System.currentTimeMillis() + 3000)
            expected.add(Calendar.DAY_OF_MONTH, 1);

        new AlarmScheduler(app).resetAll();

        assertEquals(expected.getTimeInMillis() / 1000, alarmReceiverAlarm().getTriggerAtMs() / 1000);
        // Notification 1400 must name the prayer with azan_word and show the trigger hour in
        // converted digits.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1400);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.contains(app.getString(R.string.azan_word) + " " + app.getString(R.string.waght_asr)));
        assertTrue(text, text.contains(DigitConverter.convert(String.valueOf(expected.get(Calendar.HOUR_OF_DAY)))));
    }

    @Test
    public void passedPrayerTimeIsArmedForTomorrow() {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -1);
        // An hour in the past must be armed for the same clock time tomorrow, exactly 24 h later,
        // so this comparison is to the millisecond rather than to the second.
        long tomorrow = past.getTimeInMillis() + 24 * 60 * 60 * 1000L;
        AlarmRecord prayer = new AlarmRecord();
        prayer.id = 1;
        prayer.time = past;

        new AlarmScheduler(app).setPrayerAlarm(prayer);

        assertEquals(tomorrow, alarmReceiverAlarm().getTriggerAtMs());
    }

    @Test
    public void autoStopEndsTheRingingAfterTheSetMinutes() {
        // An auto stop of 5 minutes makes AlarmReceiver also start StopAlarmService, which is read
        // as the second started service.
        app.getSharedPreferences("general_settings", Context.MODE_PRIVATE).edit().putInt("alarm_auto_stop", 5).commit();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).setAction("from.alarm.clock"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).getNextStartedService(); // the player
        assertEquals(StopAlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Clears the ringing screen's start, so the next started activity read below is the one
        // StopAlarmService launches.
        shadowOf(app).clearNextStartedActivities();

        SaharkhizApplication.alarmScreenTaskId = 1; // the ringing screen shows
        Robolectric.buildService(StopAlarmService.class).create();
        // Creating the service and advancing the looper 5 minutes runs its timed stop, which must
        // start the home screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);

        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Clears the stored auto stop and builds GeneralSettings again, so its static value goes
        // back to the default for later tests.
        app.getSharedPreferences("general_settings", Context.MODE_PRIVATE).edit().clear().commit();
        new GeneralSettings(app);
    }
}
