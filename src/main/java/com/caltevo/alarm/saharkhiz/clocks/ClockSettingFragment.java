/*
 * Drives the screen that edits one clock alarm. onCreate loads an existing Alarm by the id in the
 * hosting activity's intent, or builds a default one when no id arrives, and most controls then
 * write straight into that shared alarm object. Dialogs and child screens (time picker, ringtone
 * list, turn-off method activities) report back through onActivityResult by request code, which
 * updates alarm and redraws through updateViews. Save, delete and discard are the only paths that
 * reach ClockDao, and each ends the activity with a result code. The preview player is created in
 * onResume and stopped in onPause, so it exists only while the fragment is resumed.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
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

import com.caltevo.alarm.saharkhiz.IntentFactory;
import com.caltevo.alarm.saharkhiz.AlarmScheduler;
import com.caltevo.alarm.saharkhiz.AlarmScreenActivity;
import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmPreferences;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingsManager;
import com.caltevo.alarm.saharkhiz.camera.CameraMethodActivity;
import com.caltevo.alarm.saharkhiz.light.LightMethodActivity;
import com.caltevo.alarm.saharkhiz.media.PlayerService;
import com.caltevo.alarm.saharkhiz.media.RingtoneListFragmentDialog;
import com.caltevo.alarm.saharkhiz.media.AlarmPlayer;
import com.caltevo.alarm.saharkhiz.shake.ShakeMethodActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the edited alarm in the alarm field for its whole life; isNewClock decides whether save
 * inserts or updates and whether discard deletes.
 */
public class ClockSettingFragment extends Fragment {


    /*views*/
    @BindView(R.id.clock_alarm_lable_textView)
    TextView clock_alarm_lable_textView;

    @BindView(R.id.clock_alarm_textView)
    TextView clock_alarm_textView;


    @BindView(R.id.discardButton)
    TextView discardButton;

    @BindView(R.id.saveButton)
    TextView saveButton;


    @BindView(R.id.clockSettingTimeItem)
    View clockSettingTimeItem;

    @BindView(R.id.clockSettingLabelItem)
    View clockSettingLabelItem;

    @BindView(R.id.clockSettingMethodItem)
    View clockSettingMethodItem;

    @BindView(R.id.clockSettingRingtoneSelectionItem)
    View clockSettingRingtoneSelectionItem;

    @BindView(R.id.clockSettingVibrateItem)
    View clockSettingVibrateItem;

    @BindView(R.id.clockSettingIncreasingVolumeItem)
    View clockSettingIncreasingVolumeItem;

    @BindView(R.id.clockSettingSecondRingtoneItem)
    View clockSettingSecondRingtoneItem;

    @BindView(R.id.clockSettingSnoozeItem)
    View clockSettingSnoozeItem;

    @BindView(R.id.clockSettingRepeatingItem)
    View clockSettingRepeatingItem;

    /**
     * Its progress is the value passed to setVolumePercent; alarm.volume takes it only when a drag
     * ends.
     */
    @BindView(R.id.volumeSeekBar)
    SeekBar volumeSeekBar;


    @BindView(R.id.ringtoneSelectionTxVw)
    TextView ringtoneSelectionTxVw;

    @BindView(R.id.turnOffMethodImageVw)
    ImageView turnOffMethodImageVw;

    @BindView(R.id.turnOffMethodTxtVw)
    TextView turnOffMethodTxtVw;

    /**
     * The repeat checkbox only shows or hides daySectionView. The chosen days stay in alarm.days,
     * and save calls clearDays when this box is unchecked.
     */
    @BindView(R.id.clockReapitingSwitch)
    AppCompatCheckBox clockReapitingSwitch;

    @BindView(R.id.increasing_volume_Switch)
    AppCompatCheckBox increasing_volume_Switch;


    @BindView(R.id.second_sound_Switch)
    AppCompatCheckBox second_sound_Switch;


    @BindView(R.id.snoozeTextView)
    TextView snoozeTextView;


    @BindView(R.id.clockSnoozeSwitch)
    AppCompatCheckBox clockSnoozeSwitch;


    @BindView(R.id.clockVibrateSwitch)
    AppCompatCheckBox clockVibrateSwitch;


    /*second sound items*/
    @BindView(R.id.secondSoundTextview)
    TextView secondSoundTextview;

    @BindView(R.id.clockVolume)
    TextView clockVolume;


    /*Preview Button on ringtone section*/
    @BindView(R.id.mRingtonePreviewBtn)
    AppCompatImageView mRingtonePreviewBtn;

    /**
     * Shown only for an existing clock; updateViews makes it visible when isNewClock is false.
     */
    @BindView(R.id.deleteButton)
    TextView deleteButton;

    /*day section*/
    @BindView(R.id.daySectionView)
    View daySectionView;


    /**
     * The day views map to alarm.days indices 1 to 7, from Sunday as 1 through Saturday as 7, as
     * wired in setupDayListeners. Index 0 is not used here.
     */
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
    @BindView(R.id.saturday_textView)
    TextView saturday_textView;


    /*Data*/
    Boolean[] secondSoundStates = {false, false, false};


    /*Activity and Context*/
    Activity activity;

    /*others*/
    boolean isNewClock = false;
    /**
     * The alarm being edited. Listeners and dialogs read and write it, and save hands it to
     * ClockDao through AlarmSettingsManager.toClockAlarm.
     */
    Alarm alarm;
    ClockDao alarmStore;
    AudioManager audioManager;
    /**
     * The preview player is null until the first onResume and is replaced on each resume, so
     * listeners that touch it rely on the fragment having been resumed.
     */
    AlarmPlayer ringtonePlayer;
    AlarmScheduler alarmScheduler;
    /**
     * Working copies for the second sound dialog. Item taps change only these, and the OK button
     * copies them into alarm, so discarding leaves alarm unchanged.
     */
    int secondSoundAva, secondSoundTavashih, secondSoundRingtone;
    /**
     * Records whether the preview button last started playback. It flips the button between the
     * play and pause icons and is reset in onPause.
     */
    boolean isPreviewPlaying = false;


    /**
     * Plays the alarm as a preview right away. It starts AlarmScreenActivity with a screen-on
     * intent, and also starts PlayerService; both carry the id and an IS_PREVIEW flag set to true.
     */
    private void startAlarmNow(final int alarmId) {
        Intent intent = IntentFactory.createScreenOnIntent(activity, AlarmScreenActivity.class);
        intent.putExtra("com.mzitech.android.saharkhiz.AlarmScreenActivity.AlarmID", alarmId);
        intent.putExtra("com.mzitech.android.saharkhiz.AlarmScreenActivity.IS_PREVIEW", true);
        activity.startActivity(intent);

        Intent serviceIntent = new Intent(activity, PlayerService.class);
        serviceIntent.putExtra("com.mzitech.android.saharkhiz.PlayerService.AlarmID", alarmId);
        serviceIntent.putExtra("com.mzitech.android.saharkhiz.PlayerService.IS_PREVIEW", true);
        activity.startService(serviceIntent);
    }

    /**
     * Opens the ringtone list with the current volume. Target request code 5 routes the chosen
     * ringtone string to onActivityResult, which stores it in alarm.ringtone.
     */
    private void showRingtoneDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        RingtoneListFragmentDialog dialog = RingtoneListFragmentDialog.newInstance(102, alarm.volume);
        dialog.setTargetFragment(this, 5);
        dialog.show(fragmentManager, "Ringtone Selection");
    }


    /**
     * Edits the label in a text field capped at 20 characters, with the cursor placed at the end.
     * The soft keyboard is forced open before the dialog shows, and both buttons hide it again. OK
     * stores the text even when it is empty, and an empty label hides the label view instead of
     * showing blank text.
     */
    private void showLabelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.alarm_lable_setting));


        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        input.setText(alarm.label);
        input.setSelection(input.getText().length());
        builder.setView(input);

        final InputMethodManager inputManager = (InputMethodManager) activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alarm.label = String.valueOf(input.getText());
                inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                // matches("") is true only for the empty string, so a label made of spaces alone
                // still counts as text and is shown.
                if (alarm.label.matches("")) {
                    clock_alarm_lable_textView.setVisibility(View.INVISIBLE);
                } else {
                    clock_alarm_lable_textView.setVisibility(View.VISIBLE);
                    clock_alarm_lable_textView.setText(alarm.label);
                }
            }
        });
        builder.setNegativeButton(R.string.discard_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });
        builder.show();
    }


    /**
     * Redraws every section from alarm. It runs once from onCreateView before setupListeners, so
     * the setChecked calls here fire no listeners at that point. It runs again after each OK
     * result in onActivityResult, where setChecked fires a listener only if the checked state
     * actually changes.
     */
    void updateViews() {
        /*top section views*/

        if (!isNewClock) {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // Null, empty and the literal text "null" all count as no label, so the four-letter word
        // is hidden rather than shown.
        if (alarm.label == null || alarm.label.isEmpty() || alarm.label.equals("null")) {
            clock_alarm_lable_textView.setVisibility(View.INVISIBLE);
        } else {
            clock_alarm_lable_textView.setVisibility(View.VISIBLE);
            clock_alarm_lable_textView.setText(alarm.label);
        }

        // The hour is left unpadded and the minute is padded to two digits before DigitConverter.
        // For example, hour 7 and minute 5 give "7" and "05", which are converted separately and
        // joined as "7 : 05".
        clock_alarm_textView.setText(DigitConverter.convert(String.valueOf(alarm.hour)) + " : " + DigitConverter.convert(String.format("%02d", alarm.minute)));

        // Also re-registers the day click listeners. Each setOnClickListener call replaces the
        // previous one, so repeated redraws keep one listener per day.
        setupDayListeners();

        clockVibrateSwitch.setChecked(alarm.vibrate != 0);
        increasing_volume_Switch.setChecked(alarm.increasingVolume != 0);
        // The second sound and snooze switches are only ever checked here, never unchecked. A
        // nonzero value in any one of the three second sound flags checks the switch.
        if (alarm.secondSoundAva != 0 || alarm.secondSoundTavashih != 0 || alarm.secondSoundRingtone != 0) {
            second_sound_Switch.setChecked(true);
        }

        snoozeTextView.setText(getSnoozeLabel());

        if (alarm.snoozeNumber != 0) {
            clockSnoozeSwitch.setChecked(true);
        }
        // Repeat counts as on when the ClockAlarm form reports repeat days, and the day section is
        // shown or collapsed to match.
        clockReapitingSwitch.setChecked(AlarmSettingsManager.toClockAlarm(alarm).hasRepeatDays());
        if (AlarmSettingsManager.toClockAlarm(alarm).hasRepeatDays()) {
            daySectionView.setVisibility(View.VISIBLE);
        } else {
            daySectionView.setVisibility(View.GONE);
        }
        updateMethodIcon(turnOffMethodImageVw);
    }


    //day views
    void updateDayView(int index, TextView dayTextView) {
        // A value of 1 means the day is selected and gets the filled circle with white text. Any
        // other value draws the white circle with gray text. toggleDay uses the same two styles.
        if (alarm.days[index] == 1) {
            dayTextView.setBackgroundResource(R.drawable.circle_day_backgrd);
            dayTextView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            dayTextView.setBackgroundResource(R.drawable.circle_day_white);
            dayTextView.setTextColor(ContextCompat.getColor(activity, R.color.grayStrong));
        }
    }

    /**
     * Code 0, the plain method, and any code other than 1, 2 or 3 hide the icon. Codes 1, 2 and 3
     * match the request codes used when the method activities return.
     */
    void updateMethodIcon(ImageView methodImageVw) {

        int method = alarm.method;
        // 1 = camera, 3 = light, 2 = shake
        if (method == 1) {
            methodImageVw.setVisibility(View.VISIBLE);
            methodImageVw.setImageResource(R.drawable.ic_method_photo);
        } else if (method == 3) {
            methodImageVw.setVisibility(View.VISIBLE);
            methodImageVw.setImageResource(R.drawable.ic_method_light);
        } else if (method == 2) {
            methodImageVw.setVisibility(View.VISIBLE);
            methodImageVw.setImageResource(R.drawable.ic_method_shake);
        } else {
            methodImageVw.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Attaches every click and change listener. Row views only toggle their checkbox, and the
     * checkbox listeners do the real work, so a tap on the row and a tap on the box behave the
     * same.
     */
    void setupListeners() {

        //Clock time view
        clockSettingTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the current date and time with the hour and minute replaced, so
                // seconds and the date come from now. Only the hour and minute carry alarm data.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
                calendar.set(Calendar.MINUTE, alarm.minute);
                long timeMilis = calendar.getTimeInMillis();

                FragmentManager fm = getFragmentManager();
                TimePickerFragmentManual dialog = TimePickerFragmentManual.newInstance(timeMilis);

                // Request code 0 is the code onActivityResult treats as a time result, reading
                // hour_TIME and minute_TIME from it.
                dialog.setTargetFragment(ClockSettingFragment.this, 0);

                dialog.show(fm, "time");
            }
        });
        clockSettingLabelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLabelDialog();
            }
        });


        //sound section
        clockSettingRingtoneSelectionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRingtoneDialog();
            }
        });

        //Preview Ringtone
        mRingtonePreviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap stops playback. When starting, the volume is set right after
                // playRing, using alarm.volume as last stored by the seek bar.
                if (isPreviewPlaying) {
                    mRingtonePreviewBtn.setImageResource(R.drawable.ic_play_black_24dp);

                    ringtonePlayer.stopAlarm();
                    isPreviewPlaying = false;
                } else {
                    ringtonePlayer.playRing(alarm.ringtone);
                    ringtonePlayer.setVolumePercent(alarm.volume);
                    mRingtonePreviewBtn.setImageResource(R.drawable.ic_pause_black_24dp);
                    isPreviewPlaying = true;
                }
            }
        });


        // Progress is set before the listener is attached, so this first value never reaches
        // onProgressChanged while ringtonePlayer is still null. The player is created later, in
        // onResume.
        volumeSeekBar.setProgress(alarm.volume);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // While dragging, only the preview volume changes. alarm.volume is written in
            // onStopTrackingTouch.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setProgress(progress);
                ringtonePlayer.setVolumePercent(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                alarm.volume = progress;
                ringtonePlayer.setVolumePercent(progress);
            }
        });


        //second alarm section
        clockSettingSecondRingtoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no second sound chosen, the row checks the switch, and the switch's
                // listener opens the dialog. Otherwise the row opens the dialog directly to edit
                // the current choice.
                if (alarm.secondSoundAva == 0 && alarm.secondSoundTavashih == 0 && alarm.secondSoundRingtone == 0) {
                    second_sound_Switch.setChecked(true);
                } else {
                    showSecondSoundDialog();
                }
            }
        });

        // Checking opens the dialog, and if the dialog ends with nothing chosen it unchecks the
        // switch again. Unchecking clears all three flags at once.
        second_sound_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showSecondSoundDialog();
                } else {
                    alarm.secondSoundAva = 0;
                    alarm.secondSoundTavashih = 0;
                    alarm.secondSoundRingtone = 0;
                }
            }
        });

        clockSettingMethodItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // Position in this list is the which value handled below: 0 plain, 1 picture, 2
                // shake, and 3 light. The light entry exists only on devices that report a light
                // sensor.
                final List methods = new ArrayList<String>();
                methods.add(getString(R.string.simple_method));
                methods.add(getString(R.string.picture_taking_method));
                methods.add(getString(R.string.shake_method));

                // light sensor
                if (activity.getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT)) {
                    methods.add(getString(R.string.light_method));
                }

                // setItems takes an array, and the raw List needs a cast for each item, so the
                // strings are copied into a String array first.
                String[] methodsArray = new String[methods.size()];
                for (int i = 0; i < methods.size(); i++) {
                    methodsArray[i] = (String) methods.get(i);
                }

                builder.setTitle(getString(R.string.turn_off_method_title))
                        .setItems(methodsArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Case 0 takes effect at once. Cases 1 to 3 only launch a setup
                                // activity with the alarm id and isNewClock. alarm.method changes
                                // in onActivityResult only when that activity returns RESULT_OK
                                // with the same request code, so a cancelled setup keeps the old
                                // method.
                                switch (which) {
                                    case 0:
                                        turnOffMethodImageVw.setVisibility(View.INVISIBLE);
                                        alarm.method = 0;
                                        break;
                                    case 1:
                                        Intent cameraActivity = new Intent(getContext(), CameraMethodActivity.class);
                                        cameraActivity.putExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_ALARM_ID", alarm.id);
                                        cameraActivity.putExtra("com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK", isNewClock);
                                        startActivityForResult(cameraActivity, 1);
                                        break;
                                    case 2:
                                        Intent shakeActivity = new Intent(getContext(), ShakeMethodActivity.class);
                                        shakeActivity.putExtra("com.mzitech.android.saharkhiz.ShakeMethodActivity_ALARM_ID", alarm.id);
                                        shakeActivity.putExtra("com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK", isNewClock);
                                        startActivityForResult(shakeActivity, 2);
                                        break;
                                    case 3:
                                        Intent lightActivity = new Intent(getContext(), LightMethodActivity.class);
                                        lightActivity.putExtra("com.mzitech.android.saharkhiz.LighttMethodActivity_ALARM_ID", alarm.id);
                                        lightActivity.putExtra("com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK", isNewClock);
                                        startActivityForResult(lightActivity, 3);
                                        break;
                                }
                            }
                        }).create();
                builder.show();
            }
        });


        clockSettingVibrateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clockVibrateSwitch.isChecked()) {
                    clockVibrateSwitch.setChecked(false);
                } else {
                    clockVibrateSwitch.setChecked(true);
                }
            }
        });

        clockVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking vibrates for 100 ms as feedback and stores 1, while unchecking stores
                // 0.
                if (isChecked) {
                    alarm.vibrate = 1;
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                } else {
                    alarm.vibrate = 0;
                }
            }
        });

        clockSettingIncreasingVolumeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (increasing_volume_Switch.isChecked()) {
                    increasing_volume_Switch.setChecked(false);
                } else {
                    increasing_volume_Switch.setChecked(true);
                }
            }
        });
        increasing_volume_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alarm.increasingVolume = 1;
                } else {
                    alarm.increasingVolume = 0;
                }
            }
        });

        clockSettingSnoozeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clockSnoozeSwitch.isChecked()) {
                    clockSnoozeSwitch.setChecked(false);
                } else {
                    clockSnoozeSwitch.setChecked(true);
                }
            }
        });

        clockSnoozeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking does not set a duration itself. It opens showSnoozeDialog, which sets
                // the minutes and count, or unchecks the box on cancel. Unchecking zeroes both
                // fields and restores the plain label.
                if (isChecked) {
                    showSnoozeDialog();
                } else {
                    alarm.snoozeMinutes = 0;
                    alarm.snoozeNumber = 0;
                    snoozeTextView.setText(getString(R.string.snooze_setting));
                }
            }
        });

        clockSettingRepeatingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clockReapitingSwitch.isChecked()) {
                    clockReapitingSwitch.setChecked(false);
                } else {
                    clockReapitingSwitch.setChecked(true);
                }
            }
        });

        clockReapitingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking hides the day row without touching alarm.days, so checking again
                // shows the earlier selection.
                if (isChecked) {
                    daySectionView.setVisibility(View.VISIBLE);
                } else {
                    daySectionView.setVisibility(View.GONE);
                }
            }
        });

        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new clock is stored only on save; deleting by id drops any row kept for it.
                if (isNewClock) {
                    alarmStore.deleteClock(alarm.id);
                }
                // RESULT_CANCELED carries no alarm id, unlike save and delete.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing depends on isPremium. When it returns false, nothing is inserted or
                // updated, yet the activity still finishes with RESULT_OK and the alarm id. On the
                // premium path, enabled is set to 1, so saving turns the alarm on.
                if (isPremium()) {
                    alarm.enabled = 1;
                    if (!clockReapitingSwitch.isChecked()) {
                        AlarmSettingsManager.toClockAlarm(alarm).clearDays();
                    }
                    // isNewClock, set in onCreate when no id arrived, chooses insert over update.
                    if (isNewClock) {
                        alarmStore.insertClock(AlarmSettingsManager.toClockAlarm(alarm));
                    } else {
                        alarmStore.updateClock(AlarmSettingsManager.toClockAlarm(alarm));
                    }
                }
                Intent i = new Intent();
                i.putExtra("com.mzitech.android.saharkhiz.ClockListFragment.EXTRA_ALARM_ID", alarm.id);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. Only the positive button deletes, and the negative
                // button just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.confirmationBuilderMessage);

                builder.setPositiveButton(R.string.delete_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alarmStore.deleteClock(alarm.id);
                        Intent i = new Intent();
                        i.putExtra("com.mzitech.android.saharkhiz.ClockListFragment.EXTRA_ALARM_ID", alarm.id);
                        // RESULT_FIRST_USER marks a deleted alarm
                        getActivity().setResult(Activity.RESULT_FIRST_USER, i);
                        getActivity().finish();
                    }
                });

                builder.setNegativeButton(R.string.discard_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create();
                builder.show();
            }
        });
    }

    /**
     * Flips one day between 1 and 0 in alarm.days and restyles its view to match, using the same
     * styles as updateDayView.
     */
    void toggleDay(int index, TextView dayTextView) {
        if (alarm.days[index] == 1) {
            dayTextView.setBackgroundResource(R.drawable.circle_day_white);
            dayTextView.setTextColor(ContextCompat.getColor(activity, R.color.grayStrong));
            alarm.days[index] = 0;
        } else {
            dayTextView.setBackgroundResource(R.drawable.circle_day_backgrd);
            dayTextView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            alarm.days[index] = 1;
        }
    }

    void setActivityTitle() {
        String title = getString(R.string.clock_settings);
        getActivity().setTitle(title);
    }

    /**
     * Draws each day from alarm.days and binds a click that toggles it. The index order runs from
     * Sunday as 1 through Saturday as 7, and index 0 is not touched.
     */
    void setupDayListeners() {
        updateDayView(7, saturday_textView);
        saturday_textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleDay(7, saturday_textView);
            }
        });
        updateDayView(1, sunday_textView);
        sunday_textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleDay(1, sunday_textView);
            }
        });
        updateDayView(2, monday_textView);
        monday_textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleDay(2, monday_textView);
            }
        });
        updateDayView(3, tuesday_textView);
        tuesday_textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleDay(3, tuesday_textView);
            }
        });
        updateDayView(4, wednesday_textView);
        wednesday_textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleDay(4, wednesday_textView);
            }
        });
        updateDayView(5, thursday_textView);
        thursday_textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleDay(5, thursday_textView);
            }
        });
        updateDayView(6, friday_textView);
        friday_textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleDay(6, friday_textView);
            }
        });
    }

    /**
     * Shows a multi-choice dialog for the three second sound flags. secondSoundStates and the
     * checked array are rebuilt from alarm each time, and the working fields start as copies of
     * the alarm's flags. Taps change only the working fields: OK commits them, while cancel and
     * discard leave alarm as it was. In all three exits, if the flags that alarm then holds sum to
     * 0, the switch is unchecked so it does not stay on with nothing chosen.
     */
    void showSecondSoundDialog() {
        /*show the multi choice list using the alert dialog*/
        CharSequence[] items = new CharSequence[]{
                getString(R.string.clock_settings_second_sound_ava),
                getString(R.string.clock_settings_second_sound_tavashih),
                getString(R.string.clock_settings_second_sound_ringtone)
        };
        final List<Integer> selected = new ArrayList<>();

        // A flag counts as checked only when it equals 1; any other value shows as unchecked.
        if (alarm.secondSoundAva == 1) {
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
        boolean[] checked = {secondSoundStates[0], secondSoundStates[1], secondSoundStates[2]};
        secondSoundAva = alarm.secondSoundAva;
        secondSoundTavashih = alarm.secondSoundTavashih;
        secondSoundRingtone = alarm.secondSoundRingtone;

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.clock_settings_second_sound_builder_title))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if ((alarm.secondSoundAva + alarm.secondSoundTavashih + alarm.secondSoundRingtone) == 0) {
                            second_sound_Switch.setChecked(false);
                        }
                    }
                })
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            switch (which) {
                                case 0:
                                    secondSoundAva = 1;
                                    break;
                                case 1:
                                    secondSoundTavashih = 1;
                                    break;
                                case 2:
                                    secondSoundRingtone = 1;
                                    break;
                            }
                        } else {
                            switch (which) {
                                case 0:
                                    secondSoundAva = 0;
                                    break;
                                case 1:
                                    secondSoundTavashih = 0;
                                    break;
                                case 2:
                                    secondSoundRingtone = 0;
                                    break;
                            }
                        }

                    }
                })
                .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alarm.secondSoundAva = secondSoundAva;
                        alarm.secondSoundTavashih = secondSoundTavashih;
                        alarm.secondSoundRingtone = secondSoundRingtone;

                        // For example, clearing all three boxes and pressing OK gives 0 + 0 + 0 =
                        // 0. The switch then unchecks, and its listener writes the same zeros
                        // again.
                        if ((secondSoundAva + secondSoundTavashih + secondSoundRingtone) == 0) {
                            second_sound_Switch.setChecked(false);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.discard_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ((alarm.secondSoundAva + alarm.secondSoundTavashih + alarm.secondSoundRingtone) == 0) {
                            second_sound_Switch.setChecked(false);
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Offers 3, 5 or 10 minutes, with the digits passed through DigitConverter.
     */
    void showSnoozeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String[] options = {DigitConverter.convert("3"), DigitConverter.convert("5"), DigitConverter.convert("10")};
        // Backing out unchecks the switch. Its listener then resets snoozeMinutes and
        // snoozeNumber to 0 and restores the plain label.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                clockSnoozeSwitch.setChecked(false);
            }
        });
        builder.setTitle(getString(R.string.snooze_duration_title))
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item positions map to 3, 5 and 10 minutes in the same order as
                        // options. Reordering one without the other stores the wrong duration.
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
                        // A choice also sets snoozeNumber to 1. The box is already checked while
                        // this dialog is open, since its only caller is the check listener, so
                        // setChecked(true) fires nothing.
                        alarm.snoozeNumber = 1;
                        clockSnoozeSwitch.setChecked(true);
                        snoozeTextView.setText(getSnoozeLabel());
                    }
                }).create();
        builder.show();
    }

    /**
     * Reads a millisecond timestamp from the "premium" preferences. A negative value means
     * permanent, and 0, which is also the default when unset, means not premium. A positive value
     * counts for 14 days after it: 60*60*24*1000*14 = 1,209,600,000 ms, which fits in an int. For
     * example, a value stored 3 days ago is 259,200,000 ms old, which is below the limit, so the
     * result is true.
     */
    Boolean isPremium() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("premium", Context.MODE_PRIVATE);
        long time = sharedPreferences.getLong("premium", 0);
        if (time < 0) {
            return true;
        } else if (time > 0) {
            return (System.currentTimeMillis() - time) < (60 * 60 * 24 * 1000 * 14);
        }//if two week premium active
        return false;
    }

    /**
     * For example, snoozeMinutes 5 gives the snooze label, a space, DigitConverter's form of "5",
     * a space and the minutes word, while 0 gives the bare label.
     */
    String getSnoozeLabel() {
        if (alarm.snoozeMinutes == 0) {
            return getString(R.string.snooze_setting);
        } else {
            return getString(R.string.snooze_setting) + " " + DigitConverter.convert(String.valueOf(alarm.snoozeMinutes)) + " " + getString(R.string.minutes_setting);
        }
    }

    /**
     * Routes results by request code: 0 time, 1 camera, 2 shake, 3 light, 5 ringtone. Only
     * RESULT_OK is handled, and each handled result ends in updateViews, so every section redraws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // Each extra goes through String.valueOf and then parseInt, so any serializable
                // whose text is a whole number is accepted. A missing extra becomes "null", and
                // parseInt then throws NumberFormatException.
                alarm.hour = Integer.parseInt(String.valueOf(data.getSerializableExtra("hour_TIME")));
                alarm.minute = Integer.parseInt(String.valueOf(data.getSerializableExtra("minute_TIME")));
                clock_alarm_textView.setText(DigitConverter.convert(String.valueOf(alarm.hour)) + " : " + DigitConverter.convert(String.format("%02d", alarm.minute)));
            } else if (requestCode == 1) {
                // Each method result sets the matching code and its setting, with defaults when
                // the extra is absent: photo id 0, 10 shakes and sensitivity 50.
                alarm.method = 1;
                alarm.photoId = data.getIntExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_PHOTO_ID", 0);
            } else if (requestCode == 2) {
                alarm.method = 2;
                alarm.shakeNum = data.getIntExtra("com.mzitech.android.saharkhiz.ShakeMethodActivity_SHAKE_NUMBER", 10);
            } else if (requestCode == 3) {
                alarm.method = 3;
                alarm.lightSensitivity = data.getIntExtra("com.mzitech.android.saharkhiz.LightMethodActivity_SENSITIVITY", 50);
            } else if (requestCode == 5) {
                alarm.ringtone = data.getStringExtra("com.mzitech.android.saharkhiz.media.RingtoneList.EXTRA_RINGTONE_String");
            }
            updateViews();
        }
    }


    /**
     * Loads alarm before any view exists. An id of -1, which is also the default when the extra is
     * absent, means a new clock built from ClockDao's defaults. Any other id loads that alarm
     * through AlarmSettingsManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, and the preview menu item never
        // appears.
        setHasOptionsMenu(true);

        activity = getActivity();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        alarmStore = ClockDao.getInstance(activity);
        Intent i = activity.getIntent();
        int alarmId = i.getIntExtra("com.mzitech.android.saharkhiz.clocks.EXTRA_ALARM_ID", -1);
        alarmScheduler = new AlarmScheduler(getActivity());
        if (alarmId == -1) {
            isNewClock = true;
            alarm = AlarmSettingsManager.fromClockAlarm(alarmStore.newDefaultClock());
        } else {
            alarm = AlarmSettingsManager.getAlarm(activity, alarmId, true);
        }
        setActivityTitle();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings_preview, menu);
    }

     /**
      * Binds the views, fills them from alarm, and only then attaches listeners. This order means
      * the initial setChecked and setProgress calls trigger no listener side effects, such as the
      * vibration, the dialogs or calls on the still-null player.
      */
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clock_setting, null);

        ButterKnife.bind(this, view);
        updateViews();
        setupListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the preview item is handled here; other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_settings_preview:
                // The preview plays a saved copy, so the edits are tried without storing the alarm.
                AlarmPreferences.savePreviewAlarm(activity, alarm);
                startAlarmNow(alarm.id);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops any preview and resets the button to play, so leaving the screen stops the preview
     * ringtone and the icon matches isPreviewPlaying on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        ringtonePlayer.stopAlarm();
        isPreviewPlaying = false;
        mRingtonePreviewBtn.setImageResource(R.drawable.ic_play_black_24dp);
    }

    /**
     * Creates a fresh player on each resume, using the volume and alarm as they are now, and
     * onPause stops it. Listeners that use ringtonePlayer rely on this having run.
     */
    @Override
    public void onResume() {
        super.onResume();
        ringtonePlayer = new AlarmPlayer(activity, alarm.volume, alarm);
    }
}
