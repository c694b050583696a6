/*
 * Makes the user raise the light-sensor reading above a threshold, showing the reading and a
 * progress ring along the way, and then finishes with RESULT_OK. The threshold comes from an
 * intent extra and is 100 when the extra is absent. While the screen is running, the activity
 * binds to PlayerService so its mute button can pause playback and vibration for a 60-second
 * countdown. Mute state lives in static AlarmPlayer fields shared with other code. Leaving the
 * screen ends any mute, and window flags keep the screen visible over the lock screen.
 */
package com.caltevo.alarm.saharkhiz.light;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.GeneralSettings;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.media.AlarmPlayer;
import com.caltevo.alarm.saharkhiz.media.PlayerService;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LightChallengeActivity extends AppCompatActivity implements SensorEventListener {
    @BindView(R.id.light_challenge_mute_ic)
    ImageView muteButton;
    @BindView(R.id.light_challenge_mute_timer_tv)
    TextView muteTimerTxtVw;
    /**
     * Null until onServiceConnected runs, which is why every call on it is guarded.
     */
    PlayerService playerService;
    boolean serviceBound;
    @BindView(R.id.lightTextview)
    TextView lightTextview;
    @BindView(R.id.lightCircularProgressbar)
    CircularProgressBar circularProgressBar;
    /**
     * Holds the pending countdown tick; startMuteCountdown replaces it each second, and mute,
     * resetMute and finishChallenge cancel whatever it has queued.
     */
    Handler handler;
    Runnable muteCountdownRunnable;
    /**
     * Compared against the raw sensor value, which for the light sensor is in lux.
     */
    int sensitivity;
    /**
     * A boxed Boolean that onCreate sets to false before resetMute can unbox it; it becomes true
     * once the challenge is finished.
     */
    Boolean dismissed;
    private SensorManager sensorManager;
    private Sensor lightSensor;
    /**
     * The cast assumes PlayerService hands back its PlayerBinder; any other binder type would
     * throw ClassCastException.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PlayerService.PlayerBinder playerBinder = (PlayerService.PlayerBinder) service;
            playerService = playerBinder.getService();
            // Already set from bindService in onStart, so onStop unbinds even before a connection
            // is made.
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * Each mute increments AlarmPlayer.muteCount. The button is offered only while that is
     * below 3 and no mute is running. Both are static fields shared with AlarmPlayer.
     */
    private void updateMuteButton() {
        if (AlarmPlayer.muteCount < 3 && !AlarmPlayer.silenced) {
            muteButton.setVisibility(View.VISIBLE);
            muteButton.setClickable(true);
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mute();
                }
            });
        } else {
            muteButton.setClickable(false);
            muteButton.setVisibility(View.GONE);
        }
    }

    private void setWindowFlags() {
        // Beyond the flags WakeUpJobActivity uses, FLAG_KEEP_SCREEN_ON stops the screen timing out
        // while the user works on the challenge.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    /**
     * AlarmPlayer.muteSecondsLeft is the countdown here. The first tick comes after 50 ms, then one
     * per second, each showing the value before decrementing it. Starting from 60, it shows 60
     * down to 1 and then calls resetMute.
     */
    private void startMuteCountdown() {
        handler = new Handler();
        muteCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                // The view is null after LightChallengeUnbinder.unbind, in which case only the
                // counter keeps running.
                if (muteTimerTxtVw != null) {
                    muteTimerTxtVw.setVisibility(View.VISIBLE);
                    muteTimerTxtVw.setText(DigitConverter.convert(String.valueOf(AlarmPlayer.muteSecondsLeft)));
                }
                AlarmPlayer.muteSecondsLeft--;
                if (AlarmPlayer.muteSecondsLeft > 0) {
                    // A fresh Handler is stored on each tick so the field always refers to the one
                    // holding the next queued run, which is the one removeCallbacksAndMessages
                    // must be called on.
                    handler = new Handler();
                    handler.postDelayed(muteCountdownRunnable, 1000);
                } else {
                    resetMute();
                }
            }
        };
        handler.postDelayed(muteCountdownRunnable, 50);
    }

    private void mute() {
        // Cancels a queued tick first so a leftover countdown cannot run alongside the new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (playerService != null) {
            playerService.pausePlayer();
            playerService.stopVibration();
        }
        if (muteButton != null) {
            muteButton.setClickable(false);
            muteButton.setVisibility(View.GONE);
        }
        // Set before startMuteCountdown so updateMuteButton keeps the button hidden while the mute
        // lasts. The third mute brings muteCount to 3, after which the button stays hidden even
        // when the mute ends.
        AlarmPlayer.silenced = true;
        AlarmPlayer.muteCount++;
        startMuteCountdown();
    }

    private void resetMute() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // After finishChallenge, only the queued tick is cancelled, so sound and vibration are not
        // restarted as the activity closes.
        if (!dismissed) {
            if (playerService != null) {
                playerService.resumePlayer();
                playerService.startVibration();
            }
            if (muteTimerTxtVw != null) {
                muteTimerTxtVw.setVisibility(View.GONE);
            }
            AlarmPlayer.silenced = false;
            // Restores the full 60 seconds for the next mute, since startMuteCountdown counts the
            // static value down to 0.
            AlarmPlayer.muteSecondsLeft = 60;
            updateMuteButton();
        }
    }

    /**
     * attachBaseContext for calligraphy
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceBound = false;
        dismissed = false;
        // The static countdown may have been left part-way by an earlier run, so each new screen
        // starts from 60.
        AlarmPlayer.muteSecondsLeft = 60;

        setContentView(R.layout.activity_light_challenge);

        ButterKnife.bind(this);

        setWindowFlags();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        sensitivity = getIntent().getIntExtra("com.mzitech.android.saharkhiz.light.EXTRA_LIGHT_SENSITIVITY", 100);

        circularProgressBar = findViewById(R.id.lightCircularProgressbar);
    }

    @Override
    protected void onPause() {
        // unregister listener
        sensorManager.unregisterListener(this);
        // Ends any mute on leaving the screen, which resumes playback and vibration unless the
        // challenge was finished.
        resetMute();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register this class as a listener for the light sensor
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);

        //Updating mute button
        updateMuteButton();
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // update text views with light value
        int lightVal = Math.round(event.values[0]);
        lightTextview.setText(getString(R.string.light_challenge_hint, DigitConverter.convert(String.valueOf(lightVal))));

        // Progress is the rounded reading as a percentage of the threshold, using integer
        // division: 37 lux against 100 gives 37, and 250 against 200 gives 125.
        updateProgress(lightVal * 100 / sensitivity);

        // stop if light level is above max
        if (event.values[0] > sensitivity) {
            // Reached only when the unrounded float exceeds the threshold, so 100.4 against 100
            // finishes even though progress shows exactly 100, while a reading equal to the
            // threshold does not.
            finishChallenge();
        }
    }

    public void finishChallenge() {
        // Set before finish so the resetMute call in the onPause that follows does not resume the
        // player or vibration.
        dismissed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // set result to calling activity
        setResult(android.app.Activity.RESULT_OK, new Intent());
        finish();
    }

    void updateProgress(int progress) {
        // Colours and widths are reapplied on every sensor event, and then the ring animates to
        // the new value over 500 ms.
        circularProgressBar.setColor(ContextCompat.getColor(this, R.color.yellow));
        circularProgressBar.setBackgroundColor(ContextCompat.getColor(this, R.color.grayVeryLight));
        circularProgressBar.setProgressBarWidth(getResources().getDimension(R.dimen.progressBarWidth));
        circularProgressBar.setBackgroundProgressBarWidth(getResources().getDimension(R.dimen.backgroundProgressBarWidth));
        circularProgressBar.setProgressWithAnimation(progress, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent playerServiceIntent = new Intent(this, PlayerService.class);
        serviceBound = bindService(playerServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // onServiceDisconnected also clears the flag, in which case no unbind is attempted here.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window loses focus and GeneralSettings.isPreventShutdown() is on, the
        // close-system-dialogs broadcast asks open system windows, such as the notification shade,
        // to close.
        if (!hasFocus && GeneralSettings.isPreventShutdown()) {
            Log.d("LightChallengeActivity", "Lost focus !");
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(closeDialog);
        }
    }
}
