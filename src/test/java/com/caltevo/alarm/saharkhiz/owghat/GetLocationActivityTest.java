/*
 * Opens GetLocationActivity the way MainActivity does, from its toolbar city button, and checks
 * which inputs finish it with a location and which keep it open. setUp leaves MainActivity paused
 * and stopped with its request intent kept, so returnToMain can hand the result back and bring
 * MainActivity to the front. Tests that set a place then compare MainActivity's prayer times with
 * times computed for the same place.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.caltevo.alarm.saharkhiz.DataReset;
import com.caltevo.alarm.saharkhiz.MainActivity;
import com.caltevo.alarm.saharkhiz.MainActivityTest;
import com.caltevo.alarm.saharkhiz.StandInStore;
import com.caltevo.alarm.saharkhiz.data.City;
import com.caltevo.alarm.saharkhiz.data.CityListActivity;
import com.caltevo.alarm.saharkhiz.data.CityRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GetLocationActivityTest {
    ActivityController<MainActivity> mainScreen;
    MainActivity main;
    GetLocationActivity location;
    Intent locationRequest;

    @Before
    public void setUp() throws Exception {
        DataReset.reset();
        StandInStore.install(RuntimeEnvironment.getApplication());
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        // The click starts the location screen for a result; that intent is popped and used to
        // build it.
        main.toolbarCityTitleButton.performClick();
        // MainActivity is paused and stopped as when another activity covers it, so the restart in
        // returnToMain matches a real return.
        mainScreen.pause().stop();
        locationRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        location = Robolectric.buildActivity(GetLocationActivity.class, locationRequest).setup().get();
    }

    /** Hands the location screen's result back to the main screen, and brings it back to the front, as Android does on finish(). */
    void returnToMain() {
        ShadowActivity shadow = shadowOf(location);
        // Fails the test here when the screen did not finish with RESULT_OK, before anything is
        // handed back.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(main).receiveResult(locationRequest, shadow.getResultCode(), shadow.getResultIntent());
        // Idling after resume lets MainActivity finish updating from the new location.
        mainScreen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingACityInTheListChangesTheTimes() {
        // The list choice starts CityListActivity for a result, and the list screen is built from
        // that intent.
        location.selectFromListSection.performClick();
        Intent listRequest = shadowOf(location).getNextStartedActivityForResult().intent;
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class, listRequest).setup().get();
        RecyclerView cities = list.findViewById(com.caltevo.alarm.saharkhiz.R.id.fehrest_recycler_view);
        // The first laid-out row is clicked, and its city id comes back in the result intent.
        cities.getChildAt(0).performClick();
        Intent picked = shadowOf(list).getResultIntent();
        shadowOf(location).receiveResult(listRequest, shadowOf(list).getResultCode(), picked);
        returnToMain();
        // The expected times are computed for the city with that id.
        City city = new CityRepository(main).findCity(picked.getIntExtra("city_id", -1));
        MainActivityTest.assertTimesOf(main, new PrayerTimes(city), city.getName());
    }

    @Test
    public void savingWithAnEmptyCoordinateOpensTheCityListAndStays() {
        location.manualInputSection.performClick();
        // Only the latitude is typed, so saving opens the city list and keeps the screen open.
        location.latEdittext.setText("29.5918");
        location.saveButton.performClick();
        assertFalse(location.isFinishing());
        assertEquals(CityListActivity.class.getName(), shadowOf(location).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aLatitudeThatIsNoNumberIsNotSaved() {
        location.manualInputSection.performClick();
        location.latEdittext.setText(".");
        // A lone dot is no number, so the save is refused even with a valid longitude beside it.
        location.longEdittext.setText("52.5837");
        location.saveButton.performClick();
        new CityRepository(main).findCity(0); // what the next start reads still parses
        assertFalse(location.isFinishing());
    }

    @Test
    public void typedCoordinatesAreUsed() {
        location.manualInputSection.performClick();
        location.latEdittext.setText("29.5918");
        location.longEdittext.setText("52.5837");
        location.manualCityEdittext.setText("شیراز");
        location.saveButton.performClick();
        returnToMain();
        // Expects times for the typed coordinates, shown under the typed city name.
        MainActivityTest.assertTimesOf(main, new PrayerTimes(new City(0, "شیراز", "شیراز", 29.5918, 52.5837)), "شیراز");
    }
}
