/*
 * Reads cities from the bundled database with one query that joins each city to its province name
 * and orders rows by province name. getAllCities turns every row into a City. findCity scans the
 * same rows for one id, except id 0, which is built from the general_settings preferences that the
 * city list writes. Both database readers close their cursor before returning.
 */
package com.caltevo.alarm.saharkhiz.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CityRepository {

    private Context context;
    private SQLiteDatabase database;

    public CityRepository(Context context) {
        this.context = context.getApplicationContext();
        // Opens the shared database once; openCityCursor reopens it if it has since been closed.
        this.database = CityDatabaseHelper.getInstance(this.context).getReadableDatabase();
    }

    private Cursor openCityCursor() {
        // if the connection was suddenly disconnected, open it again
        if (database == null || !database.isOpen()) {
            database = CityDatabaseHelper.getInstance(context).getReadableDatabase();
        }
        // Both readers fetch columns by these result names: _id, city_name, lat, long and
        // province_name.
        Cursor cursor = database.rawQuery("select city._id, city.city_name, city.lat, city.long, province.province_name from city inner join province on city.province = province._id order by province.province_name;",
                null
        );
        return cursor;
    }

    public City findCity(int id) {
        City city;


        // Id 0 never touches the database: its name and coordinates come from preferences, with
        // built-in defaults when unset, and the name also fills the province field.
        if (id == 0) { // shahre faali
            SharedPreferences preferences = context.getSharedPreferences("general_settings", Context.MODE_PRIVATE);
            String cityName = preferences.getString("city_name", "\u062a\u0647\u0631\u0627\u0646");
            // Coordinates are stored as strings, so a non-numeric value makes parseDouble throw
            // NumberFormatException.
            double latitude = Double.parseDouble(preferences.getString("latitude", "35.69973056"));
            double longitude = Double.parseDouble(preferences.getString("longitude", "51.33805"));

            city = new City(id, cityName, cityName, latitude, longitude);
            return city;
        }


        Cursor cursor = openCityCursor();
        try {
            cursor.moveToFirst();
            // Linear scan that returns at the first matching _id; the finally block still closes
            // the cursor on that return.
            while (!cursor.isAfterLast()) {
                int currentId = cursor.getInt(cursor.getColumnIndex("_id"));
                if (currentId == id) {
                    String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                    String provinceName = cursor.getString(cursor.getColumnIndex("province_name"));
                    int cityId = cursor.getInt(cursor.getColumnIndex("_id"));
                    double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
                    double longitude = cursor.getDouble(cursor.getColumnIndex("long"));
                    city = new City(cityId, cityName, provinceName, latitude, longitude);
                    return city;
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        // An id with no matching row gives null.
        return null;
    }

    public List<City> getAllCities() {
        List<City> cities = new ArrayList<>();

        Cursor cursor = openCityCursor();
        try {
            cursor.moveToFirst();
            // On an empty result isAfterLast is already true, so an empty list comes back.
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(cursor.getColumnIndex("city_name"));
                String provinceName = cursor.getString(cursor.getColumnIndex("province_name"));
                int cityId = cursor.getInt(cursor.getColumnIndex("_id"));
                double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
                double longitude = cursor.getDouble(cursor.getColumnIndex("long"));
                City city = new City(cityId, name, provinceName, latitude, longitude);

                cities.add(city);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return cities;
    }
}
