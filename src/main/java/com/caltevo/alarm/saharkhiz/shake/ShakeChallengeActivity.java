/*
 * Runs the shake-to-dismiss alarm challenge. A ShakeSensorListener registered in onCreate reports
 * each detected shake to onShake, which counts it against the target from the launching intent,
 * updates the counter and the circular progress bar, and finishes with RESULT_OK once the target
 * is met. From onStart to onStop the screen stays bound to PlayerService, so a tap on the mute
 * icon can pause the alarm sound and vibration for five seconds after a shake. Window flags let
 * the screen show over the lock screen and keep the display lit.
 */
package com.caltevo.alarm.saharkhiz.shake;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.GeneralSettings;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.media.AlarmPlayer;
import com.caltevo.alarm.saharkhiz.media.PlayerService;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShakeChallengeActivity extends Activity
        implements ShakeSensorListener.ShakeListener {

    @BindView(R.id.shake_challenge_mute_ic)
    ImageView mute_ic;

    @BindView(R.id.shake_number_textView)
    TextView shakeNumberTextview;

    @BindView(R.id.shake_your_phone_text_view)
    TextView shakeYourPhoneTV;

    @BindView(R.id.shakeCircularProgressbar)
    CircularProgressBar circularProgressBar;

    /**
     * Target number of shakes, read from EXTRA_SHAKE_NUMBER in onCreate with 10 when the extra is
     * absent; onShake divides by it to get the percentage.
     */
    int shakeCount;
    int shakesDone;

    /**
     * muted is set only by tapping the mute icon and is cleared by both onPause and onResume, so
     * the mute must be tapped again after the screen comes back; challengeDone keeps a pending
     * resume task from restarting the sound after the target is met.
     */
    boolean muted, challengeDone;

    boolean serviceBound;
    PlayerService playerService;
    Handler handler;
    Runnable resumeMusicTask;
    ShakeSensorListener shakeSensorListener;
    /**
     * serviceBound is set from bindService in onStart, and onStop checks it before unbinding.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast succeeds only when PlayerService hands back its PlayerBinder. Until this
            // runs, playerService stays null, and onShake checks for that before each use.
            PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
            playerService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            serviceBound = false;
        }
    };

    private void keepScreenOn() {
        // Together these flags let the alarm screen appear over the keyguard, wake the display and
        // keep it lit while the user shakes.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    public void onShake() {
        // The label and percentage include this shake. With shakeCount 10 and this the 3rd shake,
        // the label shows 3 and the bar shows 30.
        shakesDone++;
        shakeNumberTextview.setText(DigitConverter.convert(String.valueOf(shakesDone)));
        int percent = shakesDone * 100 / shakeCount;
        updateProgress(percent);
        // The shake that reaches shakeCount completes the challenge. With shakeCount 10, shakes 1
        // to 9 count up and the 10th finishes.
        if (shakesDone < shakeCount) {
            // AlarmPlayer.silenced is a shared static flag, so while it is true, further shakes
            // neither pause again nor post another resume task.
            if (muted && !AlarmPlayer.silenced) {
                if (playerService != null) {
                    playerService.pausePlayer();
                    playerService.stopVibration();
                    AlarmPlayer.silenced = true;
                }
                // The task posted below restarts playback and vibration 5000 ms after the shake
                // that silenced them and clears the shared flag, unless the challenge has finished
                // by then.
                handler = new Handler();
                resumeMusicTask = new Runnable() {
                    @Override
                    public void run() {
                        if (playerService != null && !challengeDone) {
                            playerService.resumePlayer();
                            playerService.startVibration();
                            AlarmPlayer.silenced = false;
                        }
                    }
                };
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(resumeMusicTask, 5000);
            }
        } else {// challenge completed
            // This is set before finishing so that a resume task that still runs sees the
            // challenge done and leaves the sound off.
            challengeDone = true;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            finishWithResult();
        }
    }

    /**
     * Restyles the bar on every call, then animates from its current progress to percent over 500
     * ms; onCreate calls it with 0 to draw the empty ring.
     */
    void updateProgress(int percent) {
        circularProgressBar.setColor(ContextCompat.getColor(this, R.color.blue_light));
        circularProgressBar.setBackgroundColor(ContextCompat.getColor(this, R.color.grayVeryLight));
        circularProgressBar.setProgressBarWidth(getResources().getDimension(R.dimen.progressBarWidth));
        circularProgressBar.setBackgroundProgressBarWidth(getResources().getDimension(R.dimen.backgroundProgressBarWidth));
        circularProgressBar.setProgressWithAnimation(percent, 500);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reached only from onShake when the target is met; the result intent carries no extras.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shakesDone = 0;
        serviceBound = false;
        challengeDone = false;
        SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Sensor callbacks arrive on the main thread, so none reaches onShake before onCreate
        // returns and the views below are bound.
        shakeSensorListener = new ShakeSensorListener(this);
        shakeSensorListener.registerSensor(mSensorManager);
        keepScreenOn();
        setContentView(R.layout.activity_shake_challenge);
        ButterKnife.bind(this);

        shakeCount = getIntent().getIntExtra(EXTRA_SHAKE_NUMBER, 10);

        String shakeCountString = DigitConverter.convert(String.valueOf(shakeCount));
        shakeNumberTextview.setText(DigitConverter.convert(String.valueOf(0)));
        updateProgress(0);
        shakeYourPhoneTV.setText(getString(R.string.shake_phone_text, shakeCountString));
        mute_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only arms the mute; nothing is paused until the next shake reaches onShake.
                // The icon stays hidden until onResume shows it again.
                muted = true;
                Toast.makeText(ShakeChallengeActivity.this, R.string.shakeChallengeMuteToast, Toast.LENGTH_LONG).show();
                mute_ic.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in onCreate, so the accelerometer is let go only with the screen.
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(shakeSensorListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        muted = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        muted = false;
        if (mute_ic != null) {
            mute_ic.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts PlayerService if it is not running; playerService is filled
        // later by the connection callback.
        serviceBound = bindService(new Intent(this, PlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unbindService throws for a connection that was never registered, so it runs only when
        // bindService reported success.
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
        // When preventShutdown is on, losing focus broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, asking
        // open system dialogs to close while the alarm is shown.
        if (!hasFocus) {
            if (GeneralSettings.isPreventShutdown()) {
                Log.d("ShakeChallengeActivity", "Lost focus !");
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
    }

    //Extras
    public static final String EXTRA_SHAKE_NUMBER = "com.mzitech.android.saharkhiz.shake.EXTRA_SHAKE_NUMBER";

}
