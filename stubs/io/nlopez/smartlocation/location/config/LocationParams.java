package io.nlopez.smartlocation.location.config;

import android.location.Criteria;

/** Stand-in for SmartLocation's LocationParams: the accuracy a fix is asked with. */
public class LocationParams {
    /** Low accuracy is enough. */
    public static final LocationParams LAZY = new LocationParams(Criteria.ACCURACY_COARSE);

    public final int accuracy;

    LocationParams(int accuracy) {
        this.accuracy = accuracy;
    }
}
