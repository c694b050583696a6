package io.nlopez.smartlocation.location.providers;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.location.config.LocationParams;

/**
 * Stand-in for SmartLocation's LocationGooglePlayServicesProvider. It gets the fix through the
 * platform LocationManager: one update from the best enabled provider for the asked accuracy,
 * delivered on the main thread.
 */
public class LocationGooglePlayServicesProvider implements LocationListener {
    private LocationManager manager;
    private OnLocationUpdatedListener listener;

    /** Without Play services there is no settings dialog to show. */
    public void setCheckLocationSettings(boolean checkLocationSettings) {
    }

    /** Starts one location request; the result goes to listener.onLocationUpdated(Location). */
    public void start(Context context, OnLocationUpdatedListener listener, LocationParams params) {
        this.listener = listener;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(params.accuracy);
        String provider = manager.getBestProvider(criteria, true);
        if (provider != null) {
            manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        }
    }

    /** This stand-in opens no settings or fix dialog, so any result just stops the request. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocationUpdated(location);
    }
}
