/*
 * Gives one shared SQLiteAssetHelper over the data.db database shipped in the app's assets, which
 * CityRepository reads.
 */
package com.caltevo.alarm.saharkhiz.data;

import android.content.Context;

public class CityDatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    private static CityDatabaseHelper instance = null;
    private static final int VERSION = 6;
    private Context context;

    private CityDatabaseHelper(Context context) {
        super(context, "data.db", null, VERSION);
        // Raising VERSION then replaces the device copy with the asset copy instead of running
        // upgrade steps.
        setForcedUpgrade();
        this.context = context;
    }

    public static CityDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CityDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }
}
