package io.nlopez.smartlocation.a.b;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import io.nlopez.smartlocation.a.a.b_2;
import io.nlopez.smartlocation.d;

/**
 * Stand-in for SmartLocation's LocationGooglePlayServicesProvider. It gets the fix through the
 * platform LocationManager: one update from the best enabled provider for the asked accuracy,
 * delivered on the main thread.
 */
public class a_2 implements LocationListener {
    private LocationManager manager;
    private d listener;

    /** setCheckLocationSettings: without Play services there is no settings dialog to show. */
    public void a(boolean checkLocationSettings) {
    }

    /** Starts one location request; the result goes to listener.a(Location). */
    public void start(Context context, d listener, b_2 params) {
        this.listener = listener;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(params.accuracy);
        String provider = manager.getBestProvider(criteria, true);
        if (provider != null) {
            manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        }
    }

    /** onActivityResult: this stand-in opens no settings or fix dialog, so any result just stops the request. */
    public void a(int requestCode, int resultCode, Intent data) {
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.a(location);
    }
}
