/*
 * Loads and stores the alarm rows of the owghat table and gives each alarm a time of day taken
 * from the current city's prayer times. One shared instance holds the database handle, the chosen
 * city and a PrayerTimes built for that city. getAlarm, getAllAlarms and getEnabledAlarms read
 * rows and, once prayerTimes exists, pass each one through computeAlarmTime. saveAlarm writes a
 * record back by id. setCityId and resetInstance replace the shared PrayerTimes, so every later
 * time computation follows the new city.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevo.alarm.saharkhiz.data.City;
import com.caltevo.alarm.saharkhiz.data.CityRepository;
import com.caltevo.alarm.saharkhiz.database.TimesDatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PrayerAlarmRepository {

    /**
     * Shared instance returned by getInstance; resetInstance replaces it outright.
     */
    private static PrayerAlarmRepository instance = null;
    /**
     * Rebuilt whenever the city changes; its splitHms indexes 1 to 8 follow the calculator's
     * order: fajr, sunrise, dhuhr, asr, sunset, maghrib, isha, midnight.
     */
    public PrayerTimes prayerTimes;
    CityRepository cityRepository;
    int cityId;
    /**
     * When false, getPrayerCalendars leaves the asr and isha slots null.
     */
    boolean asrIsha;
    City city;
    private SQLiteDatabase database;

    /**
     * Default constructor for PrayerAlarmRepository.
     */
    private PrayerAlarmRepository(Context context) {
        // Get data from database handler
        database = TimesDatabaseHelper.getInstance(context).getWritableDatabase();
        SharedPreferences sp = context.getSharedPreferences("general_settings", Context.MODE_PRIVATE);
        cityRepository = new CityRepository(context);
        // getAlarm(0) is evaluated even when city_id is stored, so row 0 must exist. At this point
        // prayerTimes is still null, so getAlarm skips computeAlarmTime, which needs a
        // PrayerTimes.
        cityId = sp.getInt("city_id", getAlarm(0).cityId);
        asrIsha = sp.getBoolean("asr_isha", false);
        city = cityRepository.findCity(cityId);
        // Built last, after the city has been resolved from cityId.
        prayerTimes = new PrayerTimes(city);

    }

    /**
     * Creates new instance of PrayerAlarmRepository if not created before.
     * @param: context Refer to getWritableDatabase's parameter.
     * @return instance of PrayerAlarmRepository.
     */
    public static PrayerAlarmRepository getInstance(Context context) {
        // Later calls ignore their context and return the first instance.
        if ( instance == null )
            instance =  new PrayerAlarmRepository(context);
        return instance;
    }
    public static void resetInstance(Context context){
        // Always builds a fresh instance, which rereads general_settings and the city, so a
        // changed city_id or asr_isha preference takes effect; references to the old instance keep
        // their old state.
        instance = new PrayerAlarmRepository(context);
    }

    /**
     * Reach a alarm record from data base and return it
     * @param id Identifier of alarm record to be retrieved
     * @return Alarm record reached from data base.
     */
    public AlarmRecord getAlarm(int id) {

        // The id is an int joined into the query text; a row with this _id is expected to exist.
        String sqlQuery = "SELECT * FROM owghat WHERE _id = " + id + ";";
        Cursor cursor = database.rawQuery(sqlQuery, null);
        AlarmRecord alarm;

        try{
            // Positions on the single matching row; columns are read by name, so their order in
            // the table does not matter here.
            cursor.moveToFirst();
            alarm = new AlarmRecord(
                    cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getInt(cursor.getColumnIndex("enabled")),
                    cursor.getInt(cursor.getColumnIndex("city_id")),
                    cursor.getInt(cursor.getColumnIndex("volume")),
                    cursor.getInt(cursor.getColumnIndex("vibrate")),
                    cursor.getInt(cursor.getColumnIndex("method")),
                    cursor.getInt(cursor.getColumnIndex("photo_id")),
                    cursor.getInt(cursor.getColumnIndex("shake_num")),
                    cursor.getInt(cursor.getColumnIndex("light_sensitivity")),
                    cursor.getInt(cursor.getColumnIndex("strict")),
                    cursor.getInt(cursor.getColumnIndex("offset")),
                    cursor.getString(cursor.getColumnIndex("ringtone")),
                    cursor.getInt(cursor.getColumnIndex("second_sound_ava")),
                    cursor.getInt(cursor.getColumnIndex("second_sound_tavashih")),
                    cursor.getInt(cursor.getColumnIndex("second_sound_ringtone")),
                    cursor.getInt(cursor.getColumnIndex("increasing_volume")),
                    cursor.getInt(cursor.getColumnIndex("snooze_duration")),
                    cursor.getInt(cursor.getColumnIndex("snooze_number")),
                    cursor.getString(cursor.getColumnIndex("recorded_voice")),
                    cursor.getInt(cursor.getColumnIndex("speaking_clock")),
                    cursor.getInt(cursor.getColumnIndex("loud_alert")),
                    cursor.getInt(cursor.getColumnIndex("to_silent_mode")),
                    cursor.getInt(cursor.getColumnIndex("today_summery")),
                    cursor.getInt(cursor.getColumnIndex("puzzle_hardness")),
                    cursor.getString(cursor.getColumnIndex("barcode"))
            );
        } finally {
            // The finally block releases the cursor even when a column read throws.
            cursor.close();
        }
        // prayerTimes is null only during construction, while the fallback city is read from row
        // 0.
        if(prayerTimes != null)
            alarm.time = computeAlarmTime(alarm);

        return alarm;
    }

    /**
     * Creates list of extracted alarm records form data base.
     * @return List of Alarm records.
     */
    public List<AlarmRecord> getAllAlarms() {
        List<AlarmRecord> alarms = new ArrayList<AlarmRecord>();
        // Reads ids 0 to 7, giving eight records in id order; each id needs a row.
        for(int i = 0; i < 8; i++)
            alarms.add(getAlarm(i));
        return alarms;
    }

    /**
     * Overwrites every column of the row whose _id equals alarm.id; if no row has that id, the
     * UPDATE changes nothing and inserts nothing.
     */
    public void saveAlarm(AlarmRecord alarm){
        // text values are passed as bind arguments
        String sqlQuery =
                "UPDATE owghat SET " +
                        "enabled = " + alarm.enabled + ", " +
                        "city_id = " + alarm.cityId + ", " +
                        "volume = " + alarm.volume + ", " +
                        "vibrate = " + alarm.vibrate + ", " +
                        "method = " + alarm.method + ", " +
                        "photo_id = " + alarm.photoId + ", " +
                        "shake_num = " + alarm.shakeNum + ", " +
                        "light_sensitivity = " + alarm.lightSensitivity + ", " +
                        "strict = " + alarm.strict + ", " +
                        "offset = " + alarm.offset + ", " +
                        "ringtone = ?, " +
                        "second_sound_ava = " + alarm.secondSoundAva + ", " +
                        "second_sound_tavashih = " + alarm.secondSoundTavashih + ", " +
                        "second_sound_ringtone = " + alarm.secondSoundRingtone + ", " +
                        "increasing_volume = " + alarm.increasingVolume + ", " +
                        "snooze_duration = " + alarm.snoozeDuration + ", " +
                        "snooze_number = " + alarm.snoozeNumber + ", " +
                        "recorded_voice = ?, " +
                        "speaking_clock = " + alarm.speakingClock + ", " +
                        "loud_alert = " + alarm.loudAlert + ", " +
                        "to_silent_mode = " + alarm.toSilentMode + ", " +
                        "today_summery = " + alarm.todaySummery + ", " +
                        "puzzle_hardness = " + alarm.puzzleHardness + ", " +
                        "barcode = ?" +
                        " WHERE _id = " + alarm.id + ";";
        // Bind values must follow the order of the ? placeholders (ringtone, recorded_voice,
        // barcode), so reordering the SET clause means reordering this array.
        database.execSQL(sqlQuery, new Object[]{
                alarm.ringtone,
                alarm.recordedVoice,
                alarm.barcode});
    }

    public Calendar computeAlarmTime(AlarmRecord alarm) {
        // Starts from the current moment, so the date is today and only the time of day is
        // replaced; the result can lie in the past.
        Calendar c = Calendar.getInstance();
        // alarm 0 is set relative to the first time, alarm 2 relative to the second one
        if (alarm.id == 0) {
            int[]hms = prayerTimes.splitHms(1);
            c.set(Calendar.HOUR_OF_DAY, hms[0]);
            c.set(Calendar.MINUTE, hms[1]);
            c.set(Calendar.SECOND, hms[2]);
            c.add(Calendar.MINUTE, -alarm.offset);
        } else if (alarm.id == 2) {
            int[]hms = prayerTimes.splitHms(2);
            c.set(Calendar.HOUR_OF_DAY, hms[0]);
            c.set(Calendar.MINUTE, hms[1]);
            c.set(Calendar.SECOND, hms[2]);
            c.add(Calendar.MINUTE, -alarm.offset);
        }else{
            int[]hms = prayerTimes.splitHms(alarm.id);
            c.set(Calendar.HOUR_OF_DAY, hms[0]);
            c.set(Calendar.MINUTE, hms[1]);
            c.set(Calendar.SECOND, hms[2]);
        }
        // Rounds to the nearest minute: 4:22:40 becomes 4:23:00, while 4:22:29 becomes 4:22:00.
        if (c.get(Calendar.SECOND) >= 30)
            c.add(Calendar.MINUTE, 1);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /**
     * Keeps only records whose enabled equals 1, in id order; any other value counts as disabled.
     */
    public List<AlarmRecord> getEnabledAlarms() {
        List<AlarmRecord> allAlarms = getAllAlarms();
        List<AlarmRecord> enabledAlarms = new ArrayList<>();
        for (int i = 0; i < allAlarms.size(); i++)
            if (allAlarms.get(i).enabled==1)
                enabledAlarms.add(allAlarms.get(i));
        return enabledAlarms;
    }

    /**
     * Changes only this in-memory instance; the city_id preference is not written, so
     * resetInstance brings back the stored city.
     */
    public void setCityId(int id) {
        cityId = id;
        city = cityRepository.findCity(cityId);
        prayerTimes = new PrayerTimes(city);
    }

    /**
     * Returns nine entries so that list index equals the splitHms index.
     */
    public List<Calendar> getPrayerCalendars() {
        List<Calendar> times = new ArrayList<>();
        times.add(null); // index 0 has no prayer time
        // Indexes 1 to 8 run fajr, sunrise, dhuhr, asr, sunset, maghrib, isha, midnight; unlike
        // computeAlarmTime, no alarm offset is applied here.
        for (int i = 1 ; i < 9 ; i++ ){
            // asr and isha are left out unless enabled in the settings
            if (!asrIsha && (i == 4 || i == 7)){
                times.add(null);
            } else {
                Calendar c = Calendar.getInstance();
                int[]hms = prayerTimes.splitHms(i);
                c.set(Calendar.HOUR_OF_DAY, hms[0]);
                c.set(Calendar.MINUTE, hms[1]);
                c.set(Calendar.SECOND, hms[2]);
                // Same half-minute rounding as in computeAlarmTime.
                if (c.get(Calendar.SECOND) >= 30)
                    c.add(Calendar.MINUTE, 1);
                c.set(Calendar.SECOND, 0);
                times.add(c);
            }
        }
        return times;
    }
}
