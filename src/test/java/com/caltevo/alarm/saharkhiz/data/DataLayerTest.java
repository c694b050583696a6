/*
 * Checks that AlarmSettingsManager maps clocks and prayer alarms to Alarm objects and back without
 * losing fields. It also checks that a prayer alarm's computed time lands in the same minute as
 * the prayer time shown. setUp runs DataReset.reset before taking the ClockDao instance, so each
 * test sees storage as the reset leaves it.
 */
package com.caltevo.alarm.saharkhiz.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.caltevo.alarm.saharkhiz.DataReset;
import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingsManager;
import com.caltevo.alarm.saharkhiz.clocks.Clock;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.owghat.AlarmRecord;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;
import com.caltevo.alarm.saharkhiz.owghat.PrayerTimes;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Context ctx;
    private ClockDao dao;

    @Before
    public void setUp() throws Exception {
        DataReset.reset();
        ctx = RuntimeEnvironment.getApplication();
        dao = ClockDao.getInstance(ctx);
    }

    @Test
    public void clockAlarmRoundTripsThroughTheManager() {
        Clock clock = dao.newDefaultClock();
        clock.name = "صبح";
        clock.snoozeDuration = 10;
        clock.repeatDays[3] = 1;
        dao.insertClock(clock);
        // The clock's name, snoozeDuration and repeatDays come back as label, snoozeMinutes and
        // days.
        Alarm alarm = AlarmSettingsManager.getAlarm(ctx, clock.clockId, true);
        assertEquals("صبح", alarm.label);
        assertEquals(10, alarm.snoozeMinutes);
        assertEquals(1, alarm.days[3]);
        alarm.label = "کار";
        alarm.hour = 5;
        // Saving writes the label and hour back to the clock, while fields left alone, such as the
        // snooze, keep their values.
        AlarmSettingsManager.saveAlarm(alarm, ctx);
        Clock back = dao.getClockById(clock.clockId);
        assertEquals("کار", back.name);
        assertEquals(5, back.hour);
        assertEquals(10, back.snoozeDuration);
    }

    @Test
    public void prayerAlarmSavedThroughTheManagerKeepsCityAndSnooze() {
        // Id 0 is read and written through PrayerAlarmRepository rather than ClockDao.
        Alarm alarm = AlarmSettingsManager.getAlarm(ctx, 0, true);
        alarm.volume = 40;
        alarm.recordedVoice = null; // the voice was deleted
        AlarmSettingsManager.saveAlarm(alarm, ctx);
        AlarmRecord record = PrayerAlarmRepository.getInstance(ctx).getAlarm(0);
        assertEquals(40, record.volume);
        // Only the volume and voice were changed, so cityId and snoozeDuration keep the values
        // already stored.
        assertEquals(87, record.cityId);
        assertEquals(5, record.snoozeDuration);
        // A null voice is saved as null, not kept from before.
        assertNull(record.recordedVoice);
    }

    @Test
    public void prayerAlarmRingsAtTheMinuteShown() {
        PrayerAlarmRepository repo = PrayerAlarmRepository.getInstance(ctx);
        // a place whose dhuhr today falls 30 to 31 seconds past a minute
        for (int k = 0; repo.prayerTimes.splitHms(3)[2] != 30; k++)
            repo.prayerTimes = new PrayerTimes(new City(0, "", "", 35.6892, 51 + k / 1000.0));
        Calendar dhuhr = repo.computeAlarmTime(repo.getAlarm(3));
        // The alarm's hour and minute, formatted as two digits each, must equal the shown time.
        assertEquals(repo.prayerTimes.getFormattedTimes().get(2),
                String.format("%02d:%02d", dhuhr.get(Calendar.HOUR_OF_DAY), dhuhr.get(Calendar.MINUTE)));
    }
}
