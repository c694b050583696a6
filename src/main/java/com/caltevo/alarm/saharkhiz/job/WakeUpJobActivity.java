/*
 * Shows an empty layout over the lock screen, using window flags set in onCreate that turn the
 * screen on and dismiss a non-secure keyguard, then closes itself 114 ms after onPostResume.
 */
package com.caltevo.alarm.saharkhiz.job;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.R;

public class WakeUpJobActivity extends AppCompatActivity {

    private void showOverLockScreen() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WakeUpJobActivity", "onCreate");
        setContentView(R.layout.activity_wake_up_job);
        ButterKnife.bind(this);
        showOverLockScreen();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The Handler is created on the UI thread, so finish runs there once the delay elapses;
        // the activity does nothing else before closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 114);

    }
}
