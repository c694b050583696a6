/*
 * Hosts CityListFragment, which lets the user pick a city and finishes this activity with that
 * choice as its result.
 */
package com.caltevo.alarm.saharkhiz.data;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.caltevo.alarm.saharkhiz.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CityListActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply custom fonts to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_list);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.city_list_fragment_container);
        // After a configuration change the FragmentManager restores the earlier fragment into the
        // container, so a new one is added only on first creation.
        if (fragment == null) {
            CityListFragment cityListFragment = new CityListFragment();
            fm.beginTransaction().add(R.id.city_list_fragment_container, cityListFragment).commit();
        }
    }
}
