package com.caltevo.alarm.saharkhiz.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caltevo.alarm.saharkhiz.DataReset;
import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingsManager;
import com.caltevo.alarm.saharkhiz.clocks.AhadithCursor;
import com.caltevo.alarm.saharkhiz.clocks.Clock;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.owghat.AlarmRecord;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;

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
    public void clockIsInsertedReadUpdatedAndDeleted() {
        Clock clock = dao.newDefaultClock();
        clock.name = "ورزش";
        clock.repeatDays[2] = 1;
        dao.insertClock(clock);
        Clock read = dao.getClockById(clock.clockId);
        assertEquals("ورزش", read.name);
        assertEquals(1, read.repeatDays[2]);
        read.hour = 6;
        dao.updateClock(read);
        assertEquals(6, dao.getClockById(clock.clockId).hour);
        dao.deleteClock(clock.clockId);
        assertTrue(dao.getAllClocks().isEmpty());
    }

    @Test
    public void clockAlarmRoundTripsThroughTheManager() {
        Clock clock = dao.newDefaultClock();
        clock.name = "صبح";
        clock.snoozeDuration = 10;
        clock.repeatDays[3] = 1;
        dao.insertClock(clock);
        Alarm alarm = AlarmSettingsManager.getAlarm(ctx, clock.clockId, true);
        assertEquals("صبح", alarm.label);
        assertEquals(10, alarm.snoozeMinutes);
        assertEquals(1, alarm.days[3]);
        alarm.label = "کار";
        alarm.hour = 5;
        AlarmSettingsManager.saveAlarm(alarm, ctx);
        Clock back = dao.getClockById(clock.clockId);
        assertEquals("کار", back.name);
        assertEquals(5, back.hour);
        assertEquals(10, back.snoozeDuration);
    }

    @Test
    public void prayerAlarmSavedThroughTheManagerKeepsCityAndSnooze() {
        Alarm alarm = AlarmSettingsManager.getAlarm(ctx, 0, true);
        alarm.volume = 40;
        AlarmSettingsManager.saveAlarm(alarm, ctx);
        AlarmRecord record = PrayerAlarmRepository.getInstance(ctx).getAlarm(0);
        assertEquals(40, record.volume);
        assertEquals(87, record.cityId);
        assertEquals(5, record.snoozeDuration);
    }

    @Test
    public void citiesAreListedAndFoundAndIdZeroIsTheTypedInPlace() {
        CityRepository cities = new CityRepository(ctx);
        assertEquals(8, cities.getAllCities().size());
        assertEquals("تهران", cities.findCity(87).getName());
        ctx.getSharedPreferences("general_settings", Context.MODE_PRIVATE).edit()
                .putString("city_name", "کرج").putString("latitude", "35.84").putString("longitude", "50.94").commit();
        City typed = cities.findCity(0);
        assertEquals("کرج", typed.getName());
        assertEquals(35.84, typed.getLatitude(), 1e-9);
        assertEquals(50.94, typed.getLongitude(), 1e-9);
    }

    @Test
    public void ahadithCursorReturnsARow() {
        AhadithCursor hadith = new AhadithCursor(ctx);
        assertFalse(hadith.getFarsi().isEmpty());
        assertFalse(hadith.getRavi().isEmpty());
        hadith.close();
    }
}
