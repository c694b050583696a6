/*
 * Settings screen that shows and edits three general options kept in the private
 * "general_settings" preferences file: which tab opens by default, whether the next-alarm
 * notification is shown, and whether that notification includes the date. onCreate binds the views
 * with ButterKnife, creates the shared helpers, then calls loadSettings before setupListeners, so
 * restoring the checkboxes does not trigger the save logic. Each change is written back with
 * apply. For the two notification options, the write is followed by a call to
 * AlarmScheduler.updateNextAlarmNotification so the shown notification reflects the new values.
 * The date option is greyed out and disabled whenever the notification itself is off.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GeneralSettingsActivity extends AppCompatActivity {

    PrayerAlarmRepository prayerTimes;
    ClockDao clockRepository;
    /**
     * Set in loadSettings and reused by the checkbox listeners, so loadSettings must run before
     * any of those listeners can fire.
     */
    SharedPreferences preferences;
    /**
     * Asked to refresh the next-alarm notification after every saved change to either notification
     * option.
     */
    AlarmScheduler nextAlarmNotifier;

    @BindView(R.id.default_tab_textView)
    TextView defaultTabTextView;
    @BindView(R.id.aboutUs_textView)
    View aboutUsTextView;
    @BindView(R.id.show_alarm_status_item)
    View showNextAlarmNotifItem;
    @BindView(R.id.show_next_alarm_notif_switch)
    AppCompatCheckBox showNextAlarmNotifSwitch;
    @BindView(R.id.show_date_in_next_alarm_notif_switch)
    AppCompatCheckBox showDateInNextAlarmNotifSwitch;
    @BindView(R.id.show_date_in_next_alarm_notif_item)
    View showDateInNextAlarmNotifItem;
    @BindView(R.id.show_date_in_notif_textView)
    TextView showDateInNotifTextView;
    @BindView(R.id.default_tab)
    View defaultTabItemView;


    /**
     * Reads the stored values and reflects them in the views. A missing default_tab reads as 0,
     * which shows the prayer-times label, and any other stored number shows the alarm clocks
     * label. The notification option defaults to on and the date option to off.
     */
    void loadSettings() {

        preferences = getSharedPreferences("general_settings", Context.MODE_PRIVATE);
        int defaultTab = preferences.getInt("default_tab", 0);

        if (defaultTab == 0) {
            defaultTabTextView.setText(R.string.owghat_name);
        } else {
            defaultTabTextView.setText(R.string.alarm_clocks_word);
        }

        boolean shouldShow = preferences.getBoolean("show_next_alarm_notification", true);
        showNextAlarmNotifSwitch.setChecked(shouldShow);

        // The date row's enabled state follows the notification option, so it is set from the same
        // stored value before the date checkbox is restored.
        setDateOptionsEnabled(shouldShow);

        showDateInNextAlarmNotifSwitch.setChecked(preferences.getBoolean("GS_ITEM_SHOW_DATE_IN_NEXT_ALARM_NOTIFICATION", false));

    }

    /**
     * Enables or disables the date row and its checkbox together and switches the label between
     * the strong and light gray colours, so the row looks inactive when the notification is off.
     */
    void setDateOptionsEnabled(boolean shouldSet) {

        if (shouldSet) {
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
        // Wrapping the base context with Calligraphy lets views inflated by this activity pick up
        // its font configuration.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void setupListeners() {

        defaultTabItemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettingsActivity.this);

                        // The item order defines the stored value: position 0 saves default_tab 0
                        // and position 1 saves 1, matching the labels loadSettings picks for those
                        // numbers.
                        String[] items = new String[2];
                        items[0] = getString(R.string.owghat_name);
                        items[1] = getString(R.string.alarm_clocks_word);

                        builder.setTitle(getString(R.string.default_tab)).setItems(items,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SharedPreferences preferences = getSharedPreferences("general_settings", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();

                                        // which is only 0 or 1 here because the list has exactly
                                        // two items.
                                        switch (which) {
                                            case 0:
                                                editor.putInt("default_tab", 0);
                                                defaultTabTextView.setText(R.string.owghat_name);
                                                break;
                                            case 1:
                                                editor.putInt("default_tab", 1);
                                                defaultTabTextView.setText(R.string.alarm_clocks_word);
                                        }

                                        // apply writes the change asynchronously; the label is
                                        // already updated above, so the screen does not wait for
                                        // the write.
                                        editor.apply();

                                    }
                                });
                        builder.create();
                        builder.show();
                    }
                }
        );

        aboutUsTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAboutUs();
                    }
                }
        );

        // Tapping anywhere on the row flips the checkbox, which in turn runs the checked-change
        // listener below rather than saving here.
        showNextAlarmNotifItem.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showNextAlarmNotifSwitch.isChecked()) {
                            showNextAlarmNotifSwitch.setChecked(false);
                        } else {
                            showNextAlarmNotifSwitch.setChecked(true);
                        }
                    }
                }
        );


        // Turning the option on saves at once, but turning it off only opens a confirmation
        // dialog; the stored value stays true until the negative button is pressed.
        showNextAlarmNotifSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            setDateOptionsEnabled(true);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("show_next_alarm_notification", true);
                            editor.apply();
                            nextAlarmNotifier.updateNextAlarmNotification();
                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettingsActivity.this);
                            builder.setMessage(R.string.next_alarm_turning_off_alert);
                            builder.setPositiveButton(R.string.next_alarm_turning_off_agree, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Re-checking the box fires this same listener with isChecked
                                    // true, which saves true again and refreshes the notification,
                                    // so the stored value stays true on this path.
                                    showNextAlarmNotifSwitch.setChecked(true);
                                    setDateOptionsEnabled(true);

                                }
                            });
                            builder.setNegativeButton(R.string.next_alarm_turning_off_disagree, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("show_next_alarm_notification", false);
                                    editor.apply();
                                    nextAlarmNotifier.updateNextAlarmNotification();

                                    setDateOptionsEnabled(false);
                                }
                            });

                            // Dismissing the dialog without a button, for example with back, is
                            // handled like the positive button: the box is re-checked, which again
                            // runs the enabling branch above.
                            builder.setOnCancelListener(
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {

                                            showNextAlarmNotifSwitch.setChecked(true);
                                            setDateOptionsEnabled(true);
                                        }
                                    }
                            );

                            builder.create().show();
                        }
                    }
                }
        );


        // Same row-tap toggle as above; saving is left to the date checkbox's own listener.
        showDateInNextAlarmNotifItem.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (showDateInNextAlarmNotifSwitch.isChecked()) {
                            showDateInNextAlarmNotifSwitch.setChecked(false);
                        } else {
                            showDateInNextAlarmNotifSwitch.setChecked(true);
                        }

                    }
                }
        );

        showDateInNextAlarmNotifSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Both branches store the new checked state and refresh the notification,
                        // so the notification's date display follows the checkbox.
                        SharedPreferences.Editor editor = preferences.edit();
                        if (isChecked) {
                            editor.putBoolean("GS_ITEM_SHOW_DATE_IN_NEXT_ALARM_NOTIFICATION", true);
                            editor.apply();
                            nextAlarmNotifier.updateNextAlarmNotification();
                        } else {
                            editor.putBoolean("GS_ITEM_SHOW_DATE_IN_NEXT_ALARM_NOTIFICATION", false);
                            editor.apply();
                            nextAlarmNotifier.updateNextAlarmNotification();
                        }
                    }
                }
        );
    }

    void setScreenTitle() {
        setTitle(getString(R.string.general_settings));
    }

    void openAboutUs() {
        Intent aboutUsIntent = new Intent(this, AboutUsActivity.class);
        startActivity(aboutUsIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general_settings);

        // Binding must follow setContentView, since ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);

        setScreenTitle();

        prayerTimes = PrayerAlarmRepository.getInstance(this);
        clockRepository = ClockDao.getInstance(this);
        nextAlarmNotifier = new AlarmScheduler(this);

        // loadSettings runs before setupListeners so setting the checkboxes from stored values
        // does not fire the listeners, which would save values and refresh the notification.
        loadSettings();
        setupListeners();
    }
}
