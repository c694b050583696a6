/*
 * Runs the general settings screen: each row shows a stored preference, and tapping the row
 * changes that preference through GeneralSettings. onCreate binds the views and creates the
 * scheduler and settings objects and the auto-stop labels. It then calls refreshSettings to fill
 * every row from the stored values, and only after that setupListeners, so filling the checkboxes
 * cannot fire any saving listener. Tapping a checkbox row flips its box, and the box's change
 * listener does the saving; changes to the next-alarm notification are also pushed to
 * AlarmScheduler. Static helpers expose a fixed version name and code and show the numbered
 * recent-changes list in a dialog.
 */
package com.caltevo.alarm.saharkhiz.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.AboutUsActivity;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.AlarmScheduler;
import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.GeneralSettings;
import com.caltevo.alarm.saharkhiz.ShareAppTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * ButterKnife.bind fills the view fields in onCreate. They are package-private so
 * GeneralSettingsActivity_Unbinder, in the same package, can assign them directly.
 */
public class GeneralSettingsActivity extends AppCompatActivity {

    @BindView(R.id.general_settings_item_default_tab)
    View defaultTabItemView;
    @BindView(R.id.general_settings_default_tab_value_textview)
    TextView defaultTabTextView;
    /**
     * Label of the date row; updateDateInNotifState greys it out while the next-alarm notification
     * is off.
     */
    @BindView(R.id.general_settings_show_date_in_notif_textview)
    TextView showDateInNotifTextView;
    @BindView(R.id.general_settings_item_about_us)
    View aboutUsTextView;
    /**
     * The rows hold checkboxes even though several names say switch. Each clickable row view below
     * flips its matching checkbox when tapped.
     */
    @BindView(R.id.general_settings_next_alarm_notif_switch)
    AppCompatCheckBox showNextAlarmNotifSwitch;
    @BindView(R.id.general_settings_asr_isha_switch)
    AppCompatCheckBox showAsrIshaSwitch;
    @BindView(R.id.general_settings_show_date_in_notif_switch)
    AppCompatCheckBox showDateInNextAlarmNotifSwitch;
    @BindView(R.id.general_settings_prevent_shutdown_switch)
    AppCompatCheckBox preventShutDownSwitch;
    @BindView(R.id.general_settings_item_asr_isha)
    View showAsrIshaItem;
    @BindView(R.id.general_settings_item_next_alarm_notif)
    View showNextAlarmNotifItem;
    @BindView(R.id.general_settings_item_show_date_in_notif)
    View showDateInNextAlarmNotifItem;
    @BindView(R.id.general_settings_item_prevent_shutdown)
    View preventShutDownItem;
    @BindView(R.id.general_settings_method_camera_item_compare_accuracy)
    View compareAccuracyItem;
    @BindView(R.id.general_settings_method_camera_compare_accuracy_value_textview)
    TextView compareAccuracyValueTxVw;
    @BindView(R.id.general_settings_item_version_name)
    View versionNameItem;
    @BindView(R.id.general_settings_version_name_textview)
    TextView versionNameTxVw;
    @BindView(R.id.general_settings_item_alarm_auto_stop)
    View alarmAutoStopItem;
    @BindView(R.id.general_settings_alarm_auto_stop_value_textview)
    TextView alarmAutoStopTxVw;

    /** Auto-stop values in minutes. Index 0 = OFF (-1). */
    final int[] autoStopValues = {-1, 5, 10, 15, 20, 25, 30};
    /**
     * Parallel to autoStopValues, so the same index gives a value and its label. It stays null
     * until onCreate builds it, which is before refreshSettings reads it.
     */
    String[] autoStopLabels;

    /**
     * Linear search for the label of a stored value: 15 finds index 3 and returns labels[3], and
     * -1 finds index 0, the off label. A value missing from the table, such as 7, falls through
     * and also shows as off.
     */
    private String labelForAutoStop(int minutes) {
        for (int i = 0; i < autoStopValues.length; i++) {
            if (autoStopValues[i] == minutes) return autoStopLabels[i];
        }
        return getString(R.string.off);
    }
    /**
     * Created in onCreate and used by the listeners to refresh the next-alarm notification and to
     * cancel alarms.
     */
    AlarmScheduler notifier;
    GeneralSettings settings;

    /**
     * Static and taking any Context, so it can be called from outside this activity, as
     * applyVersionUpgrade and the version row both do. The items get a null click listener and the
     * OK button closes the dialog, so nothing is saved here.
     */
    public static void showRecentChanges(Context context) {
        String[] changes = context.getResources().getStringArray(R.array.recent_changes);
        for (int i = 0; i < changes.length; i++) {
            // Numbers the entries from 1: for i = 0 the entry becomes the converted "1" followed
            // by ". " and the text.
            String counter = DigitConverter.convert(String.valueOf(i + 1));
            changes[i] = counter + ". " + changes[i];
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.recent_changes));
        builder.setItems(changes, null);

        builder.setPositiveButton(context.getString(R.string.ok_button), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fixed string that refreshSettings shows in the version row after DigitConverter has
     * converted it.
     */
    public static String getVersionName() { return "2.3.1"; }

    public static int getVersionCode() { return 2310; }

    /**
     * Called by MainActivity before it stores getVersionCode() as version_code: an install that
     * already had an older version sees the recent changes; a fresh install (none stored) does not.
     */
    public static void applyVersionUpgrade(Context context) {
        // Reads the "general_settings" preferences file directly rather than through
        // GeneralSettings. A missing key yields 0, so only a stored positive code opens the
        // dialog. It never compares that code with getVersionCode, so any positive value
        // qualifies, including the current one.
        if (context.getSharedPreferences("general_settings", Context.MODE_PRIVATE).getInt("version_code", 0) > 0)
            showRecentChanges(context);
    }

    /**
     * Needs the activity's resources, so it runs in onCreate rather than at field initialisation.
     * For example, index 2 holds 10 and becomes the "after" word, the converted "10", then the
     * minute word; index 0 stays the off label.
     */
    private String[] buildAutoStopLabels() {
        String[] labels = new String[autoStopValues.length];
        labels[0] = getString(R.string.off);
        for (int i = 1; i < labels.length; i++) {
            labels[i] = getString(R.string.after) + " "
                    + DigitConverter.convert(String.valueOf(autoStopValues[i]))
                    + " " + getString(R.string.minute_word);
        }
        return labels;
    }

    /**
     * Reads through the static GeneralSettings getters, while the listeners write through the
     * settings instance. Any default tab other than 0 is shown as the alarm clocks label.
     */
    void refreshSettings() {
        if (GeneralSettings.getDefaultTab() == 0) {
            defaultTabTextView.setText(R.string.owghat_name);
        } else {
            defaultTabTextView.setText(R.string.alarm_clocks_word);
        }

        boolean isShow = GeneralSettings.isShowNextAlarmNotification();
        showNextAlarmNotifSwitch.setChecked(isShow);
        // The date row depends on this checkbox, so it is enabled or greyed out to match it.
        updateDateInNotifState(isShow);

        alarmAutoStopTxVw.setText(labelForAutoStop(GeneralSettings.getAlarmAutoStop()));
        // The date checkbox is still set from storage when it is disabled, so its saved value
        // shows again once the notification is turned back on.
        showDateInNextAlarmNotifSwitch.setChecked(GeneralSettings.isShowDateInNextAlarmNotification());

        showAsrIshaSwitch.setChecked(GeneralSettings.isAsrIsha());

        preventShutDownSwitch.setChecked(GeneralSettings.isPreventShutdown());

        // The stored accuracy number is turned back into one of four labels.
        updateCompareAccuracyLabel();

        // Produces the recent-changes title followed by the converted version name in square
        // brackets.
        versionNameTxVw.setText(getString(R.string.recent_changes) + " [" + DigitConverter.convert(getVersionName()) + "]");
    }

    /**
     * Disables both the row and the checkbox, so neither the row tap nor a direct tap can change
     * the date flag while the notification is off. The label colour signals the state: strong grey
     * when enabled, light grey when disabled.
     */
    void updateDateInNotifState(boolean enable) {
        if (enable) {
            showDateInNextAlarmNotifItem.setEnabled(true);
            showDateInNextAlarmNotifSwitch.setEnabled(true);
            showDateInNotifTextView.setTextColor(ContextCompat.getColor(this, R.color.grayStrong));
        } else {
            showDateInNextAlarmNotifItem.setEnabled(false);
            showDateInNextAlarmNotifSwitch.setEnabled(false);
            showDateInNotifTextView.setTextColor(ContextCompat.getColor(this, R.color.grayLight));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets that library apply its font handling to
        // every view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Must run after ButterKnife.bind and after settings, notifier and autoStopLabels exist, since
     * every handler uses them.
     */
    void setupListeners() {
        defaultTabItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettingsActivity.this);
                String[] defaultTabItems = {
                        getString(R.string.owghat_name),
                        getString(R.string.alarm_clocks_word)
                };
                builder.setTitle(getString(R.string.default_tab))
                        .setItems(defaultTabItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is 0 or 1, matching the two-item array. The index is
                                // stored as is, and refreshSettings reads it back the same way.
                                settings.setDefaultTab(which);
                                switch (which) {
                                    case 0:
                                        defaultTabTextView.setText(R.string.owghat_name);
                                        break;
                                    case 1:
                                        defaultTabTextView.setText(R.string.alarm_clocks_word);
                                        break;
                                }
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        alarmAutoStopItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettingsActivity.this);
                builder.setTitle(getString(R.string.alarm_auto_stop))
                        .setItems(autoStopLabels, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                settings.setAlarmAutoStop(autoStopValues[which]);
                                alarmAutoStopTxVw.setText(labelForAutoStop(autoStopValues[which]));
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        compareAccuracyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettingsActivity.this);
                String[] compAccLabels = {
                        getString(R.string.easy),
                        getString(R.string.normal),
                        getString(R.string.hard),
                        getString(R.string.very_hard)
                };
                builder.setTitle(getString(R.string.compare_accuracy))
                        .setItems(compAccLabels, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each choice stores a fixed number, and
                                // updateCompareAccuracyLabel maps the same four numbers back to
                                // labels, so the two switches must be changed together.
                                switch (which) {
                                    case 0:
                                        settings.setPhotoCompareAccuracy(32);
                                        compareAccuracyValueTxVw.setText(R.string.easy);
                                        break;
                                    case 1:
                                        settings.setPhotoCompareAccuracy(24);
                                        compareAccuracyValueTxVw.setText(R.string.normal);
                                        break;
                                    case 2:
                                        settings.setPhotoCompareAccuracy(18);
                                        compareAccuracyValueTxVw.setText(R.string.hard);
                                        break;
                                    case 3:
                                        settings.setPhotoCompareAccuracy(12);
                                        compareAccuracyValueTxVw.setText(R.string.very_hard);
                                        break;
                                }
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


        aboutUsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAboutUs();
            }
        });

        preventShutDownItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row tap only flips the checkbox; the change listener below stores the new
                // value.
                if (preventShutDownSwitch.isChecked())
                    preventShutDownSwitch.setChecked(false);
                else
                    preventShutDownSwitch.setChecked(true);
            }
        });

        preventShutDownSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves on every change, including changes caused by the row tap above.
                settings.setPreventShutdown(isChecked);
            }
        });

        showNextAlarmNotifItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showNextAlarmNotifSwitch.isChecked())
                    showNextAlarmNotifSwitch.setChecked(false);
                else
                    showNextAlarmNotifSwitch.setChecked(true);
            }
        });

        showNextAlarmNotifSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on saves and refreshes the notification at once. Turning off only asks
                // first, and nothing is saved until the negative button is pressed.
                if (isChecked) {
                    updateDateInNotifState(true);
                    settings.setShowNextAlarmNotification(true);
                    notifier.updateNextAlarmNotification();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettingsActivity.this);
                    builder.setMessage(R.string.next_alarm_turning_off_alert);

                    // The positive button keeps the notification on. Re-checking the box fires
                    // this listener again with true, which stores true and refreshes the
                    // notification.
                    builder.setPositiveButton(R.string.next_alarm_turning_off_agree, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showNextAlarmNotifSwitch.setChecked(true);
                            updateDateInNotifState(true);
                        }
                    });
                    builder.setNegativeButton(R.string.next_alarm_turning_off_disagree, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // This is the only path that stores false, refreshes the notification
                            // and greys out the date row.
                            settings.setShowNextAlarmNotification(false);
                            notifier.updateNextAlarmNotification();
                            updateDateInNotifState(false);
                        }
                    });
                    // Dismissing the dialog without choosing a button is treated like the positive
                    // button, so the notification stays on.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            showNextAlarmNotifSwitch.setChecked(true);
                            updateDateInNotifState(true);
                        }
                    });
                    AlertDialog dialog = builder.create();

                    dialog.show();
                }
            }
        });

        showDateInNextAlarmNotifItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showDateInNextAlarmNotifSwitch.isChecked())
                    showDateInNextAlarmNotifSwitch.setChecked(false);
                else
                    showDateInNextAlarmNotifSwitch.setChecked(true);
            }
        });

        showDateInNextAlarmNotifSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setShowDateInNextAlarmNotification(isChecked);
                // The refresh makes the shown notification reflect the new date preference
                // immediately.
                notifier.updateNextAlarmNotification();
            }
        });

        showAsrIshaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row tap only flips the checkbox; the listener below stores the flag and, on
                // unchecking, cancels scheduler alarms 4 and 7.
                if (showAsrIshaSwitch.isChecked())
                    showAsrIshaSwitch.setChecked(false);
                else
                    showAsrIshaSwitch.setChecked(true);
            }
        });

        showAsrIshaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setAsrIsha(isChecked);
                // Checking the box again only stores the flag; nothing here reschedules the alarms
                // cancelled below.
                if (!isChecked) {
                    notifier.cancelAlarm(4);
                    notifier.cancelAlarm(7);
                }
            }
        });

        versionNameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecentChanges(GeneralSettingsActivity.this);
            }
        });
    }

    void updateTitle() {
        setTitle(getString(R.string.settings));
    }

    void openAboutUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    /**
     * A stored value outside these four leaves the label unchanged, which on the first fill means
     * the layout's own text.
     */
    void updateCompareAccuracyLabel() {
        switch (GeneralSettings.getPhotoCompareAccuracy()) {
            case 32:
                compareAccuracyValueTxVw.setText(R.string.easy);
                break;
            case 24:
                compareAccuracyValueTxVw.setText(R.string.normal);
                break;
            case 18:
                compareAccuracyValueTxVw.setText(R.string.hard);
                break;
            case 12:
                compareAccuracyValueTxVw.setText(R.string.very_hard);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because the lookups run against it
        // and fail on a missing id.
        setContentView(R.layout.activity_general_settings);
        ButterKnife.bind(this);

        updateTitle();
        notifier = new AlarmScheduler(this);
        settings = new GeneralSettings(this);
        autoStopLabels = buildAutoStopLabels();
        // Filling the checkboxes before any listener is attached stops setChecked from saving,
        // refreshing notifications or opening the turn-off dialog for a stored false.
        refreshSettings();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_general_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item is consumed here and returns true; any other item is passed to the
        // superclass, and its answer is returned.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menu_general_settings_share:
                Toast.makeText(this, R.string.share_app_toast, Toast.LENGTH_LONG).show();
                new ShareAppTask(this).execute((Void)null, (Void)null, (Void)null);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
