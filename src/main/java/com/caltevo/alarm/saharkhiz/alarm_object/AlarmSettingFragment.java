/*
 * Edits one alarm on a settings screen and hands the outcome back to the host activity as a
 * result. onCreate loads the alarm named by the intent's id extra, or builds one from ClockDao's
 * default clock when the extra is missing. setUpViews then binds each control to that in-memory
 * Alarm and shows or hides whole groups by id range: ids below 3 and above 10 get turn-off methods
 * and extras, ids below 10 get silent mode, and ids above 10 get time, label, repeat days and
 * delete. Dialogs and child activities write choices back into the Alarm, and save, discard or
 * delete end the activity.
 */
package com.caltevo.alarm.saharkhiz.alarm_object;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.AlarmScheduler;
import com.caltevo.alarm.saharkhiz.AlarmScreenActivity;
import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.IntentFactory;
import com.caltevo.alarm.saharkhiz.PremiumManager;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.camera.BarcodeActivity;
import com.caltevo.alarm.saharkhiz.camera.CameraMethodActivity;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.clocks.TimePickerFragmentManual;
import com.caltevo.alarm.saharkhiz.light.LightMethodActivity;
import com.caltevo.alarm.saharkhiz.media.AlarmPlayer;
import com.caltevo.alarm.saharkhiz.media.PlayerService;
import com.caltevo.alarm.saharkhiz.media.RingtoneHelper;
import com.caltevo.alarm.saharkhiz.media.VoiceRecorder;
import com.caltevo.alarm.saharkhiz.owghat.OffsetPickerFragmentManual;
import com.caltevo.alarm.saharkhiz.shake.ShakeMethodActivity;
import com.caltevo.alarm.saharkhiz.util.CopyFileTask;
import com.caltevo.alarm.saharkhiz.util.FileUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Must be hosted by an activity whose intent may carry the alarm id extra, because onCreate reads
 * it through getActivity(). The id then drives almost every branch below: which rows exist, which
 * ringtone dialog opens, and whether save inserts or updates.
 */
public class AlarmSettingFragment extends Fragment {

    // app resources
    AudioManager audioManager;
    /**
     * Built lazily by onResume or by the volume seek bar, whichever runs first. It is shared by
     * ringtone preview, recorded-voice playback and the speaking-clock sample, so one stopAlarm
     * call ends whichever of them is sounding.
     */
    AlarmPlayer ringtonePlayer;
    AlarmScheduler alarmScheduler;
    /**
     * Created once in onCreate. Its startRecording and stopRecording calls are paired through the
     * isRecording flag.
     */
    VoiceRecorder voiceRecorder;
    /**
     * True only when onCreate found no id extra. It decides insert versus save, whether discard
     * deletes the clock, and whether the delete button shows. It is also passed on to the method
     * activities.
     */
    boolean isNewAlarm = false;
    /**
     * Each flag is true while its activity runs. Every click handler that starts one clears the
     * other two first, so at most one of preview, voice playback and recording is active at a
     * time. onPause clears all three.
     */
    boolean isRingtonePlaying = false;
    boolean isVoicePlaying = false;
    boolean isRecording = false;
    /**
     * The working copy that every control edits. The save button writes it out, previewAlarm
     * stores it for the preview screen, and onActivityResult fills in values returned by child
     * screens.
     */
    Alarm alarm;

    //Activity
    Activity activity;

    // user interface

    // header timeItem:
    @BindView(R.id.alarm_setting_header_time_textView)
    TextView mAlarmTimeTextView;

    //items
    @BindView(R.id.alarm_setting_item_time)
    View mAlarmTimeItem;

    @BindView(R.id.alarm_setting_turnoff_method_item)
    View mTurnOffMethodItem;
    @BindView(R.id.alarm_setting_turnoff_methodImage_imageView)
    AppCompatImageView turnOffMethodImageVw;
    @BindView(R.id.alarm_setting_turnoff_title_item)
    TextView turnOffMethodTxtVw;

    @BindView(R.id.alarm_setting_item_label)
    View mLabelItem;
    @BindView(R.id.alarm_setting_label_textView)
    TextView mAlarmLableTextView;

    @BindView(R.id.alarm_setting_loudAlert_item)
    View mLoudAlertItem;
    @BindView(R.id.alarm_setting_loudAlert_title_textView)
    TextView mLoudAlertTextView;
    @BindView(R.id.alarm_setting_loudAlert_checkBox)
    AppCompatCheckBox mLoudAlertSwitch;

    @BindView(R.id.alarm_setting_snooze_item)
    View mSnoozeItem;
    @BindView(R.id.alarm_setting_snooze_textView)
    TextView mSnoozeTextView;
    @BindView(R.id.alarm_setting_snooze_checkBox)
    AppCompatCheckBox mSnoozeSwitch;

    /**
     * Hidden for ids below 10, together with the time, label and delete rows.
     */
    @BindView(R.id.alarm_setting_repitedView)
    View mRepeatingItem;
    @BindView(R.id.alarm_setting_daySection_view)
    View daySectionView;
    @BindView(R.id.alarm_setting_repeatingItemTitle)
    View mRepeatingItemTitle;
    @BindView(R.id.alarm_setting_repeating_switch)
    AppCompatCheckBox mReapitingAlarmSwitch;

    @BindView(R.id.alarm_setting_second_sound_item)
    View mSecondRingtoneItem;
    @BindView(R.id.alarm_setting_second_sound_checkBox)
    AppCompatCheckBox mSecondRingtoneSwitch;
    @BindView(R.id.alarm_setting_second_sound_textView)
    TextView mSecondRingtoneTextview;
    /**
     * Scratch copies of the three second-sound flags used while the multi-choice dialog is open.
     * Only the dialog's OK button copies them back into alarm, so cancelling or discarding leaves
     * alarm unchanged.
     */
    int tempSecondSoundAva, tempSecondSoundTavashih, tempSecondSoundRingtone;

    // azan items
    @BindView(R.id.alarm_setting_azan_offsett_textView)
    TextView azanOffsetTextView;
    /**
     * Shown only for ids 0 and 2; it opens the offset picker with request code 6.
     */
    @BindView(R.id.alarm_setting_azan_offset_item)
    View mOffsetItem;

    @BindView(R.id.alarm_setting_ringtone_selectionItem)
    View mRingtoneSelectionItem;
    @BindView(R.id.alarm_setting_ringtone_selection_textView)
    TextView mRingtoneSelectionTxVw;
    @BindView(R.id.alarm_setting_ringtone_preview_button)
    AppCompatImageView mRingtonePreviewBtn;

    @BindView(R.id.alarm_setting_volume_seekBar)
    SeekBar volumeSeekBar;
    @BindView(R.id.alarm_setting_volume_textView)
    TextView mAlarmVolumeTxVw;

    @BindView(R.id.alarm_setting_speakingTime_item)
    View mSpeakingClockItem;
    @BindView(R.id.alarm_setting_speakingTime_checkBox)
    AppCompatCheckBox mSpeakingClockCheckBox;

    @BindView(R.id.alarm_setting_recordVoice_item)
    View mRecVoiceItem;
    @BindView(R.id.alarm_setting_recordVoice_checkBox)
    AppCompatCheckBox mRecVoiceCheckBox;
    @BindView(R.id.alarm_setting_recordVoice_topSection)
    View mRecVoiceTopSection;
    @BindView(R.id.alarm_setting_rec_voice_navigation_view)
    View mRecVoiceNavigationView;

    @BindView(R.id.alarm_setting_startRecording_button)
    AppCompatImageView mRecVoiceButton;
    @BindView(R.id.alarm_setting_startRecording_textView)
    TextView mRecVoiceButtonTxt;
    @BindView(R.id.alarm_setting_playRecording)
    AppCompatImageView mPlayRecVoiceButton;

    @BindView(R.id.alarm_setting_vibrate_item)
    View mVibrateItem;
    @BindView(R.id.alarm_setting_vibrate_checkBox)
    AppCompatCheckBox mVibrateSwitch;

    @BindView(R.id.alarm_setting_increaseVolume_item)
    View mIncreasingVolumeItem;
    @BindView(R.id.alarm_setting_increasingVolume_checkBox)
    AppCompatCheckBox mIncreasingVolumeSwitch;

    @BindView(R.id.alarm_setting_makeSilent_item)
    View makeSilentItem;
    @BindView(R.id.alarm_setting_makeSilent_checkBox)
    AppCompatCheckBox makeSilentSwitch;
    @BindView(R.id.alarm_setting_makeSilent_textView)
    TextView makeSilentTextView;

    // buttons
    @BindView(R.id.discardButton)
    TextView mDiscardButton;
    @BindView(R.id.saveButton)
    TextView mSaveButton;
    /**
     * Made visible only for existing alarms with id above 10. Every other case leaves it hidden or
     * hides it explicitly.
     */
    @BindView(R.id.alarm_setting_delete_button)
    TextView mDeleteButton;

    // handler and runnable
    Handler handler;
    /**
     * Rebuilt on every tick by startCountdown. This field therefore points at the handler holding
     * the next pending tick, which is the one stopRecording and onPause need to clear.
     */
    Runnable countdownRunnable;
    /**
     * Value shown on the record button while recording. It starts at 59 and drops by one each
     * second. stopRecording resets it to 59 for the next take.
     */
    int countdownSeconds;

    //day views and states
    @BindView(R.id.saturday_textView)
    TextView saturday_textView;
    @BindView(R.id.sunday_textView)
    TextView sunday_textView;
    @BindView(R.id.monday_textView)
    TextView monday_textView;
    @BindView(R.id.tuesday_textView)
    TextView tuesday_textView;
    @BindView(R.id.wednesday_textView)
    TextView wednesday_textView;
    @BindView(R.id.thursday_textView)
    TextView thursday_textView;
    @BindView(R.id.friday_textView)
    TextView friday_textView;
    /**
     * The three second-sound flags as shown ticked in showSecondRingtoneDialog.
     */
    Boolean[] secondSoundStates = {false, false, false};

    /**
     * Loads all state before any view exists, so that setUpViews, called later from onCreateView,
     * can read alarm and isNewAlarm.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, which adds the preview menu item.
        setHasOptionsMenu(true);
        activity = getActivity();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        voiceRecorder = new VoiceRecorder();
        // -1 is the default when the extra is absent. That value selects the new-alarm path below.
        int alarmId = activity.getIntent().getIntExtra("saharkhiz.AlarmSettingActivity.EXTRA_ALARM_ID", -1);
        alarmScheduler = new AlarmScheduler(getActivity());
        countdownSeconds = 59;
        if (alarmId == -1) {
            isNewAlarm = true;
            // The default clock is converted into the Alarm model, so both paths leave the rest of
            // the fragment with the same type.
            this.alarm = AlarmSettingsManager.fromClockAlarm(ClockDao.getInstance(activity).newDefaultClock());
        } else
            this.alarm = AlarmSettingsManager.getAlarm(getActivity(), alarmId, true);

        // Needs alarm to be set first, because the title depends on alarm.id.
        updateTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife must bind every annotated field before setUpViews
        // runs, because setUpViews reads and writes those views at once.
        View v = inflater.inflate(R.layout.fragment_alarm_setting, null);
        ButterKnife.bind(this, v);
        setUpViews();
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings_preview, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The only item handled here is the preview entry. Every other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case R.id.menu_settings_preview:
                previewAlarm();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen stops any preview and any recording, and resets both play icons. This
        // keeps the flags and icons in step when the user comes back. ringtonePlayer is expected
        // to exist here because onResume creates it.
        super.onPause();
        ringtonePlayer.stopAlarm();
        isRingtonePlaying = false;
        isVoicePlaying = false;
        mRingtonePreviewBtn.setImageResource(R.drawable.ic_play_black_24dp);
        mPlayRecVoiceButton.setImageResource(R.drawable.ic_play_black_24dp);
        // stopRecording already clears the handler's pending ticks. The else branch only cancels
        // leftover messages when no recording is running.
        if (isRecording) {
            stopRecording();
        } else if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Created only once, after onCreate has loaded alarm, and seeded with the alarm's saved
        // volume. The same player is then reused across pause and resume.
        if (ringtonePlayer == null) {
            ringtonePlayer = new AlarmPlayer(activity, alarm.volume, this.alarm);
        }
    }

    /**
     * Request code 1 comes back to onActivityResult. That is where alarm.method becomes 1 and
     * photoId is stored, and only on RESULT_OK.
     */
    private void startCameraMethod() {
        Intent cameraMethodActivity = new Intent(getContext(), CameraMethodActivity.class);
        cameraMethodActivity.putExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_ALARM_ID", alarm.id);
        cameraMethodActivity.putExtra("com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK", isNewAlarm);
        startActivityForResult(cameraMethodActivity, 1);
    }

    /**
     * Request code 2 comes back as method 2 with a shake count. The count defaults to 10 when the
     * extra is absent.
     */
    private void startShakeMethod() {
        Intent shakeCountting = new Intent(getContext(), ShakeMethodActivity.class);
        shakeCountting.putExtra("com.mzitech.android.saharkhiz.ShakeMethodActivity_ALARM_ID", alarm.id);
        shakeCountting.putExtra("com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK", isNewAlarm);
        startActivityForResult(shakeCountting, 2);
    }

    /**
     * Request code 3 comes back as method 3 with a light sensitivity. The sensitivity defaults to
     * 50 when the extra is absent.
     */
    private void startLightMethod() {
        Intent lightSensorActivity = new Intent(getContext(), LightMethodActivity.class);
        lightSensorActivity.putExtra("com.mzitech.android.saharkhiz.LighttMethodActivity_ALARM_ID", alarm.id);
        lightSensorActivity.putExtra("com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK", isNewAlarm);
        startActivityForResult(lightSensorActivity, 3);
    }

    /**
     * Copies alarm's values into the controls and attaches listeners. It runs from onCreateView
     * and again at the end of each successful onActivityResult, so any field a child screen
     * changed is redrawn. Each checkbox is set before its listener is attached in this body. The
     * row-click listeners only flip their checkbox, and the checkbox listeners hold the logic that
     * writes to alarm.
     */
    void setUpViews() {
        // handle seekBar events
        volumeSeekBar.setProgress(this.alarm.volume);
        // While dragging, the player volume follows each step so the user hears the change. Only
        // the released value is stored in alarm.volume.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setProgress(progress);
                // The seek bar can move before onResume has built the player, so the player is
                // built here on demand with the current progress.
                if (ringtonePlayer == null)
                    ringtonePlayer = new AlarmPlayer(activity, progress, alarm);
                ringtonePlayer.setVolumePercent(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The one place the seek bar commits to the model. A programmatic setProgress
                // never reaches alarm.volume.
                alarm.volume = progress;
                if (ringtonePlayer == null)
                    ringtonePlayer = new AlarmPlayer(activity, progress, alarm);
                ringtonePlayer.setVolumePercent(progress);
            }
        });

        // starts ringtone selection activity or dialog
        mRingtoneSelectionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids 0, 2 and 10 upward get the four-way ringtone type dialog. Any other id, such
                // as 1 or 3 to 9, gets the azan dialog with its random option.
                if (alarm.id >= 10 || alarm.id == 0 || alarm.id == 2)
                    showRingtoneTypeDialog();
                else
                    showAzanRingtoneDialog();
            }
        });

        // ringtone preview
        mRingtonePreviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting or stopping the ringtone preview first ends voice playback and any
                // recording, because all of them share one player and one set of flags.
                if (isVoicePlaying) {
                    ringtonePlayer.stopAlarm();
                    mPlayRecVoiceButton.setImageResource(R.drawable.ic_play_black_24dp);
                    isVoicePlaying = false;
                }
                if (isRecording) {
                    stopRecording();
                }
                if (isRingtonePlaying) {
                    mRingtonePreviewBtn.setImageResource(R.drawable.ic_play_black_24dp);
                    ringtonePlayer.stopAlarm();
                    isRingtonePlaying = false;
                } else {
                    // Plays alarm.ringtone at alarm.volume. The pause icon and the flag record
                    // that the next tap should stop it.
                    ringtonePlayer.playRing(alarm.ringtone);
                    ringtonePlayer.setVolumePercent(alarm.volume);
                    mRingtonePreviewBtn.setImageResource(R.drawable.ic_pause_blue_24dp);
                    isRingtonePlaying = true;
                }
            }
        });

        // listens to increasing volume checkBox
        mIncreasingVolumeSwitch.setChecked(alarm.increasingVolume != 0);
        mIncreasingVolumeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row flips the checkbox. The checkbox listener below then
                // does the model update, so row taps and direct taps share one path.
                if (mIncreasingVolumeSwitch.isChecked()) {
                    mIncreasingVolumeSwitch.setChecked(false);
                } else {
                    mIncreasingVolumeSwitch.setChecked(true);
                }
            }
        });
        mIncreasingVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    alarm.increasingVolume = 1;
                else
                    alarm.increasingVolume = 0;
            }
        });
        // listens to vibration checkBox
        mVibrateSwitch.setChecked(alarm.vibrate != 0);
        mVibrateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVibrateSwitch.isChecked()) {
                    mVibrateSwitch.setChecked(false);
                } else {
                    mVibrateSwitch.setChecked(true);
                }
            }
        });
        mVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A 100 ms buzz lets the user feel the setting being switched on. Switching it
                    // off gives no feedback.
                    alarm.vibrate = 1;
                    vibrate(100);
                } else
                    alarm.vibrate = 0;
            }
        });

        // dismiss button configuration
        mDiscardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new alarm is removed from ClockDao by its id. For an existing alarm nothing is
                // written, so all in-memory edits are dropped and the caller gets RESULT_CANCELED.
                if (isNewAlarm) {
                    ClockDao.getInstance(activity).deleteClock(alarm.id);
                }
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        // save button configuration
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loud alert combined with the simple method (method 0) blocks the save. The
                // warning is shown instead and the activity stays open.
                if (needsLoudAlertPurchase()) {
                    showLoudAlertWarning();
                } else {
                    // Runs before the write so that a fajr-id alarm using a turn-off method gets
                    // its second-sound flag set when it has no voice setting.
                    adjustSecondRingtoneFlag();
                    // Strips loudAlert, speakingClock and recordedVoice for non-premium users,
                    // even if they were set earlier.
                    resetVoiceIfNoPremium();
                    // Saving always marks the alarm enabled, whichever branch writes it.
                    alarm.enabled = 1;
                    // Ids below 10 are updated through AlarmSettingsManager. Higher ids are
                    // inserted when new and updated otherwise.
                    if (alarm.id < 10) {
                        AlarmSettingsManager.saveAlarm(alarm, activity);
                    } else {
                        if (alarm.id > 10 && !mReapitingAlarmSwitch.isChecked()) {
                            AlarmSettingsManager.toClockAlarm(alarm).clearDays();
                        }
                        if (isNewAlarm) {
                            ClockDao.getInstance(activity).insertClock(AlarmSettingsManager.toClockAlarm(alarm));
                        } else {
                            AlarmSettingsManager.saveAlarm(alarm, activity);
                        }
                    }

                    // The caller gets the alarm id back with RESULT_OK, so it can tell which alarm
                    // changed.
                    Intent i = new Intent();
                    i.putExtra("saharkhiz.AlarmSettingActivity.EXTRA_ALARM_ID", alarm.id);
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                }
            }
        });

        // turn off method selection and the alarm options that only these alarms have
        if (alarm.id < 3 || alarm.id > 10) {
            // Ids 0 to 2 and ids above 10 receive this whole block. Id 10 is in neither this group
            // nor the id-above-10 branch further down.
            setTurnOffMethodIcon(turnOffMethodImageVw);
            mTurnOffMethodItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether a light sensor exists decides the list length and the meaning of
                    // position 3 in the handler below.
                    final boolean hasLightSensor = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    List<String> options = new ArrayList<String>();
                    options.add(getString(R.string.simple_method));
                    options.add(getString(R.string.picture_taking_method));
                    options.add(getString(R.string.shake_method));
                    if (hasLightSensor) {
                        options.add(getString(R.string.light_method));
                    }
                    // The barcode entry is always listed, only with a different label for
                    // non-premium users. startBarcodeScan checks premium again before launching.
                    if (PremiumManager.isPremium(activity)) {
                        options.add(getString(R.string.barcode_method));
                    }else{
                        options.add(getString(R.string.barcode_method_not_activated));
                    }

                    // put list to CharSequence
                    String[] charSequenceMethods = new String[options.size()];
                    // Copies the list into an array because setItems takes an array.
                    for (int i = 0; i < options.size(); i++) {
                        charSequenceMethods[i] = options.get(i);
                    }
                    builder.setTitle(getString(R.string.turn_off_method_title))
                            .setItems(
                                    charSequenceMethods, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only position 0 changes alarm.method directly. The
                                            // other positions open a child activity, and the
                                            // method is set in onActivityResult only on RESULT_OK,
                                            // so backing out of a child keeps the previous method.
                                            switch (which) {
                                                case 0:
                                                    // Method 0 has no icon, which matches the else
                                                    // branch of setTurnOffMethodIcon.
                                                    turnOffMethodImageVw.setVisibility(View.INVISIBLE);
                                                    alarm.method = 0;
                                                    break;
                                                case 1:
                                                    startCameraMethod();
                                                    break;
                                                case 2:
                                                    startShakeMethod();
                                                    break;
                                                case 3:
                                                    // without a light sensor the fourth item is the barcode method
                                                    if(hasLightSensor) {
                                                        startLightMethod();
                                                    }else{
                                                        startBarcodeScan();
                                                    }
                                                    break;
                                                // Reached only when a light sensor is present, since
                                                // only then does the list have five items.
                                                case 4:
                                                    startBarcodeScan();
                                                    break;
                                            }
                                        }
                                    });
                    builder.create();
                    builder.show();
                }
            });

            // second sound checkBox configuration
            if (alarm.secondSoundAva != 0 || alarm.secondSoundTavashih != 0 || alarm.secondSoundRingtone != 0)
                mSecondRingtoneSwitch.setChecked(true);

            mSecondRingtoneItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With every flag at zero, checking the switch lets its listener open the
                    // dialog. With a flag already set, the switch is already checked and
                    // setChecked(true) would not fire, so the dialog is opened directly.
                    if (alarm.secondSoundAva == 0 && alarm.secondSoundTavashih == 0 && alarm.secondSoundRingtone == 0)
                        mSecondRingtoneSwitch.setChecked(true);
                    else
                        showSecondRingtoneDialog();
                }
            });
            mSecondRingtoneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        showSecondRingtoneDialog();
                    } else {
                        // Unchecking the switch clears all three sounds at once.
                        alarm.secondSoundAva = 0;
                        alarm.secondSoundTavashih = 0;
                        alarm.secondSoundRingtone = 0;
                    }
                }
            });

            // set items alpha as if they are disabled
            if (!PremiumManager.isPremium(activity)) {
                // Only dims the premium rows. The premium checks themselves happen in the checkbox
                // listeners.
                setItemsAlpha(.5f);
            }

            // configures speaking clock checkBox
            if (alarm.speakingClock > 0)
                mSpeakingClockCheckBox.setChecked(true);
            else
                mSpeakingClockCheckBox.setChecked(false);
            mSpeakingClockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking opens the voice picker. The picker's cancel unchecks the box again,
                    // which brings speakingClock back to 0.
                    if (PremiumManager.isPremium(activity)) {
                        if (isChecked)
                            showSpeakingClockDialog();
                        else
                            alarm.speakingClock = 0;
                    } else {
                        // A non-premium tap reverts the checkbox and offers the purchase dialog
                        // instead.
                        mSpeakingClockCheckBox.setChecked(false);
                        showPremiumDialog();
                    }
                }
            });
            mSpeakingClockItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSpeakingClockCheckBox.isChecked())
                        mSpeakingClockCheckBox.setChecked(false);
                    else
                        mSpeakingClockCheckBox.setChecked(true);
                }
            });

            // A stored voice path counts as a recording only when it contains the voices folder
            // segment. An empty string or null leaves the section collapsed.
            if (alarm.recordedVoice != null && alarm.recordedVoice.contains("saharkhiz/voices/")) {
                mRecVoiceCheckBox.setChecked(true);
                mRecVoiceNavigationView.setVisibility(View.VISIBLE);
                updateRecVoiceVisibility();
            }
            // configures voice recording views
            mRecVoiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recording needs the player to be silent, so any ringtone or voice preview is
                    // stopped first.
                    if (isRingtonePlaying) {
                        mRingtonePreviewBtn.setImageResource(R.drawable.ic_play_black_24dp);
                        ringtonePlayer.stopAlarm();
                        isRingtonePlaying = false;
                    }

                    if (isVoicePlaying) {
                        ringtonePlayer.stopAlarm();
                        mPlayRecVoiceButton.setImageResource(R.drawable.ic_play_black_24dp);
                        isVoicePlaying = false;
                    }

                    if (!isRecording) {
                        // The recorder reports whether recording really started. Only on success
                        // do the icon, flag and countdown change, so a failed start leaves the
                        // button ready to retry.
                        if (voiceRecorder.startRecording(VoiceRecorder.voicePath(alarm.id))) {
                            mRecVoiceButton.setImageResource(R.drawable.ic_pause_red_24dp);
                            isRecording = true;
                            startCountdown();
                        }
                    } else {
                        stopRecording();
                    }

                }
            });
            mRecVoiceTopSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecVoiceCheckBox.isChecked())
                        mRecVoiceCheckBox.setChecked(false);
                    else
                        mRecVoiceCheckBox.setChecked(true);
                }
            });
            mRecVoiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PremiumManager.isPremium(activity)) {
                        // Checking the box reuses an existing voice file for this id if one is on
                        // disk. Unchecking drops only the path from alarm and does not delete the
                        // file.
                        if (isChecked) {
                            mRecVoiceNavigationView.setVisibility(View.VISIBLE);
                            updateRecVoiceVisibility();
                            if (VoiceRecorder.voiceFileExists(alarm.id)) {
                                alarm.recordedVoice = VoiceRecorder.voicePath(alarm.id);
                            }
                        } else {
                            mRecVoiceNavigationView.setVisibility(View.GONE);
                            alarm.recordedVoice = null;
                        }
                    } else {
                        mRecVoiceCheckBox.setChecked(false);
                        showPremiumDialog();
                    }
                }
            });

            mPlayRecVoiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isRingtonePlaying) {
                        mRingtonePreviewBtn.setImageResource(R.drawable.ic_play_black_24dp);
                        ringtonePlayer.stopAlarm();
                        isRingtonePlaying = false;
                    }
                    if (isRecording) {
                        stopRecording();
                    }

                    if (!isVoicePlaying) {
                        // Plays whatever path alarm.recordedVoice holds, at the alarm's volume.
                        // The tap that follows stops it.
                        ringtonePlayer.playVoiceIfValid(alarm.recordedVoice);
                        ringtonePlayer.setVolumePercent(alarm.volume);
                        mPlayRecVoiceButton.setImageResource(R.drawable.ic_pause_blue_24dp);
                        isVoicePlaying = true;
                    } else {
                        ringtonePlayer.stopAlarm();
                        mPlayRecVoiceButton.setImageResource(R.drawable.ic_play_black_24dp);
                        isVoicePlaying = false;
                    }
                }
            });


            //configures loud alert views
            mLoudAlertTextView.setText(getLoudAlertText());
            // loudAlert holds 0 for off or a minute count from showLoudAlertDialog.
            mLoudAlertSwitch.setChecked(alarm.loudAlert > 0);
            mLoudAlertItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoudAlertSwitch.isChecked()) {
                        mLoudAlertSwitch.setChecked(false);
                    } else {
                        mLoudAlertSwitch.setChecked(true);
                    }
                }
            });
            mLoudAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (PremiumManager.isPremium(activity)) {
                        if (b == true) {
                            // The loud alert does not work with the simple method. The stored
                            // value is cleared and the warning shown, and the warning unchecks the
                            // switch when it is dismissed.
                            if (alarm.method == 0) {
                                alarm.loudAlert = 0;
                                showLoudAlertWarning();
                            } else {
                                showLoudAlertDialog();
                            }
                        } else {
                            // Turning it off clears the minutes and puts the label back to its
                            // plain title.
                            alarm.loudAlert = 0;
                            mLoudAlertTextView.setText(getString(R.string.loud_alert_setting));
                        }

                    } else {
                        mLoudAlertSwitch.setChecked(false);
                        showPremiumDialog();
                    }
                }
            });

            // configures snooze settings
            mSnoozeTextView.setText(getSnoozeText());
            // Only snoozeNumber decides the initial check state. snoozeMinutes only drives the
            // label text.
            if (alarm.snoozeNumber != 0)
                mSnoozeSwitch.setChecked(true);
            mSnoozeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSnoozeSwitch.isChecked()) {
                        mSnoozeSwitch.setChecked(false);
                    } else {
                        mSnoozeSwitch.setChecked(true);
                    }
                }
            });
            mSnoozeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Checking opens the duration picker. Cancelling the picker unchecks the
                        // switch, and that clears both snooze fields through the else branch.
                        showSnoozeDialog();
                    } else {
                        alarm.snoozeMinutes = 0;
                        alarm.snoozeNumber = 0;
                        mSnoozeTextView.setText(getString(R.string.snooze_setting));
                    }
                }
            });

            //azan Offset view
            if (alarm.id == 0 || alarm.id == 2) {
                mOffsetItem.setVisibility(View.VISIBLE);
                mOffsetItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current offset in minutes seeds the picker. The picker's target
                        // fragment links its result back to onActivityResult.
                        int offsetMinutes = alarm.offset;
                        FragmentManager fm = getFragmentManager();
                        OffsetPickerFragmentManual dialog = OffsetPickerFragmentManual.newInstance(offsetMinutes);
                        dialog.setTargetFragment(AlarmSettingFragment.this, 6);
                        dialog.show(fm, "offset");
                    }
                });
                // The label is the offset's digits passed through DigitConverter followed by a
                // suffix that depends on the id. For example, an offset of 15 on id 0 gives the
                // converted "15", a space, then the before-fajr suffix.
                String textTitle = DigitConverter.convert(String.valueOf(alarm.offset));
                if (alarm.id == 0) {
                    textTitle += " " + getString(R.string.beforeFajr_offset_textview);
                    azanOffsetTextView.setText(textTitle);
                } else if (alarm.id == 2) {
                    textTitle += " " + getString(R.string.sunrise_offset_textview);
                    azanOffsetTextView.setText(textTitle);
                }
            }

            if (alarm.id > 10) {
                // The hour is shown without padding and the minute padded to two digits. For
                // example, 7:05 shows the converted "7", then " : ", then the converted "05".
                mAlarmTimeTextView.setText(DigitConverter.convert(String.valueOf(alarm.hour)) + " : " + DigitConverter.convert(String.format("%02d", alarm.minute)));
                // show timePickerFragment
                mAlarmTimeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Today's date with the alarm's hour and minute, turned into milliseconds
                        // for the picker. Its result returns with request code 0.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
                        calendar.set(Calendar.MINUTE, alarm.minute);
                        long initTime = calendar.getTimeInMillis();
                        FragmentManager fm = getFragmentManager();
                        TimePickerFragmentManual dialog = TimePickerFragmentManual.newInstance(initTime);
                        dialog.setTargetFragment(AlarmSettingFragment.this, 0);
                        dialog.show(fm, "time");
                    }
                });
                // The literal text "null" is treated like a missing label, so a label stored that
                // way is hidden.
                if (alarm.label != null && !alarm.label.isEmpty() && !alarm.label.equals("null")) {
                    mAlarmLableTextView.setVisibility(View.VISIBLE);
                    mAlarmLableTextView.setText(alarm.label);
                } else {
                    mAlarmLableTextView.setVisibility(View.INVISIBLE);
                }
                // configures alarm label
                mLabelItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLabelDialog();
                    }
                });

                // listens to repeating alarm checkBox
                boolean isRepeating = AlarmSettingsManager.toClockAlarm(alarm).hasRepeatDays();
                mReapitingAlarmSwitch.setChecked(isRepeating);
                if (isRepeating) {
                    daySectionView.setVisibility(View.VISIBLE);
                } else {
                    daySectionView.setVisibility(View.GONE);
                }
                setupDayButtons();

                mRepeatingItemTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mReapitingAlarmSwitch.isChecked()) {
                            mReapitingAlarmSwitch.setChecked(false);
                        } else {
                            mReapitingAlarmSwitch.setChecked(true);
                        }
                    }
                });
                // Only the day row's visibility follows the switch. The day flags in alarm.days
                // are kept while the row is hidden.
                mReapitingAlarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            daySectionView.setVisibility(View.VISIBLE);
                        } else {
                            daySectionView.setVisibility(View.GONE);
                        }
                    }
                });

                // only show delete button when editing existing alarm
                if (!isNewAlarm) {
                    mDeleteButton.setVisibility(View.VISIBLE);
                }
                mDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.confirmationBuilderMessage);
                        builder.setPositiveButton(R.string.delete_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Removes the stored clock together with this alarm's copied
                                // ringtone file and recorded voice file. The caller then receives
                                // the id under the distinct result code.
                                ClockDao.getInstance(activity).deleteClock(alarm.id);
                                FileUtils.deleteFile(RingtoneHelper.ringtoneFilePath(alarm.id));
                                FileUtils.deleteFile(VoiceRecorder.voicePath(alarm.id));
                                Intent i = new Intent();
                                i.putExtra("saharkhiz.AlarmSettingActivity.EXTRA_ALARM_ID", alarm.id);
                                // RESULT_FIRST_USER differs from RESULT_OK and RESULT_CANCELED, so
                                // the caller can tell a deletion from a save.
                                getActivity().setResult(Activity.RESULT_FIRST_USER, i);
                                getActivity().finish();
                            }
                        });
                        builder.setNegativeButton(R.string.discard_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        });
                        builder.create();
                        builder.show();
                    }
                });
            }
        }

        // Ids below 10 drop the time, label, repeat and delete rows and gain the make-silent
        // option.
        if (alarm.id < 10) {
            mAlarmTimeItem.setVisibility(View.GONE);
            mLabelItem.setVisibility(View.GONE);
            mRepeatingItem.setVisibility(View.GONE);
            mDeleteButton.setVisibility(View.GONE);

            // configures make silent items
            makeSilentItem.setVisibility(View.VISIBLE);
            makeSilentTextView.setText(getMakeSilentText());
            // toSilentMode holds 0 for off or a minute count from showMakeSilentDialog.
            if(alarm.toSilentMode > 0) {
                makeSilentSwitch.setChecked(true);
            }else{
                makeSilentSwitch.setChecked(false);
            }
            makeSilentItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (makeSilentSwitch.isChecked()) {
                        makeSilentSwitch.setChecked(false);
                    } else {
                        makeSilentSwitch.setChecked(true);
                    }
                }
            });
            makeSilentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // Checking opens the duration picker. Cancelling the picker unchecks the
                        // switch, which resets toSilentMode to 0 and the label through the else
                        // branch.
                        showMakeSilentDialog();
                    } else {
                        alarm.toSilentMode = 0;
                        makeSilentTextView.setText(getMakeSilentText());
                    }
                }
            });
            // Ids 3 to 9 also lose the turn-off method, second sound, speaking clock, voice, loud
            // alert and snooze rows. These rows had no listeners attached, since the block above
            // skipped those ids.
            if (alarm.id > 2) {
                mTurnOffMethodItem.setVisibility(View.GONE);
                mSecondRingtoneItem.setVisibility(View.GONE);
                mSpeakingClockItem.setVisibility(View.GONE);
                mRecVoiceItem.setVisibility(View.GONE);
                mLoudAlertItem.setVisibility(View.GONE);
                mSnoozeItem.setVisibility(View.GONE);
            }
            // Every id below 10 other than 0 and 2 gets the other ringtone-selection title,
            // matching the azan dialog opened for those ids.
            if (alarm.id != 0 && alarm.id != 2) {
                mRingtoneSelectionTxVw.setText(R.string.moazen_selection);
            }
        }
    }

    /**
     * Makes one vibration of the given length in milliseconds, using the platform vibrator
     * service.
     */
    void vibrate(int duration) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    //region generic methods

    void setDayStyle(int day, TextView view) {
        if (alarm.days[day] == 1) {
            view.setBackgroundResource(R.drawable.circle_day_backgrd);
            view.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            view.setBackgroundResource(R.drawable.circle_day_white);
            view.setTextColor(ContextCompat.getColor(activity, R.color.grayStrong));
        }
    }

    /**
     * Method numbers map to icons: 1 photo, 2 shake, 3 light and 4 barcode. Any other value,
     * including the simple method 0, hides the icon.
     */
    void setTurnOffMethodIcon(ImageView image) {
        int methodImageId = 0;
        int methodType = alarm.method;
        if (methodType == 1) {
            image.setVisibility(View.VISIBLE);
            methodImageId = R.drawable.ic_method_photo;
            image.setImageResource(methodImageId);
        } else if (methodType == 3) {
            image.setVisibility(View.VISIBLE);
            methodImageId = R.drawable.ic_method_light;
            image.setImageResource(methodImageId);
        } else if (methodType == 2) {
            image.setVisibility(View.VISIBLE);
            methodImageId = R.drawable.ic_method_shake;
            image.setImageResource(methodImageId);
        }else if(methodType == 4){
            image.setVisibility(View.VISIBLE);
            methodImageId = R.drawable.ic_method_barcode;
            image.setImageResource(methodImageId);
        }else {
            image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ids 0 to 4, 6 and 7 each get their own title. Id 5 and any other id keep the general
     * clock-settings title. The title is set on the host activity, so this needs the fragment to
     * be attached.
     */
    void updateTitle() {
        String title = getString(R.string.clock_settings);
        switch (alarm.id) {
            case 0:
                title = getString(R.string.play_before_fajr);
                break;
            case 1:
                title = getString(R.string.play_fajr);
                break;
            case 2:
                title = getString(R.string.play_sunrise);
                break;
            case 3:
                title = getString(R.string.play_dhuhr);
                break;
            case 4:
                title = getString(R.string.play_asr);
                break;
            case 6:
                title = getString(R.string.play_maghrib);
                break;
            case 7:
                title = getString(R.string.play_isha);
                break;
        }
        getActivity().setTitle(title);

    }

    /**
     * Flips one day between 1 and 0 and restyles its view to match. A stored value other than 0 or
     * 1 counts as off and becomes 1.
     */
    void toggleDay(int day, TextView textView) {
        if (alarm.days[day] == 1) {
            textView.setBackgroundResource(R.drawable.circle_day_white);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.grayStrong));
            alarm.days[day] = 0;
        } else {
            textView.setBackgroundResource(R.drawable.circle_day_backgrd);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            alarm.days[day] = 1;
        }
    }

    /**
     * Day indexes follow java.util.Calendar's DAY_OF_WEEK numbering: Sunday 1 up to Saturday 7.
     * Index 0 is never touched, so alarm.days needs at least eight entries.
     */
    void setupDayButtons() {
        setDayStyle(7, saturday_textView);
        saturday_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDay(7, saturday_textView);
            }
        });
        setDayStyle(1, sunday_textView);
        sunday_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDay(1, sunday_textView);
            }
        });
        setDayStyle(2, monday_textView);
        monday_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDay(2, monday_textView);
            }
        });

        setDayStyle(3, tuesday_textView);
        tuesday_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDay(3, tuesday_textView);
            }
        });

        setDayStyle(4, wednesday_textView);
        wednesday_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDay(4, wednesday_textView);
            }
        });

        setDayStyle(5, thursday_textView);
        thursday_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDay(5, thursday_textView);
            }
        });

        setDayStyle(6, friday_textView);
        friday_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDay(6, friday_textView);
            }
        });
    }

    /**
     * Applies only to id 1 with a method other than simple, and only when AlarmPlayer reports no
     * voice setting. It then turns on the second-sound flag. Other ids are left unchanged.
     */
    void adjustSecondRingtoneFlag() {
        if (alarm.id == 1 && alarm.method > 0 && !AlarmPlayer.hasVoiceSetting(alarm)) {
            alarm.secondSoundTavashih = 1;
        }
    }

    /**
     * Premium-only fields are cleared at save time whatever the UI showed. recordedVoice becomes
     * an empty string rather than null, and updateRecVoiceVisibility treats that as no recording.
     */
    void resetVoiceIfNoPremium() {
        boolean isPrem = PremiumManager.isPremium(getActivity());
        if (!isPrem) {
            alarm.loudAlert = 0;
            alarm.speakingClock = 0;
            alarm.recordedVoice = "";
        }
    }

    /**
     * Non-premium users get the purchase dialog instead. A premium scan returns with request code
     * 4, and onActivityResult stores the scanned string and sets method 4.
     */
    private void startBarcodeScan() {
        // Check if premium
        if (PremiumManager.isPremium(activity)) {
            Intent intent = new Intent(getContext(), BarcodeActivity.class);
            intent.putExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_REQUEST_TYPE", 1);
            startActivityForResult(intent, 4);
        } else {
            showPremiumDialog();
        }
    }

    /**
     * True exactly when a loud alert is set while the method is simple. For example, loudAlert 10
     * with method 0 gives true, while loudAlert 10 with method 2 gives false.
     */
    boolean needsLoudAlertPurchase() {
        if (alarm.loudAlert > 0 && alarm.method == 0) {
            return true;
        } else
            return false;
    }


    //endregion

    //region Dialogs and notifications

    void showSecondRingtoneDialog() {
        // Opens a checklist of three second sounds. Ticks are taken from alarm, edits go to the
        // scratch fields, and only OK writes back. Cancel and discard only fix the switch when
        // alarm has no sound left.
        CharSequence[] secondRingtoneList = {
                getString(R.string.ringtone_type_avaa),
                getString(R.string.ringtone_type_tavashih),
                getString(R.string.ringtone_type_system),
        };
        // Only a second-sound flag equal to 1 shows as ticked.
        if (alarm.secondSoundAva == 1) {
            // Only a flag equal to exactly 1 shows as ticked here, while the switch above counts
            // any nonzero flag as on.
            secondSoundStates[0] = true;
        } else {
            secondSoundStates[0] = false;
        }
        if (alarm.secondSoundTavashih == 1) {
            secondSoundStates[1] = true;
        } else {
            secondSoundStates[1] = false;
        }
        if (alarm.secondSoundRingtone == 1) {
            secondSoundStates[2] = true;
        } else {
            secondSoundStates[2] = false;
        }
        // The dialog takes a primitive boolean array, so the boxed states are copied into one.
        boolean[] checkedItems = {secondSoundStates[0], secondSoundStates[1], secondSoundStates[2]};

        // The scratch values start from alarm, so items the user does not touch keep their stored
        // values on OK.
        tempSecondSoundAva = alarm.secondSoundAva;
        tempSecondSoundTavashih = alarm.secondSoundTavashih;
        tempSecondSoundRingtone = alarm.secondSoundRingtone;

        AlertDialog.Builder dialog = new AlertDialog
                .Builder(activity)
                .setTitle(getString(R.string.clock_settings_second_sound_builder_title))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancel leaves alarm as it was. The switch is unchecked only when nothing
                        // was set before, so a first-time check that is cancelled does not stay
                        // on.
                        if (alarm.secondSoundAva + alarm.secondSoundTavashih + alarm.secondSoundRingtone == 0) {
                            mSecondRingtoneSwitch.setChecked(false);
                        }
                    }
                })
                .setMultiChoiceItems(secondRingtoneList, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Positions follow the list order: 0 is the first sound, 1 the second and
                        // 2 the system ringtone.
                        if (isChecked) {
                            switch (which) {
                                case 0:
                                    tempSecondSoundAva = 1;
                                    break;
                                case 1:
                                    tempSecondSoundTavashih = 1;
                                    break;
                                case 2:
                                    tempSecondSoundRingtone = 1;
                                    break;
                            }
                        } else {
                            switch (which) {
                                case 0:
                                    tempSecondSoundAva = 0;
                                    break;
                                case 1:
                                    tempSecondSoundTavashih = 0;
                                    break;
                                case 2:
                                    tempSecondSoundRingtone = 0;
                                    break;
                            }
                        }
                    }
                })
                .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alarm.secondSoundAva = tempSecondSoundAva;
                        alarm.secondSoundTavashih = tempSecondSoundTavashih;
                        alarm.secondSoundRingtone = tempSecondSoundRingtone;
                        // If every box ends up unticked, OK also unchecks the switch. The switch
                        // listener then clears all three fields again, which were already zero.
                        if (tempSecondSoundAva + tempSecondSoundTavashih + tempSecondSoundRingtone == 0) {
                            mSecondRingtoneSwitch.setChecked(false);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.discard_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alarm.secondSoundAva + alarm.secondSoundTavashih + alarm.secondSoundRingtone == 0) {
                            mSecondRingtoneSwitch.setChecked(false);
                        }
                    }
                });
        dialog.create().show();
    }

    /**
     * The third entry's label changes with premium status, but its position stays 2. The handler
     * checks premium again before opening the file picker.
     */
    private void showAzanRingtoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] ringtoneTypeItems = {
                getString(R.string.ringtone_type_azan),
                getString(R.string.ringtone_type_azan_random),
                getString(R.string.ringtone_type_sdcard)
        };
        boolean isPrem = PremiumManager.isPremium(activity);
        if (!isPrem) {
            ringtoneTypeItems = new String[]{
                    getString(R.string.ringtone_type_azan),
                    getString(R.string.ringtone_type_azan_random),
                    getString(R.string.ringtone_type_sdcard_not_activated)
            };
        }

        builder.setTitle(getString(R.string.moazen_selection))
                .setItems(ringtoneTypeItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Opens the sound list with request code 5 and list type 100. The
                                // chosen ringtone string comes back in onActivityResult.
                                RingtoneHelper.showRingtoneDialog(AlarmSettingFragment.this, 5, 100, alarm.volume);
                                break;
                            case 1:
                                // The random choice is stored as a fixed ringtone string at once,
                                // with no child screen.
                                alarm.ringtone = "random_azan";
                                break;
                            case 2:
                                boolean isPrem = PremiumManager.isPremium(activity);
                                if (isPrem)
                                    RingtoneHelper.launchRingtonePicker(AlarmSettingFragment.this);
                                else
                                    showPremiumDialog();
                                break;

                        }
                    }
                });
        builder.create();
        builder.show();
    }

    private void showRingtoneTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The fourth entry's label changes with premium status, and the handler checks premium
        // again before opening the file picker.
        String[] ringtoneTypeItems = {
                getString(R.string.ringtone_type_avaa),
                getString(R.string.ringtone_type_tavashih),
                getString(R.string.ringtone_type_system),
                getString(R.string.ringtone_type_sdcard)
        };
        boolean isPrem = PremiumManager.isPremium(activity);
        if (!isPrem) {
            ringtoneTypeItems = new String[]{
                    getString(R.string.ringtone_type_avaa),
                    getString(R.string.ringtone_type_tavashih),
                    getString(R.string.ringtone_type_system),
                    getString(R.string.ringtone_type_sdcard_not_activated)
            };
        }


        builder.setTitle(getString(R.string.ringtone_type_selection))
                .setItems(ringtoneTypeItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The three built-in lists share request code 5 and differ only by
                                // list type: 101, 102 or 103.
                                RingtoneHelper.showRingtoneDialog(AlarmSettingFragment.this, 5, 101, alarm.volume);
                                break;
                            case 1:
                                RingtoneHelper.showRingtoneDialog(AlarmSettingFragment.this, 5, 102, alarm.volume);
                                break;
                            case 2:
                                RingtoneHelper.showRingtoneDialog(AlarmSettingFragment.this, 5, 103, alarm.volume);
                                break;
                            case 3:
                                boolean isPrem = PremiumManager.isPremium(activity);
                                if (isPrem)
                                    RingtoneHelper.launchRingtonePicker(AlarmSettingFragment.this);
                                else
                                    showPremiumDialog();
                                break;

                        }
                    }
                });
        builder.create();
        builder.show();
    }

    private void showLabelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.alarm_lable_setting));

        final EditText input = new EditText(getActivity());
        // Multi-line text, at most five visible lines, with a LengthFilter capping the label at
        // 100 characters. The cursor is placed after the current label so the user can keep
        // typing.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setMaxLines(5);
        int length = 100;
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        input.setFilters(FilterArray);
        input.setText(alarm.label);
        input.setSelection(input.getText().length());
        builder.setView(input);

        // Show softKeyBoard
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open when the dialog is built. Both buttons hide it again using
        // the input's window token.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alarm.label = String.valueOf(input.getText());
                inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                // matches("") is true only for an empty label. An empty label is stored as an
                // empty string and the label view is hidden.
                if (alarm.label.matches("")) {
                    mAlarmLableTextView.setVisibility(View.INVISIBLE);
                } else {
                    mAlarmLableTextView.setVisibility(View.VISIBLE);
                    mAlarmLableTextView.setText(alarm.label);
                }
            }
        });
        builder.setNegativeButton(R.string.discard_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Use our inputMethodManager to hide the keyboard
                inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });
        builder.show();
    }

    /**
     * Both confirming and cancelling uncheck the loud-alert switch. For a premium user that clears
     * loudAlert through the switch listener.
     */
    private void showLoudAlertWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.loud_alert_using_warning));
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mLoudAlertSwitch.setChecked(false);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mLoudAlertSwitch.setChecked(false);
            }
        });
        builder.show();
    }

    void showLoudAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Five choices: 5, 10, 15, 20 and 30 minutes. Each label is the converted digits plus the
        // minute word.
        String[] options = new String[]{
                DigitConverter.convert("5") + " " + getString(R.string.minute_word),
                DigitConverter.convert("10") + " " + getString(R.string.minute_word),
                DigitConverter.convert("15") + " " + getString(R.string.minute_word),
                DigitConverter.convert("20") + " " + getString(R.string.minute_word),
                DigitConverter.convert("30") + " " + getString(R.string.minute_word)
        };

        // Backing out without a choice unchecks the switch, and the switch listener then resets
        // loudAlert and its label.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mLoudAlertSwitch.setChecked(false);
            }
        });
        builder.setTitle(getString(R.string.time_before_load_alert_dialog_title))
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The position maps straight to minutes. For example, position 2 stores
                        // 15, and the label then reads the title, the "after" word, the converted
                        // "15" and the minute word.
                        switch (which) {
                            case 0:
                                alarm.loudAlert = 5;
                                break;
                            case 1:
                                alarm.loudAlert = 10;
                                break;
                            case 2:
                                alarm.loudAlert = 15;
                                break;
                            case 3:
                                alarm.loudAlert = 20;
                                break;
                            case 4:
                                alarm.loudAlert = 30;
                                break;
                        }
                        // The switch is already checked here, so this call does not reach the
                        // listener again.
                        mLoudAlertSwitch.setChecked(true);
                        mLoudAlertTextView.setText(getLoudAlertText());
                    }
                });

        builder.setIcon(R.drawable.ic_loud_alert);
        builder.create().show();
    }

    void showSnoozeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Three snooze lengths, 3, 5 and 10 minutes, listed in that order.
        String[] options = new String[]{
                DigitConverter.convert("3") + " " + getString(R.string.minute_word),
                DigitConverter.convert("5") + " " + getString(R.string.minute_word),
                DigitConverter.convert("10") + " " + getString(R.string.minute_word)
        };
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mSnoozeSwitch.setChecked(false);
            }
        });
        builder.setTitle(getString(R.string.snooze_duration_title)).setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        alarm.snoozeMinutes = 3;
                        break;
                    case 1:
                        alarm.snoozeMinutes = 5;
                        break;
                    case 2:
                        alarm.snoozeMinutes = 10;
                        break;
                }
                // Choosing a length always sets snoozeNumber to 1, and a nonzero snoozeNumber is
                // what marks snooze as on when the screen opens again.
                alarm.snoozeNumber = 1;
                mSnoozeSwitch.setChecked(true);
                mSnoozeTextView.setText(getSnoozeText());
            }
        }).create();
        builder.show();
    }

    /**
     * With snoozeMinutes 0 only the title shows. With 5 the label reads the title, the converted
     * "5" and the minutes word, each separated by a space.
     */
    String getSnoozeText() {
        String snoozeText;
        if (alarm.snoozeMinutes == 0)
            snoozeText = getString(R.string.snooze_setting);
        else
            snoozeText = getString(R.string.snooze_setting) + " " + DigitConverter.convert(String.valueOf(alarm.snoozeMinutes)) + " " + getString(R.string.minutes_setting);
        return snoozeText;
    }

    /**
     * With loudAlert 0 only the title shows. Otherwise the title, the "after" word, the converted
     * minutes and the minute word follow one another.
     */
    String getLoudAlertText() {
        String loudAlertText;
        if (alarm.loudAlert == 0) {
            loudAlertText = getString(R.string.loud_alert_setting);
        } else {
            loudAlertText = getString(R.string.loud_alert_setting) + " " + getString(R.string.after) + " " + DigitConverter.convert(String.valueOf(alarm.loudAlert)) + " " + getString(R.string.minute_word);
        }
        return loudAlertText;
    }

    //record voice
    public void stopRecording() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        mRecVoiceButton.setImageResource(R.drawable.ic_fiber_manual_record_black_24dp);
        isRecording = false;

        if (voiceRecorder != null) {
            mRecVoiceButtonTxt.setText(R.string.recordTheVoice);
            voiceRecorder.stopRecording();
        }
        // The path is set even when recording is stopped by a preview button, so any take that was
        // stopped early still becomes the alarm's voice.
        alarm.recordedVoice = VoiceRecorder.voicePath(alarm.id);
        countdownSeconds = 59;
        updateRecVoiceVisibility();
    }

    /**
     * The play button is shown only while recordedVoice points into the voices folder. null, an
     * empty string or any other path hides it.
     */
    void updateRecVoiceVisibility() {
        if (alarm.recordedVoice != null && alarm.recordedVoice.contains("saharkhiz/voices/")) {
            mPlayRecVoiceButton.setVisibility(View.VISIBLE);
        } else {
            mPlayRecVoiceButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Position 0 stores 1 and position 1 stores 2. Cancelling unchecks the box, and the box
     * listener then stores 0.
     */
    void showSpeakingClockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String[] items = new String[]{
                getString(R.string.man_word),
                getString(R.string.woman_word)
        };
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mSpeakingClockCheckBox.setChecked(false);
            }
        });
        builder.setTitle(getString(R.string.speaking_clock_gender_selector_title)).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        alarm.speakingClock = 1;
                        break;
                    case 1:
                        alarm.speakingClock = 2;
                        break;
                }
                mSpeakingClockCheckBox.setChecked(true);
                // Plays a sample of the spoken time with the chosen voice, at the alarm's volume.
                ringtonePlayer.speakTime(activity, alarm.speakingClock);
                ringtonePlayer.setVolumePercent(alarm.volume);
            }
        }).create();

        builder.show();
    }

    void showMakeSilentDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Seven lengths from 5 to 60 minutes. The position maps to minutes in list order, so
        // position 5 stores 45.
        String[] options = new String[]{
                DigitConverter.convert("5") + " " + getString(R.string.minute_word),
                DigitConverter.convert("10") + " " + getString(R.string.minute_word),
                DigitConverter.convert("15") + " " + getString(R.string.minute_word),
                DigitConverter.convert("20") + " " + getString(R.string.minute_word),
                DigitConverter.convert("30") + " " + getString(R.string.minute_word),
                DigitConverter.convert("45") + " " + getString(R.string.minute_word),
                DigitConverter.convert("60") + " " + getString(R.string.minute_word)
        };

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                makeSilentSwitch.setChecked(false);
            }
        });
        builder.setTitle(getString(R.string.make_silent_for))
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                alarm.toSilentMode = 5;
                                break;
                            case 1:
                                alarm.toSilentMode = 10;
                                break;
                            case 2:
                                alarm.toSilentMode = 15;
                                break;
                            case 3:
                                alarm.toSilentMode = 20;
                                break;
                            case 4:
                                alarm.toSilentMode = 30;
                                break;
                            case 5:
                                alarm.toSilentMode = 45;
                                break;
                            case 6:
                                alarm.toSilentMode = 60;
                                break;

                        }
                        // The switch was checked before this dialog opened, so only the label
                        // needs refreshing.
                        makeSilentTextView.setText(getMakeSilentText());
                    }
                })
                .create();
        builder.show();
    }

    /**
     * With toSilentMode 0 only the title shows. With 30 the label reads the title, the "for" word,
     * the converted "30" and the minute word.
     */
    String getMakeSilentText() {
        String makeSilentText;
        if (alarm.toSilentMode == 0) {
            makeSilentText = getString(R.string.make_silent_setting);
        } else {
            makeSilentText = getString(R.string.make_silent_setting) + " " + getString(R.string.for_word) + " " + DigitConverter.convert(String.valueOf(alarm.toSilentMode)) + " " + getString(R.string.minute_word);
        }
        return makeSilentText;
    }

    /**
     * Shown whenever a non-premium user picks a premium option. Both buttons pass this fragment to
     * PremiumManager, one to start a purchase and the other to list the full version's advantages.
     */
    private void showPremiumDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.premium_only_feature_title));
        builder.setMessage(activity.getString(R.string.premium_only_feature_message));
        builder.setPositiveButton(activity.getString(R.string.buy_the_app), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PremiumManager pm = PremiumManager.getInstance(getActivity());
                pm.launchPurchase(AlarmSettingFragment.this);
            }
        });

        builder.setNegativeButton(activity.getString(R.string.full_version_advantages), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PremiumManager pm = PremiumManager.getInstance(getActivity());
                pm.showFullVersionAdvantages(AlarmSettingFragment.this);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stores the current, unsaved alarm as the preview alarm, then opens the alarm screen and
     * starts the player service. Both get the preview flag, so the whole alarm can be tried
     * without saving.
     */
    private void previewAlarm() {
        AlarmPreferences.savePreviewAlarm(activity, this.alarm);
        Intent intent = IntentFactory.createScreenOnIntent(activity, AlarmScreenActivity.class);
        intent.putExtra("com.mzitech.android.saharkhiz.AlarmScreenActivity.IS_PREVIEW", true);
        activity.startActivity(intent);

        Intent playerIntent = new Intent(activity, PlayerService.class);
        playerIntent.putExtra("com.mzitech.android.saharkhiz.PlayerService.IS_PREVIEW", true);
        activity.startService(playerIntent);
    }

    //endregion

    private void startCountdown() {
        // The first tick runs after 50 ms and shows 59. Each later tick runs one second apart,
        // shows the current value and then decrements it. After the tick that shows 1, the value
        // reaches 0 and stopRecording ends the take about 58 seconds after it began.
        handler = new Handler();

        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                mRecVoiceButtonTxt.setText(DigitConverter.convert(String.valueOf(countdownSeconds)));
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    // A new Handler is made for each tick and stored in the field, so
                    // stopRecording and onPause reach the handler that holds the next post.
                    handler = new Handler();
                    handler.postDelayed(countdownRunnable, 1000);
                } else {
                    stopRecording();
                }
            }
        };
        handler.postDelayed(countdownRunnable, 50);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens return here before setUpViews, so the alarm and the
        // screen stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Uri uri;
        switch (requestCode) {
            case 0:
                // Each value is read as a Serializable and parsed through its text, so it works
                // whether the picker sent an Integer or a String.
                alarm.hour = Integer.parseInt(String.valueOf(data
                        .getSerializableExtra("hour_TIME")));
                alarm.minute = Integer.parseInt(String.valueOf(data
                        .getSerializableExtra("minute_TIME")));

                mAlarmTimeTextView.setText(DigitConverter.convert(String.valueOf(alarm.hour)) + " : " + DigitConverter.convert(String.format("%02d", alarm.minute)));
                break;
            case 1:
                alarm.method = 1;
                // Each method result sets alarm.method together with that method's parameter. The
                // parameter falls back to 0, 10 or 50 when its extra is missing.
                alarm.photoId = (data.getIntExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_PHOTO_ID", 0));
                break;
            case 2:
                alarm.method = 2;
                alarm.shakeNum = data.getIntExtra("com.mzitech.android.saharkhiz.ShakeMethodActivity_SHAKE_NUMBER", 10);
                break;
            case 3:
                alarm.method = 3;
                alarm.lightSensitivity = data.getIntExtra("com.mzitech.android.saharkhiz.LightMethodActivity_SENSITIVITY", 50);
                break;
            case 4:
                alarm.method = 4;
                alarm.barcode = data.getStringExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_STRING");
                break;
            case 5:
                // Shared by both ringtone dialogs through request code 5. The chosen ringtone
                // string replaces alarm.ringtone.
                alarm.ringtone = data.getStringExtra("com.mzitech.android.saharkhiz.media.RingtoneList.EXTRA_RINGTONE_String");
                break;
            case 6:
                // The offset falls back to 15 minutes when the extra is absent.
                alarm.offset = data.getIntExtra("offset_TIME", 15);
                break;
            case 104:
                // The chosen Uri's content is copied into the app folder under this alarm's
                // ringtone path. alarm.ringtone is set to that path before the copy task starts.
                uri = data.getData();
                FileUtils.createAppFolder();
                String copyTo = RingtoneHelper.ringtoneFilePath(alarm.id);
                alarm.ringtone = copyTo;
                new CopyFileTask(getActivity(), uri, copyTo).execute();
                break;
            case 999:
                // Shows the activation result, then replaces this fragment in the container with a
                // fresh instance, so the whole screen is rebuilt.
                PremiumManager.showActivatedDialog(getActivity(), data);
                //refresh view
                FragmentManager fm = getActivity().getSupportFragmentManager();
                AlarmSettingFragment fragment = new AlarmSettingFragment();
                fm.beginTransaction().replace(R.id.clock_setting_fragment_container, fragment).commit();
                break;
        }

        // update UI each time something happened
        setUpViews();
    }

    //region negative states and help items

    private void setItemsAlpha(float alpha) {
        // Dims the loud-alert, speaking-clock and voice rows together. It changes only their look,
        // not whether they respond to taps.
        mLoudAlertItem.setAlpha(alpha);
        mSpeakingClockItem.setAlpha(alpha);
        mRecVoiceItem.setAlpha(alpha);
    }

    //endregion
}
