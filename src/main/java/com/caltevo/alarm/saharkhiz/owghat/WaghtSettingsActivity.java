/*
 * Hosts WaghtSettingFragment in a fixed container and defines the intent extra that carries the
 * alarm id the fragment reads. The base context is wrapped for Calligraphy fonts. The fragment is
 * added only when the container is empty, so a recreated activity keeps the restored fragment
 * instead of adding a second one.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.caltevo.alarm.saharkhiz.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WaghtSettingsActivity extends AppCompatActivity {
    static String alarmIdExtra = "com.mzitech.android.saharkhiz.owghat.EXTRA_ALARM_ID";


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK without saving. The fragment's save and discard buttons set their
        // own results before finishing.
        setResult(RESULT_OK);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waght_settings);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.owghat_settings_fragment_container);
        if (fragment == null) {
            fragment = new WaghtSettingFragment();
            fragmentManager.beginTransaction().add(R.id.owghat_settings_fragment_container, fragment).commit();

        }
    }
}
