/*
 * Read-only holder for one city row: id, name, province name and coordinates, all set by the
 * constructor. City defines no equals, so list lookups on it compare object identity.
 */
package com.caltevo.alarm.saharkhiz.data;

public class City {
    private int id;
    private String name;
    private double latitude;
    private double longitude;
    private String provinceName;

    /**
     * The province name comes before the coordinates in this argument list.
     */
    public City(int id, String name, String provinceName, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.provinceName =provinceName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
