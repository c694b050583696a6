/*
 * Scans barcodes with the camera over the lock screen, either returning whatever code is read
 * (request type 1) or accepting only the expected code to dismiss a ringing alarm. It binds to
 * PlayerService between onStart and onStop so the mute button can pause sound and vibration.
 * Muting runs a countdown kept in static AlarmPlayer fields, and unmute resumes playback when it
 * reaches zero. onPause stops the camera and unmutes, and the finished flag set by finishAccepted
 * keeps that from restarting the sound after the right code is scanned.
 */
package com.caltevo.alarm.saharkhiz.camera;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.Result;
import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.GeneralSettings;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.media.AlarmPlayer;
import com.caltevo.alarm.saharkhiz.media.PlayerService;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BarcodeActivity extends Activity implements ZXingScannerView.ResultHandler {
    /**
     * Replaced in onCreate by the intent extra; handleResult calls equals on it, so the extra must
     * be supplied for any request type other than 1.
     */
    String expectedBarcode = "";

    @BindView(R.id.scanner_view)
    ZXingScannerView mScannerView;

    @BindView(R.id.mute_btn)
    ImageView muteButton;

    @BindView(R.id.mute_timer_label)
    TextView muteTimerTxtVw;

    /**
     * On connect, casts the binder to PlayerService.PlayerBinder and keeps the service; until then
     * playerService is null, which mute and unmute check before using it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override

        public void onServiceConnected(ComponentName className, IBinder service) {
            PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
            playerService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            serviceBound = false;
        }
    };

    PlayerService playerService;
    /**
     * Set from bindService's return in onStart and again on connect; onStop reads it to decide
     * whether to unbind.
     */
    boolean serviceBound;

    /**
     * Replaced on every countdown tick, so mute and unmute clear pending callbacks through the
     * latest instance.
     */
    Handler handler;
    Runnable muteRunnable;
    /**
     * 1 returns any scanned code; any other value (default 2) requires expectedBarcode, and only 2
     * shows the mute button.
     */
    int requestType;
    /**
     * Boxed flag set false in onCreate before any lifecycle call reaches unmute, where it is
     * unboxed.
     */
    Boolean finished;

    /**
     * Lets the alarm screen appear over the keyguard, dismiss it, turn the screen on and keep it
     * on; called before setContentView in onCreate.
     */
    private void showOverLockScreen() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
    }

    private void updateMuteButton() {
        // Each mute increments muteCount, so the button stays hidden once it reaches 3.
        if (!AlarmPlayer.silenced && AlarmPlayer.muteCount < 3) {
            muteButton.setVisibility(View.VISIBLE);
            muteButton.setClickable(true);
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BarcodeActivity.this.mute();
                }
            });
        } else {
            muteButton.setClickable(false);
            muteButton.setVisibility(View.GONE);
        }
    }

    /**
     * muteSecondsLeft serves as the remaining mute seconds. Each tick shows it, decrements it and
     * reposts itself after one second, and unmute runs at zero. Starting from 60, the label shows
     * 60 down to 1 and sound resumes about 59 seconds after muting.
     */
    private void startMuteTimer() {
        handler = new Handler();
        muteRunnable = new Runnable() {
            @Override
            public void run() {
                if (muteTimerTxtVw != null) {
                    muteTimerTxtVw.setVisibility(View.VISIBLE);
                    muteTimerTxtVw.setText(DigitConverter.convert(String.valueOf(AlarmPlayer.muteSecondsLeft)));
                }
                AlarmPlayer.muteSecondsLeft--;
                if (AlarmPlayer.muteSecondsLeft > 0) {
                    // A fresh handler is stored so a later mute or unmute cancels this pending
                    // tick.
                    handler = new Handler();
                    handler.postDelayed(muteRunnable, 1000L);
                } else {
                    BarcodeActivity.this.unmute();
                }
            }
        };
        // First tick after 50 ms so the countdown label appears almost at once.
        handler.postDelayed(muteRunnable, 50L);
    }
    /**
     * Cancels any running countdown before starting a new one, so two timers never decrement
     * muteSecondsLeft together; the countdown starts from whatever value onCreate or unmute last
     * reset.
     */
    private void mute()
    {
        if (handler != null){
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
        AlarmPlayer.silenced = true;
        AlarmPlayer.muteCount++;
        startMuteTimer();
    }
    /**
     * Reached from the countdown at zero and from onPause, so leaving the screen mid-mute also
     * restores sound unless the alarm was already accepted.
     */
    private void unmute()
    {
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        if (!finished) {
            if (playerService != null)
            {
                playerService.resumePlayer();
                playerService.startVibration();
            }
            if (muteTimerTxtVw != null)
            {
                muteTimerTxtVw.setVisibility(View.GONE);
            }
            AlarmPlayer.silenced = false;
            // Resets the countdown so the next mute runs a full 60 seconds again.
            AlarmPlayer.muteSecondsLeft = 60;
            updateMuteButton();
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context for Calligraphy so the inflated views get its fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOverLockScreen();

        Intent intent = getIntent();
        expectedBarcode = intent.getStringExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_STRING");
        requestType = intent.getIntExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_REQUEST_TYPE", 2);
        finished = false;
        // Each new activity instance starts with a full 60-second mute.
        AlarmPlayer.muteSecondsLeft = 60;
        setContentView(R.layout.activity_barcode);
        // Binds the annotated views; they are null before this, so it must follow setContentView.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        mScannerView.stopCamera();
        unmute();
        super.onPause();
    }

    public void finishAccepted()
    {
        // Set before finish() so the onPause that follows skips the resume in unmute.
        finished = true;
        Intent returnIntent = new Intent();
        // Accepted result carries no extras; the caller only needs RESULT_OK.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
        // Only the alarm-dismiss mode evaluates the mute button; type 1 leaves it as the layout
        // sets it.
        if (requestType == 2)
            updateMuteButton();
    }
    @Override
    protected void onStart() {
        super.onStart();
        Intent serviceIntent = new Intent(this, PlayerService.class);
        serviceBound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds whenever onStart's bind succeeded, even if the connection has not arrived yet.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
    @Override
    public void handleResult(Result rawResult) {
        Log.v("QR__CODE", rawResult.getText()); // Prints scan results
        Log.v("QR__CODE", rawResult.getBarcodeFormat().toString());
        // Type 1 takes the first code read; otherwise the text must match expectedBarcode exactly,
        // case included.
        if (requestType == 1)
        {
            Toast.makeText(this, R.string.barcode_new, Toast.LENGTH_LONG).show();
            this.finishWithBarcode(rawResult.getText());
        } else
        {
            if (expectedBarcode.equals(rawResult.getText()))
            {
                Toast.makeText(this, R.string.barcode_accepted, Toast.LENGTH_SHORT).show();
                this.finishAccepted();
            }
            else {
                // Keep scanning for the expected code
                mScannerView.resumeCameraPreview(this);
                Toast.makeText(this, R.string.barcode_rejected, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Returns the scanned text under the same extra key that onCreate reads the expected code
     * from.
     */
    public void finishWithBarcode(String barcode)
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_STRING", barcode);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is lost and the prevent-shutdown setting is on; it then broadcasts
        // ACTION_CLOSE_SYSTEM_DIALOGS to close the system dialog that took focus.
        if (hasFocus || !GeneralSettings.isPreventShutdown()) {
            return;
        }

        Log.d(BarcodeActivity.class.getSimpleName(), "Lost focus !");
        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(closeDialog);
    }
}
