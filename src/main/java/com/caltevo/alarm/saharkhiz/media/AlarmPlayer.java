/*
 * Plays an alarm as a repeating cycle of a spoken time, an optional recorded voice and a ring
 * sound on the alarm stream, and manages volume, audio focus and ringer mode around it. The
 * constructor saves the current alarm volume, requests focus and applies the chosen level;
 * startAlarm then calls playNextStep, which reads the static phase, starts one sound and moves the
 * phase on. Each sound's completion, error or auto-stop timer calls playNextStep again, so the
 * cycle goes on until stopAlarm releases the player and restores the saved volume. The player,
 * phase and clip index are static and shared by every instance, and each method that creates a
 * player releases the previous one first.
 */
package com.caltevo.alarm.saharkhiz.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.caltevo.alarm.saharkhiz.AlarmScreenActivity;
import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;
import com.caltevo.alarm.saharkhiz.clocks.GenderConstants;
import com.caltevo.alarm.saharkhiz.RandomUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself as focus listener in the constructor and as completion, error and prepared
 * listener in prepareAndPlay; clips started by playClip and playAlertLoop use their own anonymous
 * listeners instead, so only sounds started through prepareAndPlay reach onCompletion and onError.
 */
public class AlarmPlayer
        implements
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    // Sequential phases: time -> voice -> ring -> time ...
    private static int alarmPhase;
    /**
     * Checked only by playAlertLoop's prepared listener: while true, an alert is prepared but not
     * started.
     */
    public static boolean silenced;
    public static int muteSecondsLeft;
    /**
     * Reset to 0 by the constructor.
     */
    public static int muteCount;
    /**
     * Position in the current spoken-clip list; speakTime resets it to 0 and playNextClip advances
     * it after starting each clip.
     */
    private static int clipIndex;
    /**
     * One player shared by all instances; every method that creates a player releases this one
     * first, so a new sound replaces the old one.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Bundled asset played when a chosen ring cannot be opened or prepared.
     */
    public String defaultRingPath = "sounds/ring/02_sk_constellation.ogg";
    AudioManager audioManager;
    int maxVolume;
    /**
     * Alarm stream level read before the constructor changed it; stopAlarm writes it back.
     */
    int savedVolume;
    /**
     * maxVolume scaled by the percentage given to the constructor; setVolumePercent does not
     * change this field.
     */
    int targetVolume;
    private Runnable alertRunnable;
    private Handler alertHandler;
    private Runnable stopRunnable;
    private Handler stopHandler;
    private Context context;
    private Alarm settings;
    /**
     * Set by pausePlayback and used by resumePlayback to seek back.
     */
    private int pausePosition;
    /**
     * False until the first playNextStep; the completion, error, clip and resume paths only
     * advance the cycle once it is true.
     */
    private boolean alarmActive;
    /**
     * Marks a pause caused by transient focus loss, so regaining focus resumes only playback this
     * class paused itself.
     */
    private boolean pausedByFocus;
    /**
     * Set by startAlarm; phase 1 plays the alarm's own ringtone for the first minute after it.
     */
    private long startTime;
    private RingtoneHelper ringtones;

    /**
     * True when any of the three second-sound options is positive; phase 1 then picks a random
     * ring instead of the alarm's ringtone.
     */
    public static boolean hasVoiceSetting(Alarm settings) {
        return (settings.secondSoundAva > 0) || (settings.secondSoundRingtone > 0) || (settings.secondSoundTavashih > 0);
    }

    /**
     * number is 1 to 20, a tens value of 30, 40 or 50, or a negative code for a word file. speakTime
     * only passes these values. Other values leave filename null.
     */
    private void addSpokenClip(int number, boolean and,
                               String gender, ArrayList<String> clips) {
        // The gender string is a folder name, so each voice keeps its own copy of every clip.
        String path = "sounds/voice/" + gender + "/";

        String filename = null;
        switch (number) {
            case -4:
                filename = "MidNight";
                break;
            case -3:
                filename = "AfterMidNight";
                break;
            case -2:
                filename = "Daghigheh";
                break;
            case -1:
                filename = "Sa'at";
                break;
            case 1:
                filename = "1";
                break;
            case 2:
                filename = "2";
                break;
            case 3:
                filename = "3";
                break;
            case 4:
                filename = "4";
                break;
            case 5:
                filename = "5";
                break;
            case 6:
                filename = "6";
                break;
            case 7:
                filename = "7";
                break;
            case 8:
                filename = "8";
                break;
            case 9:
                filename = "9";
                break;
            case 10:
                filename = "10";
                break;
            case 11:
                filename = "11";
                break;
            case 12:
                filename = "12";
                break;
            case 13:
                filename = "13";
                break;
            case 14:
                filename = "14";
                break;
            case 15:
                filename = "15";
                break;
            case 16:
                filename = "16";
                break;
            case 17:
                filename = "17";
                break;
            case 18:
                filename = "18";
                break;
            case 19:
                filename = "19";
                break;
            case 20:
                filename = "20";
                break;
            case 30:
                filename = "30";
                break;
            case 40:
                filename = "40";
                break;
            case 50:
                filename = "50";
                break;
        }
        // A true and flag selects the clip with the "'O" suffix, used when another number follows,
        // e.g. 20 with and gives "20'O.ogg" before "5.ogg" for 25.
        if (and && (filename != null)) {
            filename += "'O";
        }
        clips.add(path + filename + ".ogg");
    }

    /**
     * Walks the clip list one entry per call: the completion listener set in playClip calls back
     * here, so clips play strictly one after another, and after the last one the alarm moves to
     * its next phase if it is active.
     */
    private void playNextClip(final Context context,
                              final ArrayList<String> clips) {
        if (clipIndex < clips.size()) {
            String path = clips.get(clipIndex);
            playClip(path, context, clips);
            // Advanced after playClip returns; playback only starts in the prepared callback, so
            // the next completion already sees the updated index.
            clipIndex++;
        } else if (alarmActive) {
            playNextStep();
        }
    }

    /**
     * Opens an asset clip and plays it asynchronously on the alarm stream with its own listeners,
     * so its completion continues the clip list rather than calling onCompletion; a failure skips
     * the rest of the list and goes to the next phase when the alarm is active.
     */
    private void playClip(String path, final Context context,
                          final ArrayList<String> clips) {
        releasePlayer();
        mediaPlayer = new MediaPlayer(); // Initialize

        try {
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            playNextClip(context, clips);
                        }
                    }
            );
            mediaPlayer.prepareAsync();
            mediaPlayer
                    .setOnPreparedListener(
                            new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            }
                    );
            afd.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (alarmActive) playNextStep();
        }
    }

    /**
     * Sets the alarm stream to targetVolume with no flags, so no volume UI is shown; audioManager
     * is fetched again if it is null.
     */
    private void applyTargetVolume() {
        if (audioManager == null) {
            audioManager
                    = (AudioManager) context.getSystemService(
                    Context.AUDIO_SERVICE);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                targetVolume, 0);
    }

    /**
     * Writes savedVolume back to the alarm stream, undoing the constructor's change.
     */
    private void restoreVolume() {
        if (audioManager == null) {
            audioManager
                    = (AudioManager) context.getSystemService(
                    Context.AUDIO_SERVICE);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                savedVolume, 0);
    }

    /**
     * Resolves the title to a content URI, falling back to the system default ringtone URI when no
     * match is found, and to the bundled default asset if that URI cannot be set.
     */
    private void playUri(String sound) {
        Uri sourceUri = ringtones.findRingtoneUri(sound);
        if (sourceUri == null) sourceUri
                = ringtones.getDefaultRingtoneUri();
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, sourceUri);
            prepareAndPlay();

        } catch (Exception e) {
            releasePlayer();
            playAsset(defaultRingPath); // Fallback
            e.printStackTrace();
        }
    }

    /**
     * Plays a file system path such as a user ring or recorded voice; only an IOException from
     * setDataSource falls back to the default asset here, while prepare failures are handled
     * inside prepareAndPlay.
     */
    private void playFile(String path) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            prepareAndPlay();

        } catch (IOException e) {
            releasePlayer();
            playAsset(defaultRingPath); // Fallback
            e.printStackTrace();
        }
    }

    /**
     * Chooses how to open a sound: paths under /saharkhiz/my_rings/ are files, names the helper
     * maps to an asset path are bundled assets, and anything else is looked up as a ringtone URI.
     * ringtones is created on demand.
     */
    public void playRing(String sound) {
        if (ringtones == null) ringtones = new RingtoneHelper(context);
        if (sound.contains("/saharkhiz/my_rings/")) {
            playFile(sound);
        } else {
            String assetPath = ringtones.buildAssetPath(sound);
            if (assetPath != null) {
                playAsset(assetPath);
            } else {
                playUri(sound);
            }
        }
    }

    private void playDefaultAlarm() {
        playRing(settings.ringtone);
    }

    /**
     * Advances the cycle by one step: each call releases the current player, plays the sound for
     * the current phase and stores the next phase. Phases with nothing to play set the next phase
     * first and recurse, so with no speaking clock and no recorded voice a call in phase -1 falls
     * through 0 to 1 and starts the ring in one go.
     */
    private void playNextStep() {
        alarmActive = true;
        releasePlayer();
        switch (alarmPhase) {
            case -1:
                alarmPhase = 0;
                if (settings.speakingClock > 0) {
                    speakTime(context, settings.speakingClock);
                } else {
                    playNextStep();
                }
                break;
            case 0:
                alarmPhase = 1;
                if (settings.recordedVoice != null
                        && settings.recordedVoice.contains("saharkhiz/voices/")) {
                    playVoiceIfValid(settings.recordedVoice);
                } else {
                    playNextStep();
                }
                break;
            case 1:
                // Within 60 000 ms of startTime the alarm's own ringtone plays; later rounds
                // switch to a random ring, a finish broadcast or the ringtone again, depending on
                // the settings.
                if (System.currentTimeMillis() - startTime
                        < (1000 * 60)) {
                    playDefaultAlarm();
                } else {
                    AlarmScreenActivity.isPlaying = true;
                    if (hasVoiceSetting(settings)) {
                        playRandomRing();
                    } else if (settings.id <= 10
                            && settings.id != 0
                            && settings.id != 2) {
                        // Reached for ids 1 and 3 to 10 when no second sound is set; with method 0
                        // the screen is told to finish, and with any other method no sound starts
                        // in this step.
                        if (settings.method == 0) {
                            AlarmScreenActivity
                                    .sendFinishBroadcast(context);
                        }
                    } else {
                        playDefaultAlarm();
                    }
                }
                // Set after the sound starts, since this phase ends through callbacks rather than
                // a recursive call.
                alarmPhase = 2;
                break;
            case 2:
                // Phase 2 repeats what phase -1 does, so after the first round the cycle runs 0,
                // 1, 2, 0 and so on.
                alarmPhase = 0;
                if (settings.speakingClock > 0) {
                    speakTime(context, settings.speakingClock);
                } else {
                    playNextStep();
                }
                break;
        }
    }

    /**
     * Applies alarm usage, through AudioAttributes on API 21 and later or the alarm stream type
     * before that, routes callbacks to this class and prepares synchronously; the start happens in
     * onPrepared. Any failure releases the player and plays the bundled default ring instead.
     */
    private void prepareAndPlay() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes =
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(
                                        AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build();
                mediaPlayer.setAudioAttributes(audioAttributes);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            }
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepare();

        } catch (Exception e) {
            releasePlayer();
            // Fall back to the bundled default ring
            playAsset(defaultRingPath);
            e.printStackTrace();
        }
    }

    /**
     * Plays an asset from the assets folder.
     * @param path asset path relative to assets folder
     */
    private void playAsset(String path) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
            prepareAndPlay();
            afd.close();
        } catch (Exception e) {
            // An asset that cannot be opened is not replaced by another sound: the player is
            // released and nothing plays.
            releasePlayer();
            e.printStackTrace();
        }
    }

    /**
     * Posts a playNextStep call for the remaining track time, never less than 30 000 ms: a 90 000
     * ms track at 20 000 ms gets 70 000 ms, a 12 000 ms track gets 30 000 ms, and 30 000 ms is
     * also used if the player is null or throws. If the track completes first, onCompletion's
     * playNextStep releases the player, which cancels this timer.
     */
    private void scheduleAutoStop() {
        int remaining = 30000;
        try {
            if (mediaPlayer != null) {
                int duration = mediaPlayer.getDuration();
                int position = mediaPlayer.getCurrentPosition();
                remaining = duration - position;
                if (remaining <= 30000) remaining = 30000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopRunnable = new Runnable() {
            @Override
            public void run() {
                playNextStep();
            }
        };
        stopHandler = new Handler();
        stopHandler.postDelayed(stopRunnable, remaining);
    }

    /**
     * Cancels a pending auto-stop, then stops and frees the shared player; release still runs if
     * isPlaying or stop throws in an illegal state, and the field is cleared so later calls do
     * nothing.
     */
    private void releasePlayer() {
        cancelAutoStop();
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    /**
     * Clears every pending callback on the alert handler, which ends the 10-second repeat of
     * playAlertLoop.
     */
    private void cancelAlertRepeat() {
        if (alertHandler != null) alertHandler.removeCallbacksAndMessages(null);
        alertRunnable = null;
        alertHandler = null;
    }

    private void cancelAutoStop() {
        if (stopHandler != null) {
            stopHandler.removeCallbacksAndMessages(null);
        }
        stopRunnable = null;
        stopHandler = null;
    }

    /**
     * Returns 0 for a bundled ring, 1 for a tavashih asset and 2 for a system ringtone. Each
     * option whose setting equals 1 is replaced by a random draw up to 10000 and the index with
     * the largest value wins, the last one on a tie, so the second loop always overrides the
     * initial 1. For settings 1, 0, 1 with draws 4200 and 7800 the result is 2; with all three at
     * 0 it is also 2.
     */
    private int pickRingIndex() {
        // 0=ring, 1=tavashih, 2=ringtone list
        Integer[] chances = {0, 0, 0};
        chances[0] = settings.secondSoundAva;
        chances[1] = settings.secondSoundTavashih;
        chances[2] = settings.secondSoundRingtone;

        int selected = 1;
        for (int i = 0; i < chances.length; i++) {
            if (chances[i] == 1) {
                chances[i] = RandomUtil.randomInRange(0, 10000);
                selected = i;
            }
        }
        int max = Collections.max(Arrays.asList(chances));
        for (int i = 0; i < chances.length; i++) {
            if (chances[i] == max) selected = i;
        }

        return selected;
    }

    /**
     * Plays a random entry of the chosen source through playRing, so asset names and ringtone
     * titles go through the same path lookup.
     */
    private void playRandomRing() {
        int type = pickRingIndex();
        if (type == 0) {
            String[] rings = ringtones.listAssetSounds("ring");
            playRing(
                    rings[
                            RandomUtil.randomInRange(
                                    0, rings.length - 1)
                            ]
            );
        } else if (type == 1) {
            String[] rings = ringtones.listAssetSounds("tavashih");
            playRing(
                    rings[
                            RandomUtil.randomInRange(
                                    0, rings.length - 1)
                            ]
            );
        } else {
            List<String> rings = ringtones.loadSystemRingtoneTitles();
            playRing(
                    rings.get(
                            RandomUtil.randomInRange(
                                    0, rings.size() - 1)
                    )
            );
        }
    }

    /**
     * Resets the static state left by earlier instances, requests focus on the alarm stream, saves
     * the current alarm volume and applies the requested one; with a maximum of 7 and 50 percent
     * the target is 3, as integer division rounds down.
     */
    @SuppressWarnings("all")
    public AlarmPlayer(Context context,
                       int volumePercent,
                       Alarm settings) {
        this.context = context;
        this.settings = settings;
        alarmPhase = -1;
        muteCount = 0;
        startTime = 0;
        clipIndex = 0;
        silenced = false;
        AlarmScreenActivity.isPlaying = false;
        pausedByFocus = false;
        alarmActive = false;

        audioManager =
                (AudioManager) this.context.getSystemService(
                        Context.AUDIO_SERVICE
                );
        audioManager.requestAudioFocus(this, AudioManager.STREAM_ALARM,
                AudioManager.AUDIOFOCUS_GAIN);

        savedVolume = audioManager.getStreamVolume(
                AudioManager.STREAM_ALARM
        );
        maxVolume = audioManager.getStreamMaxVolume(
                AudioManager.STREAM_ALARM
        );
        ringtones = new RingtoneHelper(this.context);
        targetVolume = (maxVolume * volumePercent) / 100;
        applyTargetVolume();
    }

    /**
     * Records the start time used by phase 1's one-minute check and starts the cycle from phase
     * -1.
     */
    void startAlarm() {
        startTime = System.currentTimeMillis();
        alarmPhase = -1;
        this.playNextStep();
    }

    /**
     * Sets the alarm stream directly from a percentage of maxVolume; the local targetVolume
     * shadows the field, so stopAlarm and applyTargetVolume are not affected.
     */
    public void setVolumePercent(int volumePercent) {
        int targetVolume = (maxVolume * volumePercent) / 100;
        if (audioManager == null) {
            audioManager =
                    (AudioManager) context.getSystemService(
                            Context.AUDIO_SERVICE
                    );
        }
        audioManager.setStreamVolume(
                AudioManager.STREAM_ALARM,
                targetVolume,
                0
        );
    }

    /**
     * Builds the clip list for the current time and starts it: the "Sa'at" clip, then the hour,
     * then the minute followed by "Daghigheh". Numbers up to 20 have their own clip and larger
     * ones are split into tens and units joined by the "'O" form, so 13:25 gives Sa'at, 13'O,
     * 20'O, 5, Daghigheh, and 22:00 gives Sa'at, 20'O, 2. genderId 1 picks the male voice, any
     * other value the female one.
     */
    public void speakTime(final Context context, int genderId) {
        clipIndex = 0;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);
        ArrayList<String> clips = new ArrayList<>();
        String voice = GenderConstants.GENDER_FEMALE;
        if (genderId == 1) {
            voice = GenderConstants.GENDER_MALE;
        }
        this.addSpokenClip(-1, false, voice, clips);
        // Hour 0 is spoken as the minute followed by "Daghigheh" and "AfterMidNight", e.g. 0:05
        // gives Sa'at, 5, Daghigheh, AfterMidNight, and exactly 0:00 gives Sa'at, MidNight.
        if (hour == 0) {
            if (min > 0) {
                if (min < 21) {
                    addSpokenClip(min, false, voice, clips);
                } else {
                    int unit = min % 10;
                    int dec = min - unit;
                    if (unit != 0) {
                        this.addSpokenClip(dec, true, voice, clips);
                        this.addSpokenClip(unit, false, voice, clips);
                    } else {
                        this.addSpokenClip(dec, false, voice, clips);
                    }
                }
                this.addSpokenClip(-2, false, voice, clips);
                this.addSpokenClip(-3, false, voice, clips);
            } else {
                this.addSpokenClip(-4, false, voice, clips);
            }
        }
        if (hour > 0) {
            if (hour < 21) {
                if (min > 0) {
                    this.addSpokenClip(hour, true, voice, clips);
                } else {
                    this.addSpokenClip(hour, false, voice, clips);
                }
            } else {
                // Hours 21 to 23 are spoken as 20 plus the unit; the unit takes the "'O" form only
                // when minutes follow.
                int unit = hour % 10;
                this.addSpokenClip(20, true, voice, clips);
                if (min > 0) {
                    this.addSpokenClip(unit, true, voice, clips);
                } else {
                    this.addSpokenClip(unit, false, voice, clips);
                }
            }
            if (min > 0) {
                if (min < 21) {
                    addSpokenClip(min, false, voice, clips);
                } else {
                    // Minutes from 21 are split into tens and units; a round value such as 30 uses
                    // only the tens clip.
                    int unit = min % 10;
                    int dec = min - unit;
                    if (unit != 0) {
                        this.addSpokenClip(dec, true, voice, clips);
                        this.addSpokenClip(unit, false, voice, clips);
                    } else {
                        this.addSpokenClip(dec, false, voice, clips);
                    }
                }
                this.addSpokenClip(-2, false, voice, clips);
            }
        }
        playNextClip(context, clips);
    }

    /**
     * Plays only paths containing saharkhiz/voices/; any other path, or null, starts nothing.
     */
    public void playVoiceIfValid(String path) {
        if (path == null) return;
        if (path.contains("saharkhiz/voices/")) playFile(path);
    }

    /**
     * Plays a randomly numbered alert clip at full alarm volume and, through its own completion
     * listener, schedules itself again 10 000 ms after each clip ends, apart from the phase cycle.
     * While silenced is true the prepared clip is not started, so no completion fires and the
     * repeat chain stops. If the asset cannot be opened or set up, the default ring plays through
     * playAsset, whose completion returns to the phase cycle while the alarm is active.
     */
    void playAlertLoop() {
        cancelAutoStop();
        String file = "sounds/alert/alert_"
                + RandomUtil.randomInRange(1, 8) + ".ogg";
        try {
            AssetFileDescriptor afd =
                    context.getAssets().openFd(file);
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(
                    AudioManager.STREAM_ALARM
            );
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            alertRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    playAlertLoop();
                                }
                            };
                            alertHandler = new Handler();
                            alertHandler.postDelayed(alertRunnable,
                                    10000);
                        }
                    }
            );
            mediaPlayer.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength()
            );
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Raises the alarm stream to its maximum before each alert; stopAlarm
                            // still restores savedVolume.
                            setVolumePercent(100);
                            if (!silenced) mp.start();
                        }
                    }
            );
            afd.close();

        } catch (Exception e) {
            playAsset(defaultRingPath);
            e.printStackTrace();
        }
    }

    /**
     * Cancels the alert repeat first so no new alert can start, gives up focus, frees the player
     * and writes back the volume saved by the constructor.
     */
    public void stopAlarm() {
        cancelAlertRepeat();
        audioManager.abandonAudioFocus(this);
        releasePlayer();
        restoreVolume();
    }

    /**
     * Plays a sound by title: a known bundled title uses its asset folder path, a title that
     * resolves to a ringtone URI plays from that URI, and anything else plays the default ring.
     */
    @SuppressWarnings("all")
    void playSavedRing(String sound) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        if (ringtones == null) ringtones = new RingtoneHelper(context);
        if (ringtones.isKnownTitle(sound)) {
            playAsset(ringtones.getAssetFolder(sound));
        } else if (ringtones.findRingtoneUri(sound) != null) {
            playUri(sound);
        } else {
            playAsset(defaultRingPath);
        }
    }

    /**
     * Pauses the shared player and remembers its position; the auto-stop timer is cancelled so the
     * phase does not advance while paused. Errors from a player in an illegal state are logged and
     * ignored.
     */
    @SuppressWarnings("all")
    void pausePlayback() {
        cancelAutoStop();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                pausePosition = mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts from the saved position and reschedules the auto-stop timer for the remaining time;
     * if no player exists but the alarm is running, it moves to the next phase so the cycle
     * continues.
     */
    @SuppressWarnings("all")
    void resumePlayback() {
        if (mediaPlayer != null) {
            try {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(pausePosition);
                    mediaPlayer.start();
                    scheduleAutoStop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else if (alarmActive) {
            playNextStep();
        }
    }

    /**
     * Only a transient loss pauses playback, and only a gain after such a pause resumes it; other
     * focus changes, including a permanent loss, are ignored.
     */
    @SuppressWarnings("all")
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pausePlayback();
            pausedByFocus = true;
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN
                && pausedByFocus) {
            resumePlayback();
            pausedByFocus = false;
        }
    }

    /**
     * Reached only for sounds started through prepareAndPlay, which registers this class; each
     * finished sound moves the alarm to its next phase.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (alarmActive) playNextStep();
    }

    /**
     * Returning true marks the error handled, so MediaPlayer does not also call onCompletion and
     * the phase advances only once.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (alarmActive) playNextStep();
        return true;
    }

    /**
     * Starts the shared player once preparation in prepareAndPlay finishes and arms the auto-stop
     * timer while the alarm is active.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        mediaPlayer.setLooping(false);
        if (alarmActive) scheduleAutoStop();
    }

    /**
     * Returns false when the ringer mode cannot be read, as well as for silent or vibrate mode.
     */
    public static boolean isRingerNormal(Context context) {
        boolean isNormal = false;
        try {
            AudioManager amanager = (AudioManager)
                    context.getSystemService(Context.AUDIO_SERVICE);
            if (amanager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                isNormal = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNormal;
    }

    /**
     * Switches the ringer to vibrate mode, not to RINGER_MODE_SILENT; any exception is logged and
     * ignored.
     */
    public static void setRingerSilent(Context context) {
        try {
            AudioManager amanager = (AudioManager)
                    context.getSystemService(Context.AUDIO_SERVICE);
            amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores normal ringer mode; any exception is logged and ignored.
     */
    public static void setRingerNormal(Context context) {
        try {
            AudioManager amanager = (AudioManager)
                    context.getSystemService(Context.AUDIO_SERVICE);
            amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
