/*
 * Uses reflection to null each named static field, so those classes stop holding an instance bound
 * to a closed database. reset throws if any field name no longer exists.
 */
package com.caltevo.alarm.saharkhiz;

import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingsManager;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.data.CityDatabaseHelper;
import com.caltevo.alarm.saharkhiz.database.TimesDatabaseHelper;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;

/** Test helper: drops the data singletons, whose databases Robolectric closes after each test. */
public class DataReset {
    public static void reset() throws Exception {
        clear(TimesDatabaseHelper.class, "instance");
        clear(CityDatabaseHelper.class, "instance");
        clear(ClockDao.class, "instance");
        clear(PrayerAlarmRepository.class, "instance");
        clear(AlarmSettingsManager.class, "currentAlarm");
    }

    private static void clear(Class<?> c, String field) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        // setAccessible allows access to private fields, and set(null, null) works only because
        // these fields are static.
        f.setAccessible(true);
        f.set(null, null);
    }
}
