/*
 * Picks one random row of the ahadith table and serves its farsi and ravi text. The constructor
 * opens a readable database from CityDatabaseHelper on the application context, queries every row
 * and moves the cursor to a random position, so both getters read that same row until close
 * releases the cursor.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevo.alarm.saharkhiz.RandomUtil;
import com.caltevo.alarm.saharkhiz.data.CityDatabaseHelper;

public class AhadithCursor {
    private SQLiteDatabase database;
    private Context context;
    Cursor cursor;

    public AhadithCursor(Context applicationContext) {
        this.context = applicationContext.getApplicationContext();
        database = CityDatabaseHelper.getInstance(context).getReadableDatabase();
        moveToRandomRow();
    }

    private void moveToRandomRow() {
        String selectStatement = "SELECT * FROM ahadith ;";
        Cursor cursor = database.rawQuery(selectStatement, null);
        this.cursor = cursor;
        int count = cursor.getCount();
        cursor.moveToPosition(RandomUtil.randomInt(count));
    }

    public String getFarsi() {
        return cursor.getString(cursor.getColumnIndex("farsi"));
    }

    public String getRavi() {
        return cursor.getString(cursor.getColumnIndex("ravi"));
    }

    /**
     * A second call does nothing because a closed cursor is skipped; any error while closing is
     * printed, not thrown.
     */
    public void close() {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
