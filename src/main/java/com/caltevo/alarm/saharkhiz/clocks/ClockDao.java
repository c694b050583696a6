/*
 * Stores clocks as rows of the clocks table and turns rows back into Clock objects. One shared
 * instance holds a writable database from TimesDatabaseHelper, and the query methods run SQL text
 * on it. Reads pass each column to the Clock constructor, spreading the seven weekday columns into
 * an eight-slot repeatDays array indexed by Calendar day of week, and writes reverse that mapping.
 * getEnabledClocks loads every row, keeps enabled clocks and computes their next trigger, which
 * sortByNextTrigger then orders by; insertClock and updateClock bind the four text fields and put
 * numbers straight into the SQL text.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.caltevo.alarm.saharkhiz.database.TimesDatabaseHelper;

public class ClockDao {
    /**
     * Opened once in the constructor and used by every query and update of this instance.
     */
    SQLiteDatabase database;

    /**
     * Created by the first getInstance call and never reset here.
     */
    private static ClockDao instance;

    private ClockDao(Context context) {
        // Writable because inserts, updates and deletes run on this same handle.
        database = TimesDatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Returns the one shared DAO; only the first call uses its context to open the database, and
     * later calls ignore the argument and return the same object.
     */
    public static ClockDao getInstance(Context context) {
        if ( instance == null ){
            instance = new ClockDao(context);
        }
        return instance;
    }

    /**
     * Returns a cursor on the row with this _id, already moved onto it; the caller must close it.
     */
    private Cursor queryClockCursor(int clockId) {
        String query = "select * from clocks" + " WHERE _id = " + clockId + ";";
        Cursor rawQuery = database.rawQuery(query, null);
        // Positions on the first row so callers can read columns at once; with no matching row
        // this returns false and the later column reads throw.
        rawQuery.moveToFirst();
        return rawQuery;
    }

    /**
     * Builds a clock set to the current hour and minute with no repeat days; it is not written to
     * the database until it is passed to insertClock.
     */
    public Clock newDefaultClock(){
        //        id is currentTimeSeconds() to prevent conflict
        Calendar calendar = Calendar.getInstance();
        // Seconds since the epoch, so two clocks made within the same second get the same id.
        int clockId = currentTimeSeconds();
        // Eight slots so that index 1 (Sunday) to 7 (Saturday) match Calendar.DAY_OF_WEEK; index 0
        // has no column in the table.
        int[] repeatDays = {0,0,0,0,0,0,0,0};
        // Arguments follow the constructor order, which puts method before volume. That gives
        // enabled 1, method 0, volume 75, photo 0, shake 10, light sensitivity 50, and the current
        // hour and minute. barcode is null, which insert and update store as NULL.
        return new Clock( clockId , 1 , 0 , 75 , 0 , 10 , 50 , calendar.get(Calendar.HOUR_OF_DAY) , calendar.get(Calendar.MINUTE) ,
                "" , "02_sk_constellation" , 0 , 0 , repeatDays , 0 , 0 , 0 , 0 ,
                                                 0 , 0 , "" , 0 , 0 , 0 , 0 ,
                                                 0 , null);
    }

    /**
     * Loads one clock; the id passed in, not a column read, becomes clockId, and the cursor is
     * closed even when a read throws, as it does when no row has this id.
     */
    public Clock getClockById(int clockId){
        int[] repeatDays = new int[8];
        Cursor c = queryClockCursor(clockId);
        try {
            //retrieve
            int    enabled = c.getInt(c.getColumnIndex("enabled"));
            String name = c.getString(c.getColumnIndex("name"));
            int    hour = c.getInt(c.getColumnIndex("hour"));
            int    minute = c.getInt(c.getColumnIndex("minute"));
            String ringtone = c.getString(c.getColumnIndex("ringtone"));
            int    volume = c.getInt(c.getColumnIndex("volume"));
            int    strict = c.getInt(c.getColumnIndex("strict"));
            int    method = c.getInt(c.getColumnIndex("method"));
            int    photoId = c.getInt(c.getColumnIndex("photo_id"));
            int    shakeNum = c.getInt(c.getColumnIndex("shake_num"));
            int    lightSensitivity = c.getInt(c.getColumnIndex("light_sensitivity"));
            int    vibrate = c.getInt(c.getColumnIndex("vibrate"));
            // Each day column goes to its Calendar number, Sunday 1 through Saturday 7, so
            // saturday lands in slot 7 and friday in slot 6.
            repeatDays[7] = c.getInt(c.getColumnIndex("saturday"));
            repeatDays[1] = c.getInt(c.getColumnIndex("sunday"));
            repeatDays[2] = c.getInt(c.getColumnIndex("monday"));
            repeatDays[3] = c.getInt(c.getColumnIndex("tuesday"));
            repeatDays[4] = c.getInt(c.getColumnIndex("wednesday"));
            repeatDays[5] = c.getInt(c.getColumnIndex("thursday"));
            repeatDays[6] = c.getInt(c.getColumnIndex("friday"));
            int    snoozeDuration = c.getInt(c.getColumnIndex("snooze_duration"));
            int    increasingVolume = c.getInt(c.getColumnIndex("increasing_volume"));
            int    secondSoundAva = c.getInt(c.getColumnIndex("second_sound_ava"));
            int    secondSoundTavashih = c.getInt(c.getColumnIndex("second_sound_tavashih"));
            int    secondSoundRingtone = c.getInt(c.getColumnIndex("second_sound_ringtone"));
            int    snoozeNumber = c.getInt(c.getColumnIndex("snooze_number"));
            String recordedVoice = c.getString(c.getColumnIndex("recorded_voice"));
            int speakingClock = c.getInt(c.getColumnIndex("speaking_clock"));
            int loudAlert = c.getInt(c.getColumnIndex("loud_alert"));
            int toSilentMode = c.getInt(c.getColumnIndex("to_silent_mode"));
            int todaySummery = c.getInt(c.getColumnIndex("today_summery"));
            int puzzleHardness = c.getInt(c.getColumnIndex("puzzle_hardness"));
            // A NULL barcode column comes back as null from getString.
            String barcode = c.getString(c.getColumnIndex("barcode"));
            //create return value
            Clock clock = new Clock( clockId , enabled , method , volume , photoId , shakeNum , lightSensitivity ,
                                     hour , minute , name , ringtone , strict , vibrate , repeatDays ,
                                     snoozeDuration , increasingVolume , secondSoundAva , secondSoundTavashih ,
                                     secondSoundRingtone , snoozeNumber , recordedVoice , speakingClock ,
                                     loudAlert , toSilentMode , todaySummery , puzzleHardness , barcode);

            return clock;
        } finally {
            //don't leak cursor
            c.close();
        }
    }

    /**
     * Sorts the given list in place by nextTriggerMillis, earliest first, and returns that same
     * list. The values must already be computed, as getEnabledClocks does; a clock still at the
     * default 0 sorts ahead of any computed one.
     */
    public List<Clock> sortByNextTrigger(List<Clock> clocks){
        Collections.sort(clocks, new Comparator<Clock>() {
            public int compare(Clock a, Clock b) {
                long nextTriggerA = a.nextTriggerMillis;
                long nextTriggerB = b.nextTriggerMillis;

                // Long.compare avoids the overflow that subtracting two millisecond values and
                // casting to int could cause; equal triggers keep their order because
                // Collections.sort is stable.
                return Long.compare(nextTriggerA, nextTriggerB);
            }
        });
        return clocks;
    }

    /**
     * Writes only the snooze_number column of the given row; nothing changes if no row has that
     * id.
     */
    public void updateSnoozeNumber(int id, int snoozeNumber) {
        String updateQuery = "UPDATE clocks SET snooze_number = " + snoozeNumber + " WHERE _id = " + id + ";";
        database.execSQL( updateQuery );
    }

    /**
     * Adds a row that uses clock.clockId as _id. Because the column list starts at saturday, the
     * weekday values go in as repeatDays slot 7, then slots 1 to 6; numbers are written into the
     * SQL text and the four text fields go through placeholders.
     */
    public void insertClock(Clock clock) {
        String sql;
        sql = "INSERT INTO clocks ";
        sql +=     "(_id,enabled,name,hour,minute,ringtone,volume,strict,method,vibrate,photo_id,shake_num,light_sensitivity," +
                            " saturday, sunday,monday, tuesday,wednesday,thursday,friday,snooze_duration,increasing_volume," +
                            "second_sound_ava,second_sound_tavashih,second_sound_ringtone,snooze_number,recorded_voice," +
                            " speaking_clock, loud_alert, to_silent_mode, today_summery, puzzle_hardness, barcode"
                            + ") ";
        // The four ? marks appear in the order name, ringtone, recorded_voice, barcode, and the
        // bind array below must follow that order, or text lands in the wrong column.
        sql +=     "VALUES " +
                                  "(" + clock.clockId + "," + clock.enabled + ",?," +
                                  clock.hour + "," + clock.minute + ",?," + clock.volume +
                                  "," + clock.strict + "," + clock.method + "," + clock.vibrate + "," + clock.photoId +
                                  "," + clock.shakeNum + "," + clock.lightSensitivity + "," + clock.repeatDays[7] + "," +
                                  clock.repeatDays[1] + "," + clock.repeatDays[2] + "," + clock.repeatDays[3] + "," +
                                  clock.repeatDays[4] + "," + clock.repeatDays[5] + "," + clock.repeatDays[6] +
                                  "," + clock.snoozeDuration + "," + clock.increasingVolume + "," + clock.secondSoundAva +
                                  "," + clock.secondSoundTavashih + "," + clock.secondSoundRingtone + "," + clock.snoozeNumber +
                                  ",?," + clock.speakingClock + "," + clock.loudAlert + ","
                                  + clock.toSilentMode + "," + clock.todaySummery + "," + clock.puzzleHardness + ",?" +
                                  ");";

        // text values are bound, a null one is stored as NULL
        database.execSQL( sql, new Object[]{ clock.name, clock.ringtone,
                clock.recordedVoice, clock.barcode } );
    }

    /**
     * Reads every clock, ordered by hour then minute, into new Clock objects; nextTriggerMillis
     * stays 0 on each until computeNextTrigger is called.
     */
    public List<Clock> getAllClocks() {
        List<Clock> clocks = new ArrayList<>();

        String selectStmt = "SELECT * FROM clocks ORDER BY hour, minute;";
        Cursor rawQuery = database.rawQuery(selectStmt, null);

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            // A fresh array for each row, because each Clock keeps a reference to the array it is
            // given rather than a copy.
            int[] repeatDays = new int[8];

            // Unlike getClockById, the id here is read from the _id column.
            int clockId = rawQuery.getInt(rawQuery.getColumnIndex("_id"));
            int enabled = rawQuery.getInt(rawQuery.getColumnIndex("enabled"));
            String name = rawQuery.getString(rawQuery.getColumnIndex("name"));
            int hour = rawQuery.getInt(rawQuery.getColumnIndex("hour"));
            int minute = rawQuery.getInt(rawQuery.getColumnIndex("minute"));
            String ringtone = rawQuery.getString(rawQuery.getColumnIndex("ringtone"));
            int volume = rawQuery.getInt(rawQuery.getColumnIndex("volume"));
            int strict = rawQuery.getInt(rawQuery.getColumnIndex("strict"));
            int method = rawQuery.getInt(rawQuery.getColumnIndex("method"));
            int photoId = rawQuery.getInt(rawQuery.getColumnIndex("photo_id"));
            int shakeNum = rawQuery.getInt(rawQuery.getColumnIndex("shake_num"));
            int lightSensitivity = rawQuery.getInt(rawQuery.getColumnIndex("light_sensitivity"));
            int vibrate = rawQuery.getInt(rawQuery.getColumnIndex("vibrate"));
            repeatDays[7] = rawQuery.getInt(rawQuery.getColumnIndex("saturday"));
            repeatDays[1] = rawQuery.getInt(rawQuery.getColumnIndex("sunday"));
            repeatDays[2] = rawQuery.getInt(rawQuery.getColumnIndex("monday"));
            repeatDays[3] = rawQuery.getInt(rawQuery.getColumnIndex("tuesday"));
            repeatDays[4] = rawQuery.getInt(rawQuery.getColumnIndex("wednesday"));
            repeatDays[5] = rawQuery.getInt(rawQuery.getColumnIndex("thursday"));
            repeatDays[6] = rawQuery.getInt(rawQuery.getColumnIndex("friday"));
            int snoozeDuration = rawQuery.getInt(rawQuery.getColumnIndex("snooze_duration"));
            int increasingVolume = rawQuery.getInt(rawQuery.getColumnIndex("increasing_volume"));
            int secondSoundAva = rawQuery.getInt(rawQuery.getColumnIndex("second_sound_ava"));
            int secondSoundTavashih = rawQuery.getInt(rawQuery.getColumnIndex("second_sound_tavashih"));
            int secondSoundRingtone = rawQuery.getInt(rawQuery.getColumnIndex("second_sound_ringtone"));
            int snoozeNumber = rawQuery.getInt(rawQuery.getColumnIndex("snooze_number"));
            String recordedVoice = rawQuery.getString(rawQuery.getColumnIndex("recorded_voice"));
            int speakingClock = rawQuery.getInt(rawQuery.getColumnIndex("speaking_clock"));
            int loudAlert = rawQuery.getInt(rawQuery.getColumnIndex("loud_alert"));
            int toSilentMode = rawQuery.getInt(rawQuery.getColumnIndex("to_silent_mode"));
            int todaySummery = rawQuery.getInt(rawQuery.getColumnIndex("today_summery"));
            int puzzleHardness = rawQuery.getInt(rawQuery.getColumnIndex("puzzle_hardness"));
            String barcode = rawQuery.getString(rawQuery.getColumnIndex("barcode"));

            Clock clock = new Clock( clockId , enabled , method , volume , photoId , shakeNum ,
                                     lightSensitivity , hour , minute , name , ringtone , strict , vibrate ,
                                     repeatDays , snoozeDuration , increasingVolume , secondSoundAva ,
                                     secondSoundTavashih , secondSoundRingtone , snoozeNumber , recordedVoice ,
                                     speakingClock , loudAlert , toSilentMode , todaySummery , puzzleHardness ,
                                     barcode);

            clocks.add(clock);

            rawQuery.moveToNext();
        }
        rawQuery.close();

        return clocks;
    }

    /**
     * Removes the row with this id; an unknown id deletes nothing.
     */
    public void deleteClock(int id) {
        String sql;
        sql = "DELETE FROM clocks WHERE " + "_id" + " = " + id + " ;";
        database.execSQL( sql );
    }

    /**
     * Overwrites every column of the row whose _id equals clock.clockId, with the same day mapping
     * and bound text fields as insertClock; if no row has that id, nothing is written and no row
     * is added.
     */
    public void updateClock( Clock clock ) {
        String sql;
        sql = "UPDATE clocks SET " +
                      "enabled = " + clock.enabled + ", " +
                      "name = ?, " +
                      "hour = " + clock.hour + ", " +
                      "minute = " + clock.minute + ", " +
                      "ringtone = ?, " +
                      "volume = " + clock.volume + ", " +
                      "strict = " + clock.strict + ", " +
                      "method = " + clock.method + ", " +
                      "vibrate = " + clock.vibrate + ", " +
                      "photo_id = " + clock.photoId + ", " +
                      "shake_num = " + clock.shakeNum + ", " +
                      "light_sensitivity = " + clock.lightSensitivity + ", " +
                      "saturday = " + clock.repeatDays[7] + ", " +
                      "sunday = " + clock.repeatDays[1] + ", " +
                      "monday = " + clock.repeatDays[2] + ", " +
                      "tuesday = " + clock.repeatDays[3] + ", " +
                      "wednesday = " + clock.repeatDays[4] + ", " +
                      "thursday = " + clock.repeatDays[5] + ", " +
                      "friday = " + clock.repeatDays[6] + ", " +
                      "snooze_duration = " + clock.snoozeDuration + ", " +
                      "increasing_volume = " + clock.increasingVolume + ", " +
                      "second_sound_ava = " + clock.secondSoundAva + ", " +
                      "second_sound_tavashih = " + clock.secondSoundTavashih + ", " +
                      "second_sound_ringtone = " + clock.secondSoundRingtone + ", " +
                      "snooze_number = " + clock.snoozeNumber + ", " +
                      "recorded_voice = ?, " +
                      "speaking_clock = " + clock.speakingClock + ", " +
                      "loud_alert = " + clock.loudAlert + ", " +
                      "to_silent_mode = " + clock.toSilentMode + ", " +
                      "today_summery = " + clock.todaySummery + ", " +
                      "puzzle_hardness = " + clock.puzzleHardness + ", " +
                      "barcode = ?" +

                      " WHERE _id = " + clock.clockId + ";";

        // text values are bound, a null one is stored as NULL
        database.execSQL( sql, new Object[]{ clock.name, clock.ringtone,
                clock.recordedVoice, clock.barcode } );
    }

    /**
     * Truncates epoch milliseconds to whole seconds, for example 90,999 ms gives 90, then casts
     * the result to int for use as a clock id.
     */
    int currentTimeSeconds() {
        return (int) ( System.currentTimeMillis() / 1000);
    }

    /**
     * Reloads the clock from the database and sets enabled to 0 only when none of its repeatDays
     * slots holds 1, so repeating clocks stay enabled. The id must exist, because getClockById
     * reads the row without checking.
     */
    public void disableIfNotRepeating(int clockId) {
        Clock clock = getClockById( clockId );
        boolean hasRepeatDays = clock.hasRepeatDays();

        if ( hasRepeatDays == false ) {
            //disable the clock in the db.
            String sql;
            sql = "UPDATE clocks SET " +
                          "enabled = " + 0 +
                          " WHERE _id = " + clockId + ";";

            database.execSQL( sql );
        }
    }

    /**
     * Returns the clocks whose enabled value is exactly 1, each with nextTriggerMillis freshly
     * computed, in the hour and minute order of getAllClocks; pass the result to sortByNextTrigger
     * to get firing order.
     */
    public List<Clock> getEnabledClocks(){
        List<Clock> clocks = getAllClocks();

        List<Clock> enabled = new ArrayList<>();

        for (int i = 0; i < clocks.size(); i++) {
            if(clocks.get( i ).enabled == 1){
                // Computed here so that sortByNextTrigger has real values to compare; disabled
                // clocks are skipped and keep 0.
                clocks.get( i ).computeNextTrigger();
                enabled.add(clocks.get( i ));
            }
        }

        return enabled;
    }


}
