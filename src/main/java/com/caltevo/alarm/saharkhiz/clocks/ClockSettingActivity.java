/*
 * Activity that hosts a ClockSettingFragment in its container and, like GeneralSettingsActivity,
 * wraps its context with Calligraphy.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.caltevo.alarm.saharkhiz.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ClockSettingActivity extends AppCompatActivity {


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.clock_setting_fragment_container);
        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when the container is empty, avoiding a duplicate.
        if (fragment == null) {
            fragment = new ClockSettingFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.clock_setting_fragment_container, fragment)
                    .commit();
        }
    }

}
