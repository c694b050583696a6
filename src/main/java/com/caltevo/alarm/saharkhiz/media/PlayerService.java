/*
 * Plays a ringing alarm as a service that can be both started and bound. Each start command loads
 * the alarm, either a stored one by id or the preview copy, and replaces any earlier AlarmPlayer
 * and volume observer. It then starts vibration and playback. Depending on the alarm's settings it
 * ramps the alarm stream volume up over about a minute, registers a VolumeObserver on system
 * settings, and schedules a louder alert loop after a delay given in minutes. Pending ramp ticks
 * and the delayed alert sit on handlers that onDestroy cancels, and once unregisterObserver has
 * run, later registrations do nothing.
 */
package com.caltevo.alarm.saharkhiz.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.caltevo.alarm.saharkhiz.AlarmScreenActivity;
import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmPreferences;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingsManager;

public class PlayerService extends Service {

    final private IBinder binder = new PlayerBinder();
    AlarmPlayer audioPlayer;

    VolumeObserver observer;

    Runnable startRunnable, volumeRunnable;
    Handler startHandler, volumeHandler;
    Alarm alarm;
    static Vibrator vibrator;
    int alarmId;
    /**
     * Static, so every instance shares this countdown. It starts at 60 and the ramp takes 5 off
     * per tick, which gives 12 ticks.
     */
    static int fadeCounter;
    /**
     * Running ramp level. Each tick adds the step, and the stream is set to the integer part.
     */
    float volume = 1.0f;

    Context context;
    /**
     * Set for strict alarms so that, when the volume ramps, the observer is registered only by the
     * ramp's last tick.
     */
    boolean observeOnFinish = false;
    /**
     * Latches true in unregisterObserver, after which registerObserver does nothing for the rest
     * of this instance.
     */
    boolean observerUnregistered = false;

    /**
     * After alarm.loudAlert minutes, switches to the alert loop and swaps the volume observer for
     * one built with the alarm stream's maximum volume. For example, 3 gives 3 * 60 * 1000 =
     * 180000 ms.
     */
    void scheduleLoudAlert() {

        startRunnable = new Runnable() {
            @Override
            public void run() {
                if (audioPlayer != null) {
                    audioPlayer.playAlertLoop();
                    AlarmScreenActivity.isPlaying = true;
                    getApplicationContext().getContentResolver().unregisterContentObserver(observer);
                    observer=new VolumeObserver(new Handler(), getApplicationContext(),audioPlayer.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
                    registerObserver();
                }
            }
        };

        startHandler = new Handler();
        startHandler.postDelayed(startRunnable, alarm.loudAlert * 60 * 1000);
    }

    // Raises the alarm stream volume step by step from silence up to the desired level
    void rampVolume(int desiredVolume) {
        // The ramp uses twelve equal steps. For desiredVolume 6 the step is 0.5, so with volume
        // starting at 1.0 the first tick sets the stream to (int) 1.5 = 1.
        final float step = desiredVolume / 12f;
        if (audioPlayer.audioManager == null)
            audioPlayer.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Starts from silence so the ramp rises from zero.
        audioPlayer.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);

        volumeHandler = new Handler();
        volumeRunnable = new Runnable() {
            @Override
            public void run() {
                // fadeCounter runs 60, 55, ... 0 over twelve ticks 5 s apart. The run that finds
                // it at 0 ends the ramp.
                if (fadeCounter > 0) {
                    volume += step;
                    if (audioPlayer != null) {
                        audioPlayer.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, (int) volume, 0);
                    }
                    fadeCounter -= 5;
                    // Reassigning volumeHandler before each post keeps it pointing at the handler
                    // that holds the pending tick, which is the one stopVolumeRamp clears.
                    volumeHandler = new Handler();
                    volumeHandler.postDelayed(volumeRunnable, 5000);
                } else {
                    if (observeOnFinish) registerObserver();
                    // Reset so the next ramp again gets twelve ticks.
                    fadeCounter = 60;
                    if (audioPlayer != null) {
                        // The final step lands exactly on the player's target volume, whatever the
                        // truncated fractional steps reached.
                        audioPlayer.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioPlayer.targetVolume, 0);

                    }

                }

            }

        };
        // The first tick runs after 50 ms rather than a full 5 s.
        volumeHandler.postDelayed(volumeRunnable, 50);
    }

    boolean shouldVibrate() {
        return (alarm != null) && (alarm.vibrate != 0);
    }

    /**
     * Watches every change under the system settings URI, descendants included. Errors are
     * printed, not thrown.
     */
    public void registerObserver() {
        if (!observerUnregistered) {
            try {
                if(observer!=null) {
                    getApplicationContext().getContentResolver().registerContentObserver(
                            android.provider.Settings.System.CONTENT_URI, true,
                            observer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterObserver() {
        observerUnregistered = true;
        try {
            if(observer!=null) {
                getApplicationContext().getContentResolver().unregisterContentObserver(observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startVibration() {
        // The pattern waits 0 ms, vibrates 1000 ms and pauses 1000 ms. Repeat index 0 loops it
        // until stopVibration cancels.
        long[] vibrationPattern = {0, 1000, 1000};

        if (shouldVibrate()) {

            // The vibrator is static, so it is fetched once and reused by later instances.
            if (vibrator == null)
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(vibrationPattern, 0);
        }
    }

    public void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void stopVolumeRamp() {
        if (volumeHandler != null)
            volumeHandler.removeCallbacksAndMessages(null);
    }

    public void pausePlayer() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
    }

    /**
     * Nulling the field makes the pause, resume and release calls and the pending runnables skip
     * their player work.
     */
    public void releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer.stopAlarm();
        }
        audioPlayer = null;
    }

    public void resumePlayer() {
        if (audioPlayer != null) {
            audioPlayer.resumePlayback();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        context = getApplicationContext();
        // Resets the shared counter so a ramp begins with twelve ticks.
        fadeCounter = 60;
    }

    @Override
    public void onDestroy() {
        // Stops output first, then cancels any pending delayed start and ramp ticks, and
        // unregisters the observer.
        stopVibration();
        releasePlayer();
        if (startHandler != null)
            startHandler.removeCallbacksAndMessages(null);
        stopVolumeRamp();
        unregisterObserver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isPreview = false;
        if (intent != null) {
            // A missing extra or a null intent falls back to alarm id 1.
            alarmId = intent.getIntExtra("com.mzitech.android.saharkhiz.PlayerService.AlarmID", 1);
            isPreview = intent.getBooleanExtra("com.mzitech.android.saharkhiz.PlayerService.IS_PREVIEW", false);
        } else {
            alarmId = 1;
        }

        if (isPreview) {
            alarm = AlarmPreferences.loadPreviewAlarm(context);
        } else {
            alarm = AlarmSettingsManager.getAlarm(this, alarmId,true);
        }

        // An alarm that fires while another rings takes its place: the earlier player and volume
        // lock end here, or nothing could stop them.
        releasePlayer();
        if (observer != null) getApplicationContext().getContentResolver().unregisterContentObserver(observer);
        audioPlayer = new AlarmPlayer(context, alarm.volume, alarm);

        observer=new VolumeObserver(new Handler(), getApplicationContext(),audioPlayer.targetVolume);

        // Ids 3 through 10 skip the ramp, the observer and the loud alert; only vibration and
        // playback start for them.
        if (alarmId < 3 || alarmId > 10) {
            // For a strict alarm the observer is registered at once, or by the ramp's last tick
            // when the volume ramps.
            if (alarm.strict > 0) {
                observeOnFinish = true;

                if (alarm.increasingVolume > 0)
                    rampVolume(audioPlayer.targetVolume);
                else
                    registerObserver();
            } else if (alarm.increasingVolume > 0) {
                rampVolume(audioPlayer.targetVolume);

            }
            if (alarm.loudAlert > 0) scheduleLoudAlert();
        }

        startVibration();
        audioPlayer.startAlarm();
        Log.d("======mz", "PlayerService onStartCommand : mAlarmID = " + alarmId);
        // With START_NOT_STICKY, the system does not restart the service after killing it unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * Lets in-process clients reach the service instance directly.
     */
    public class PlayerBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }
}
