package com.caltevo.alarm.saharkhiz.camera;

/**
 * Holds one integer photo id, fixed when the item is constructed.
 */
public class PhotoItem {

    private int id;

    public PhotoItem(int aId) {
        id = aId;
    }

    public int getId() {
        return id;
    }
}
