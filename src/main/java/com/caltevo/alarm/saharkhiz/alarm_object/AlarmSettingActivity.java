/*
 * Hosts the alarm-setting screen: it applies the Calligraphy context wrapper and places one
 * AlarmSettingFragment in its container.
 */
package com.caltevo.alarm.saharkhiz.alarm_object;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.caltevo.alarm.saharkhiz.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AlarmSettingActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before any layout is inflated, lets Calligraphy process the views of this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.clock_setting_fragment_container);

        // After a rotation or a process restore, the fragment manager already holds the fragment.
        // Adding one only when none is found keeps a second copy from being stacked in the
        // container.
        if (fragment == null) {
            fragment = new AlarmSettingFragment();
            manager.beginTransaction()
                    .add(R.id.clock_setting_fragment_container, fragment)
                    .commit();
        }
    }
}
