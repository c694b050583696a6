/*
 * Checks the automatic position button: it asks for the fine location permission, and after the
 * grant a GPS fix fills the latitude field. The activity is built without an intent, and the fix
 * is fed in through the shadow LocationManager.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetLocationAutoTest {
    @Test
    public void autoDetectFillsCoordinates() {
        GetLocationActivity location = Robolectric.buildActivity(GetLocationActivity.class).setup().get();
        LocationManager lm = (LocationManager) location.getSystemService(Context.LOCATION_SERVICE);
        // GPS is reported as enabled so the screen can listen to it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.manualInputSection.performClick();
        location.autoPositionButton.performClick();
        // no Play services here: the screen asks for the permission before it reads a location
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(location).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(location.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow grants the permission, but the result callback is called by hand, since the
        // request does not deliver one here.
        location.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.5);
        fix.setLongitude(52.5);
        // Delivers the fix to the listeners registered after the grant; idling runs any update
        // they posted.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The latitude 29.5 appears as plain decimal text.
        assertEquals("29.5", location.latEdittext.getText().toString());
    }
}
