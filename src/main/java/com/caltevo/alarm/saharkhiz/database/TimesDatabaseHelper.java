/*
 * Supplies one shared SQLiteAssetHelper for the times.db database at version 2, created on first
 * request.
 */
package com.caltevo.alarm.saharkhiz.database;

import android.content.Context;

public class TimesDatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper
{
    private static final String DATABASE_NAME = "times.db";
    private static final int DATABASE_VERSION = 2;
    private static TimesDatabaseHelper instance = null;

    public static TimesDatabaseHelper getInstance(Context context)
    {
        if (instance == null)
            instance = new TimesDatabaseHelper(context.getApplicationContext());
        return instance;
    }

    private TimesDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

}
