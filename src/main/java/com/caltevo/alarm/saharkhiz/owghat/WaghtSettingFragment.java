/*
 * Edits one alarm, picked by the id in the hosting activity's intent, and writes it to storage
 * only when save is pressed. onCreate loads the Alarm into alarmSettings and builds the player.
 * onCreateView binds the views, calls setupListeners once and then refreshViews, and
 * onActivityResult calls refreshViews again after the method, ringtone and offset screens return,
 * so the rows always match alarmSettings. Most edits go straight into alarmSettings. The
 * second-sound choices are held in the pending fields until the dialog's ok. Preview saves a
 * separate preview copy and starts the alarm screen and the player service on it.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.caltevo.alarm.saharkhiz.media.AlarmPlayer;
import com.caltevo.alarm.saharkhiz.media.RingtoneHelper;
import com.caltevo.alarm.saharkhiz.media.RingtoneListFragmentDialog;
import com.caltevo.alarm.saharkhiz.shake.ShakeMethodActivity;

import java.util.ArrayList;
import java.util.List;

public class WaghtSettingFragment extends Fragment {
    @BindView(R.id.discard_button)
    TextView discardButton;
    @BindView(R.id.save_button)
    TextView saveButton;
    @BindView(R.id.methodSectionView)
    View methodSectionView;
    @BindView(R.id.moazenSectionView)
    View moazenSectionView;
    @BindView(R.id.waghtSettingOffsetItem)
    View waghtSettingOffsetItem;
    @BindView(R.id.methodSectionSeperator)
    View methodSectionSeperator;
    @BindView(R.id.volumeSeekBar)
    SeekBar volumeSeekBar;
    @BindView(R.id.waghtSettingOffsetTextView)
    TextView waghtSettingOffsetTextView;
    @BindView(R.id.owghatVibrateSwitch)
    AppCompatCheckBox owghatVibrateSwitch;
    @BindView(R.id.vibrateSectionView)
    View vibrateSectionView;
    @BindView(R.id.moazenSelectionTextView)
    TextView moazenSelectionTextView;
    @BindView(R.id.offsetTextView)
    TextView offsetTextView;
    @BindView(R.id.owghatVolume)
    TextView owghatVolume;
    @BindView(R.id.turnOffMethodTxtVw)
    TextView turnOffMethodTxtVw;
    @BindView(R.id.turnOffMethodImageVw)
    ImageView turnOffMethodImageVw;
    @BindView(R.id.moazen_preview_button)
    AppCompatImageView mMoazenPreviewButton;
    /**
     * Plays the preview for the preview button and follows the volume bar while it is dragged;
     * onCreate builds it from the loaded alarm and its volume.
     */
    AlarmPlayer ringtonePlayer;
    RingtoneHelper ringtoneCatalog;
    @BindView(R.id.second_sound_section_view)
    View secondSoundSectionView;
    @BindView(R.id.secondSoundSectionSeperator)
    View secondSoundSectionSeperator;
    @BindView(R.id.second_sound_Switch)
    AppCompatCheckBox second_sound_Switch;
    @BindView(R.id.secondSoundTextview)
    TextView secondSoundTextview;
    Activity activity;
    /**
     * Read from the intent in onCreate, with 0 when the extra is absent. Ids below 3 show the
     * turn-off method and second sound rows, and ids 0 and 2 also show the offset row.
     */
    int alarmId;
    Alarm alarmSettings;
    AlarmScheduler alarmScheduler;
    /**
     * Hold 0 or 1 for each second sound while the dialog is open; they are reset from
     * alarmSettings every time showSecondSoundDialog runs.
     */
    int pendingAvaSound;
    int pendingTavashihSound;
    int pendingRingtoneSound;
    /**
     * Rebuilt from alarmSettings each time the second-sound dialog opens, and only read to fill
     * that dialog's checked array.
     */
    Boolean[] secondSoundStates = new Boolean[]{false, false, false};
    /**
     * Set by the preview button and cleared in onPause; it decides whether the next tap stops
     * playback or starts it.
     */
    boolean previewPlaying = false;

    /**
     * Opens the ringtone list with the current volume. Ids 0 and 2 pass list type 101 and every
     * other id passes 100.
     */
    private void showRingtoneDialog() {
        RingtoneListFragmentDialog ringtoneListFragmentDialog;
        if (alarmId == 0 || alarmId == 2) {

            ringtoneListFragmentDialog =
                    RingtoneListFragmentDialog.newInstance(101,
                            alarmSettings.volume);
        } else {
            ringtoneListFragmentDialog =
                    RingtoneListFragmentDialog.newInstance(100,
                            alarmSettings.volume);
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Request code 5 routes the picked ringtone back to the ringtone branch of
        // onActivityResult.
        ringtoneListFragmentDialog.setTargetFragment(this, 5);
        ringtoneListFragmentDialog.show(fragmentManager, "Ringtone Selection");
    }

    /**
     * Starts the alarm screen and PlayerService with the same alarm id, and both carry the preview
     * flag. The only caller saves the preview copy just before this.
     */
    private void openAlarmScreen() {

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
     * Brings the rows in line with alarmSettings and attaches their listeners. It runs again after
     * every activity result, and setOn...Listener replaces the earlier listener rather than adding
     * a second one.
     */
    void refreshViews() {
        // Detaching first keeps setChecked from running the vibrate handler, which would rewrite
        // alarmSettings.vibrate and buzz the device on every refresh.
        owghatVibrateSwitch.setOnCheckedChangeListener(null);
        owghatVibrateSwitch.setChecked(isVibrateEnabled());
        updateMethodIcon(turnOffMethodImageVw);
        if (alarmId < 3) {
            secondSoundSectionView.setVisibility(View.VISIBLE);
            secondSoundSectionSeperator.setVisibility(View.VISIBLE);
            methodSectionSeperator.setVisibility(View.VISIBLE);
            methodSectionView.setVisibility(View.VISIBLE);
            methodSectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // load dialog
                    AlertDialog.Builder methodDialog = new AlertDialog.Builder(activity);


                    List<String> items = new ArrayList<>();
                    items.add(getString(R.string.simple_method));
                    items.add(getString(R.string.picture_taking_method));
                    items.add(getString(R.string.shake_method));
                    PackageManager packageManager = activity.getPackageManager();
                    // The light option is added last. So indices 0 to 2 mean the same thing on
                    // every device, and index 3 exists only when a light sensor is present.
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT)) {
                        items.add(getString(R.string.light_method));
                    }
                    String[] itemArray = new String[items.size()];
                    for (int i = 0; i < items.size(); i++) {
                        itemArray[i] = items.get(i);
                    }
                    methodDialog.setTitle(getString(R.string.turn_off_method_title))
                            .setItems(itemArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        case 0:
                                            // The simple method takes effect at once. The other
                                            // three only change alarmSettings.method after their
                                            // activity returns RESULT_OK.
                                            alarmSettings.method = 0;
                                            turnOffMethodImageVw.setVisibility(View.INVISIBLE);
                                            break;
                                        case 1:
                                            Intent cameraIntent = new Intent(getContext(), CameraMethodActivity.class);
                                            cameraIntent.putExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_ALARM_ID",
                                                    alarmId);
                                            // Request codes 1, 2 and 3 are the same numbers
                                            // onActivityResult stores as the method value.
                                            startActivityForResult(cameraIntent, 1);
                                            break;
                                        case 2:
                                            Intent shakeIntent = new Intent(getContext(), ShakeMethodActivity.class);
                                            shakeIntent.putExtra("com.mzitech.android.saharkhiz.ShakeMethodActivity_ALARM_ID",
                                                    alarmId);

                                            startActivityForResult(shakeIntent, 2);
                                            break;
                                        case 3:
                                            Intent lightIntent = new Intent(getContext(), LightMethodActivity.class);
                                            lightIntent.putExtra("com.mzitech.android.saharkhiz.LighttMethodActivity_ALARM_ID",
                                                    alarmId);

                                            startActivityForResult(lightIntent, 3);
                                            break;
                                    }
                                }
                            }).create();
                    methodDialog.show();
                }
            });
        }
        // Only ids 0 and 2 have an offset. For every other id the offset row keeps the visibility
        // its layout gives it.
        if (alarmId == 0 || alarmId == 2) {
            waghtSettingOffsetItem.setVisibility(View.VISIBLE);
            moazenSelectionTextView.setText(getString(R.string.ringtone_selection));
            if (alarmId == 0) {
                offsetTextView.setText(R.string.beforeFajr_offset_textview);
            } else if (alarmId == 2) {
                offsetTextView.setText(R.string.sunrise_offset_textview);
            }
            // The stored offset number is made into a string and passed through DigitConverter
            // before it is shown.
            String offsetString =
                    DigitConverter.convert(String.valueOf(alarmSettings.offset));
            waghtSettingOffsetTextView.setText(offsetString);

            waghtSettingOffsetItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int offset = alarmSettings.offset;
                    FragmentManager fragmentManager = getFragmentManager();
                    OffsetPickerFragmentManual offsetPickerFragmentManual =
                            OffsetPickerFragmentManual.newInstance(offset);
                    // Request code 6 sends the picked offset back to onActivityResult.
                    offsetPickerFragmentManual.setTargetFragment(WaghtSettingFragment.this, 6);
                    offsetPickerFragmentManual.show(fragmentManager, "offset");
                }
            });
        }
        owghatVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores 1 and gives a 100 ms buzz as feedback; unchecking stores 0.
                if (isChecked) {
                    alarmSettings.vibrate = 1;
                    ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                } else {
                    alarmSettings.vibrate = 0;
                }

            }
        });
        moazenSectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRingtoneDialog();


            }
        });
        // The switch starts checked when any of the three second-sound flags is nonzero.
        if (alarmSettings.secondSoundAva != 0 ||
                alarmSettings.secondSoundTavashih != 0 || alarmSettings.secondSoundRingtone != 0) {
            second_sound_Switch.setChecked(true);
        }

        secondSoundSectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a sound is already set, a tap opens the dialog directly. Otherwise it
                // checks the switch, and the switch listener then opens the dialog.
                if (alarmSettings.secondSoundAva != 0 ||
                        alarmSettings.secondSoundTavashih != 0 || alarmSettings.secondSoundRingtone != 0) {
                    showSecondSoundDialog();
                } else {
                    second_sound_Switch.setChecked(true);
                }


            }
        });
        second_sound_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showSecondSoundDialog();
                } else {
                    // While a non-simple method is set (method above 0), the switch can't be
                    // turned off: a toast is shown, the switch goes back on and the dialog opens
                    // again. Only with method 0 does unchecking clear all three flags.
                    if (alarmSettings.method > 0) {
                        Toast.makeText(activity, getString(R.string.choose_one_second_tingtone_at_least),
                                Toast.LENGTH_LONG).show();
                        second_sound_Switch.setChecked(true);
                        showSecondSoundDialog();
                    } else {
                        alarmSettings.secondSoundAva = 0;
                        alarmSettings.secondSoundTavashih = 0;
                        alarmSettings.secondSoundRingtone = 0;
                    }
                }
            }
        });

    }

    /**
     * Methods 1, 2 and 3 show the photo, shake and light icons. Any other value hides the view
     * with INVISIBLE, which keeps its space in the layout.
     */
    void updateMethodIcon(ImageView mCurrentImageView) {
        if (alarmSettings.method == 1) {
            mCurrentImageView.setVisibility(View.VISIBLE);
            mCurrentImageView.setImageResource(R.drawable.ic_method_photo);
        } else if (alarmSettings.method == 3) {
            mCurrentImageView.setVisibility(View.VISIBLE);
            mCurrentImageView.setImageResource(R.drawable.ic_method_light);
        } else if (alarmSettings.method == 2) {
            mCurrentImageView.setVisibility(View.VISIBLE);
            mCurrentImageView.setImageResource(R.drawable.ic_method_shake);
        } else {
            mCurrentImageView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Called once from onCreateView, after the views are bound. It also puts the volume bar at the
     * saved volume before its listener is attached.
     */
    void setupListeners() {
        vibrateSectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the checkbox runs the vibrate listener set in refreshViews, so a tap on
                // the row acts like a tap on the box.
                if (owghatVibrateSwitch.isChecked()) {
                    owghatVibrateSwitch.setChecked(false);
                } else {
                    owghatVibrateSwitch.setChecked(true);
                }
            }
        });

        mMoazenPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewPlaying) {
                    mMoazenPreviewButton.setImageResource(R.drawable.ic_play_black_24dp);
                    ringtonePlayer.stopAlarm();
                    previewPlaying = false;
                } else {
                    // Starts the stored ringtone and then applies the stored volume, not the bar's
                    // live position.
                    ringtonePlayer.playRing(alarmSettings.ringtone);
                    ringtonePlayer.setVolumePercent(alarmSettings.volume);
                    mMoazenPreviewButton.setImageResource(R.drawable.ic_pause_black_24dp);
                    previewPlaying = true;
                }
            }
        });


        volumeSeekBar.setProgress(alarmSettings.volume);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
                // Dragging changes the heard volume live, but alarmSettings.volume is written only
                // here, when the drag ends.
                int volume = seekBar.getProgress();
                alarmSettings.volume = volume;
                ringtonePlayer.setVolumePercent(volume);

            }
        });
        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits are kept only in alarmSettings, so leaving through discard drops them
                // without touching storage.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving always marks the alarm enabled, so saving any edit also turns the alarm
                // on. It then stores the alarm and reports RESULT_OK.
                alarmSettings.enabled = 1;
                AlarmSettingsManager.saveAlarm(alarmSettings, activity);
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Shows three toggles built from the second-sound flags. While method is above 0, the last
     * toggle still on can't be cleared: for example, with pending values 1, 0, 0 and method 2,
     * unchecking the first item finds a sum of 1, shows a toast, checks the item again and leaves
     * pendingAvaSound at 1. With method 0 every item may be cleared.
     */
    void showSecondSoundDialog() {

        CharSequence[] items = {getString(R.string.clock_settings_second_sound_ava),
                getString(R.string.clock_settings_second_sound_tavashih),
                getString(R.string.clock_settings_second_sound_ringtone)};
//getting checked items
        if (alarmSettings.secondSoundAva == 1) {
            secondSoundStates[0] = true;
        } else {
            secondSoundStates[0] = false;
        }
        if (alarmSettings.secondSoundTavashih == 1) {
            secondSoundStates[1] = true;
        } else {
            secondSoundStates[1] = false;
        }
        if (alarmSettings.secondSoundRingtone == 1) {
            secondSoundStates[2] = true;
        } else {
            secondSoundStates[2] = false;
        }
        // setMultiChoiceItems takes a primitive boolean array, so the Boolean states are copied
        // into a new one on each call.
        boolean[] items_checked = new boolean[3];
        items_checked[0] = secondSoundStates[0];
        items_checked[1] = secondSoundStates[1];
        items_checked[2] = secondSoundStates[2];

        // working copy, written back only when ok is clicked
        pendingAvaSound = alarmSettings.secondSoundAva;
        pendingTavashihSound = alarmSettings.secondSoundTavashih;
        pendingRingtoneSound = alarmSettings.secondSoundRingtone;

        // create dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // set title
        builder.setTitle(getString(R.string.clock_settings_second_sound_builder_title))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling keeps the stored flags. The switch goes off only when none of
                    // them was set, as when the dialog was opened by turning the switch on.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (alarmSettings.secondSoundAva + alarmSettings.secondSoundTavashih
                                + alarmSettings.secondSoundRingtone == 0) {
                            second_sound_Switch.setChecked(false);
                        }

                    }
                })
                .setMultiChoiceItems(items, items_checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        if (isChecked) {
                            switch (which) {
                                case 0:
                                    pendingAvaSound = 1;
                                    break;
                                case 1:
                                    pendingTavashihSound = 1;
                                    break;

                                case 2:
                                    pendingRingtoneSound = 1;
                                    break;
                            }

                        } else {
                            switch (which) {
                                case 0:
                                    if (alarmSettings.method > 0) {
                                        // A sum of 1 means this item is the only one still on, so
                                        // unchecking it is refused and the list row is checked
                                        // again.
                                        if (pendingAvaSound + pendingTavashihSound + pendingRingtoneSound == 1) {
                                            Toast.makeText(activity, getString(R.string.choose_one_second_tingtone_at_least),
                                                    Toast.LENGTH_LONG).show();
                                            ((AlertDialog) dialogInterface).getListView().setItemChecked(0, true);
                                            break;
                                        }
                                        pendingAvaSound = 0;
                                        break;
                                    }
                                    // With the simple method, any item may be cleared.
                                    pendingAvaSound = 0;
                                    break;
                                case 1:
                                    if (alarmSettings.method > 0) {
                                        if (pendingAvaSound + pendingTavashihSound + pendingRingtoneSound == 1) {
                                            Toast.makeText(activity, getString(R.string.choose_one_second_tingtone_at_least),
                                                    Toast.LENGTH_LONG).show();
                                            ((AlertDialog) dialogInterface).getListView().setItemChecked(1, true);
                                            break;
                                        }
                                        pendingTavashihSound = 0;
                                        break;
                                    }
                                    pendingTavashihSound = 0;

                                    break;
                                case 2:
                                    if (alarmSettings.method > 0) {
                                        if (pendingAvaSound + pendingTavashihSound + pendingRingtoneSound == 1) {
                                            Toast.makeText(activity, getString(R.string.choose_one_second_tingtone_at_least),
                                                    Toast.LENGTH_LONG).show();
                                            ((AlertDialog) dialogInterface).getListView().setItemChecked(2, true);
                                            break;
                                        }
                                        pendingRingtoneSound = 0;
                                        break;
                                    }
                                    pendingRingtoneSound = 0;
                                    break;
                            }

                        }
                    }
                })
                // set the ok button
                .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //writing to alert settings when button ok cliked
                        alarmSettings.secondSoundAva = pendingAvaSound;
                        alarmSettings.secondSoundTavashih = pendingTavashihSound;
                        alarmSettings.secondSoundRingtone = pendingRingtoneSound;
                        // Keeps the switch in step with the flags when ok leaves all three at 0.
                        if (pendingAvaSound + pendingTavashihSound + pendingRingtoneSound == 0) {
                            second_sound_Switch.setChecked(false);
                        }
                    }

                })
                //set the negative button
                .setNegativeButton(getString(R.string.discard_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Discard leaves alarmSettings as it was and only unchecks the switch when
                        // no flag was set before.
                        if (alarmSettings.secondSoundAva + alarmSettings.secondSoundTavashih
                                + alarmSettings.secondSoundRingtone == 0) {
                            second_sound_Switch.setChecked(false);
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    boolean isVibrateEnabled() {
        return alarmSettings.vibrate != 0;
    }

    /**
     * Adds the alarm's name to the settings title for ids 0, 1, 2, 3 and 6. Any other id gets the
     * same name as id 1 through the default branch.
     */
    void updateTitle() {
        String title = getString(R.string.settings);
        switch (alarmId) {
            case 0:
                title += " " + getString(R.string.title_before_fajr_alarm);
                break;
            case 1:
                title += " " + getString(R.string.play_fajr);
                break;
            case 2:
                title += " " + getString(R.string.play_sunrise);
                break;
            case 3:
                title += " " + getString(R.string.play_dhuhr);
                break;
            case 6:
                title += " " + getString(R.string.play_maghrib);
                break;
            default:
                title += " " + getString(R.string.play_fajr);
                break;
        }
        getActivity().setTitle(title);
    }

    /**
     * Only RESULT_OK results change alarmSettings, but refreshViews runs after every result so
     * cancelled screens still redraw the rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {

                // Picking the camera, shake or light method when no second sound is set turns on
                // secondSoundTavashih. This matches the dialog's rule that a non-simple method
                // keeps at least one second sound.
                alarmSettings.method = 1;
                alarmSettings.photoId = data.getIntExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_PHOTO_ID", 0);
                if (alarmSettings.secondSoundAva + alarmSettings.secondSoundTavashih
                        + alarmSettings.secondSoundRingtone == 0) {
                    alarmSettings.secondSoundTavashih = 1;
                }
            } else if (requestCode == 2) {
                alarmSettings.method = 2;
                // When the extras are missing, these defaults apply: 10 shakes here, 50 for light
                // sensitivity, and 15 for the offset.
                alarmSettings.shakeNum = data.getIntExtra("com.mzitech.android.saharkhiz.ShakeMethodActivity_SHAKE_NUMBER", 10);
                if (alarmSettings.secondSoundAva + alarmSettings.secondSoundTavashih
                        + alarmSettings.secondSoundRingtone == 0) {
                    alarmSettings.secondSoundTavashih = 1;
                }

            } else if (requestCode == 3) {
                alarmSettings.method = 3;
                alarmSettings.lightSensitivity = data.getIntExtra("com.mzitech.android.saharkhiz.LightMethodActivity_SENSITIVITY", 50);
                if (alarmSettings.secondSoundAva + alarmSettings.secondSoundTavashih
                        + alarmSettings.secondSoundRingtone == 0) {
                    alarmSettings.secondSoundTavashih = 1;
                }

            } else if (requestCode == 5) {
                alarmSettings.ringtone = data.getStringExtra("com.mzitech.android.saharkhiz.media.RingtoneList.EXTRA_RINGTONE_String");
            } else if (requestCode == 6) {
                alarmSettings.offset = data.getIntExtra("offset_TIME", 15);


            }
        }
        // Redraws the icons, switches and offset text from the updated alarmSettings.
        refreshViews();
    }

    /**
     * Order matters here. activity is set first because every later step reads it, and
     * alarmSettings must be loaded before AlarmPlayer is built from its volume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        alarmId = activity.getIntent().getIntExtra(WaghtSettingsActivity.alarmIdExtra, 0);
        ringtoneCatalog = new RingtoneHelper(activity);
        updateTitle();
        alarmSettings = AlarmSettingsManager.getAlarm(activity, alarmId, true);
        ringtonePlayer = new AlarmPlayer(activity, alarmSettings.volume, alarmSettings);
        Log.d("======mz", "alarm ID : " + alarmId);
        alarmScheduler = new AlarmScheduler(activity);
        // Without this, onCreateOptionsMenu is not called and the preview item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings_preview, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waght_settings, null);
        ButterKnife.bind(this, view);
        // ButterKnife.bind must come first because both calls use the bound views. setupListeners
        // runs before refreshViews, which attaches the listeners that depend on alarmSettings.
        setupListeners();
        refreshViews();
        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_settings_preview:
                // The preview plays a saved copy of the current edits, so they are tried without
                // storing the alarm.
                AlarmPreferences.savePreviewAlarm(activity, alarmSettings);
                openAlarmScreen();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any running preview, and the button shows play again.
        ringtonePlayer.stopAlarm();
        previewPlaying = false;
        mMoazenPreviewButton.setImageResource(R.drawable.ic_play_black_24dp);
    }

}
