/*
 * Shows one day's prayer times as rows, each with a switch that turns that prayer's alarm on or
 * off, plus a toolbar button that changes the city the times are computed for. onCreate loads the
 * alarm records and formatted times from PrayerAlarmRepository through loadOwghatData.
 * onCreateView binds the views, and onResume redraws everything through refreshViews. Flipping a
 * switch updates the shared record, schedules or cancels it through AlarmScheduler, and saves it
 * on a background task. Returning from the city picker or the alarm settings screen goes through
 * onActivityResult, which reloads the data so the next onResume draws the new values.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.AlarmScheduler;
import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.GeneralSettings;
import com.caltevo.alarm.saharkhiz.IntroGuideHelper;
import com.caltevo.alarm.saharkhiz.MainActivity;
import com.caltevo.alarm.saharkhiz.NotificationHelper;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every method that reaches the toolbar, the tab layout or the scheduler casts getActivity() to
 * MainActivity, so this fragment can only be hosted by that activity.
 */
public class OwghatListFragment extends Fragment {
    /**
     * Alarm records indexed by row position 0 to 7; position 5 has no row, switch or listener
     * here, and rescheduleActiveAlarms reads a record's id back as a list index, so each record's
     * id is expected to equal its position.
     */
    List<AlarmRecord> owghatItems;
    /**
     * Display strings for the day's times; refreshViews reads indices 0 to 7 and passes each
     * through DigitConverter.convert before showing it.
     */
    ArrayList<String> owghatTimes;
    /**
     * The "general_settings" preferences file; this class reads "city_name" for the toolbar title
     * and "asr_isha" to choose the row layout.
     */
    SharedPreferences prefs;

    /**
     * Cached in onCreate and used as the Context for the repository and the scheduler, including
     * inside UpdateOwghatTask's background thread.
     */
    Activity activity;

    NotificationHelper notificationHelper;

    /**
     * Taken from MainActivity.getHelper() in onCreate; setItemChecked and rescheduleActiveAlarms
     * build a new AlarmScheduler if it is still null.
     */
    AlarmScheduler alarmScheduler;

    /**
     * 24-hour, like the other rows' times.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Right-hand row areas act as large tap targets that toggle the switch of the same row.
     */
    @BindView(R.id.item_right_before_fajr_view)
    View itemRightBeforeFajrView;
    @BindView(R.id.item_right_fajr_view)
    View itemRightFajrView;
    @BindView(R.id.item_right_sunrise_view)
    View itemRightSunriseView;
    @BindView(R.id.item_right_dhuhr_view)
    View itemRightDhuhrView;
    @BindView(R.id.item_right_sunset_view)
    View itemRightAsrView;
    @BindView(R.id.item_right_midnight_view)
    View itemRightMaghribView;
    @BindView(R.id.item_right_view)
    View itemRightIshaView;

    /**
     * Left-hand row areas open AlarmSettingActivity for the row's position, as wired in
     * bindItemListeners.
     */
    @BindView(R.id.item_left_before_fajr_view)
    View itemLeftBeforeFajrView;
    @BindView(R.id.item_left_fajr_view)
    View itemLeftFajrView;
    @BindView(R.id.item_left_sunrise_view)
    View itemLeftSunriseView;
    @BindView(R.id.item_left_dhuhr_view)
    View itemLeftDhuhrView;
    @BindView(R.id.item_left_sunset_view)
    View itemLeftAsrView;
    @BindView(R.id.item_left_midnight_view)
    View itemLeftMaghribView;
    @BindView(R.id.item_left_view)
    View itemLeftIshaView;


    /**
     * Row labels; updateOwghatAlpha dims them to 0.6 when the row's alarm is off.
     */
    @BindView(R.id.owghat_before_fajr_main_text_view)
    TextView owghatBeforeFajrMainTxVw;
    @BindView(R.id.owghat_sunrise_main_text_view)
    TextView owghatSunriseMainTxVw;
    @BindView(R.id.owghat_fajr_sepcondary_text_view)
    TextView owghatSunriseSecondaryTimeView;
    @BindView(R.id.owghat_dhuhr_main_text_view)
    TextView owghatDhuhrMainTxVw;
    @BindView(R.id.owghat_asr_main_text_view)
    TextView owghatAsrMainTxVw;
    /**
     * Gets the same sunset string as owghatSunsetTimeTxView, so the time is shown whichever layout
     * asr_isha selects.
     */
    @BindView(R.id.owghat_sunset_main_text_view)
    TextView owghatSunsetTimeInAsrRow;
    @BindView(R.id.owghat_maghrib_main_text_view)
    TextView owghatMaghribMainTxVw;
    @BindView(R.id.owghat_isha_main_text_view)
    TextView owghatIshaMainTxVw;
    /**
     * Gets the same midnight string as owghatMidnightTimeTxView, for the same reason as the sunset
     * pair.
     */
    @BindView(R.id.owghat_midnight_text_view)
    TextView owghatMidnightTimeInIshaRow;


    /**
     * Alert icons exist only for the first three rows and are shown by alignAlertIcon when the
     * record's loudAlert is above zero.
     */
    @BindView(R.id.fajr_alert_icon)
    AppCompatImageView fajrAlertIcon;
    @BindView(R.id.sunrise_alert_icon)
    AppCompatImageView sunriseAlertIcon;
    @BindView(R.id.before_fajr_alert_icon)
    AppCompatImageView beforeFajrAlertIcon;




    /**
     * Their change listeners are removed in updateSwitches and put back in bindItemListeners, so
     * setting a switch from stored data never reschedules or saves anything.
     */
    @BindView(R.id.switch_item_fajr)
    SwitchCompat fajrItemSwitchCompat;
    @BindView(R.id.switch_item_sunrise)
    SwitchCompat sunriseItemSwitchCompat;
    @BindView(R.id.switch_item_dhuhr)
    SwitchCompat dhuhrItemSwitchCompat;
    @BindView(R.id.switch_item_asr)
    SwitchCompat asrItemSwitchCompat;
    @BindView(R.id.switch_item_maghrib)
    SwitchCompat maghribItemSwitchCompat;
    @BindView(R.id.switch_item_isha)
    SwitchCompat ishaItemSwitchCompat;
    @BindView(R.id.switch_item_before_fajr)
    SwitchCompat beforeFajrItemSwitchCompat;

    /**
     * Separate Asr and Isha rows, visible only when the "asr_isha" preference is true.
     */
    @BindView(R.id.item_asr_ll)
    View itemAsrView;
    @BindView(R.id.item_isha_ll)
    View itemIshaView;

    /**
     * Method icons for the first three rows; setMethodIcon picks the drawable and alignAlertIcon
     * moves them to make room for the alert icon.
     */
    @BindView(R.id.fajr_method_image_view)
    AppCompatImageView fajrImageVw;
    @BindView(R.id.sunrise_method_image_view)
    AppCompatImageView sunriseImageVw;
    @BindView(R.id.before_fajr_method_image_view)
    AppCompatImageView beforeFajrImageVw;

    /**
     * Inline sunset and midnight times and their labels, shown instead of the Asr and Isha rows
     * when "asr_isha" is false.
     */
    @BindView(R.id.owghat_sunset_text_view)
    TextView owghatSunsetTimeTxView;
    @BindView(R.id.owghat_midnight_text_view2)
    TextView owghatMidnightTimeTxView;
    @BindView(R.id.owghat_sunset_word_text_view)
    TextView owghatSunsetWordTextView;
    @BindView(R.id.owghat_midnight_word_text_view)
    TextView owghatMidnightWordTextView;
    @BindView(R.id.owghat_fajr_text_view)
    TextView owghatFajrTextView;
    @BindView(R.id.owghat_dhuhr_text_view)
    TextView owghatDhuhrTextView;
    @BindView(R.id.owghat_asr_text_view)
    TextView owghatAsrTextView;
    @BindView(R.id.owghat_maghrib_text_view)
    TextView owghatMaghribTextView;
    @BindView(R.id.owghat_isha_text_view)
    TextView owghatIshaTextView;

    /**
     * Unlike the other time views, these three are filled by formatTime from the record's Calendar
     * rather than from owghatTimes.
     */
    @BindView(R.id.owghat_sunrise_time_tx_view)
    TextView owghatSunriseTimeView;
    @BindView(R.id.owghat_fajr_time_tx_view)
    TextView owghatFajrMainTxVw;
    @BindView(R.id.owghat_before_fajr_time_tx_view)
    TextView owghatBeforeFajrTimeView;

    GeneralSettings introPrefs;

    /**
     * Kept so showIntroHints can look up its target view after onCreateView has inflated it.
     */
    View rootView;

    /**
     * Replaces owghatItems and owghatTimes with fresh lists; an UpdateOwghatTask still running
     * keeps the record it was given, not the new one at the same position.
     */
    void loadOwghatData() {
        // Every getInstance call in this method and later ones runs after this reset.
        PrayerAlarmRepository.resetInstance(activity);
        owghatItems = PrayerAlarmRepository.getInstance(activity).getAllAlarms();
        // Copies the repository's current city id onto the first 8 records; getAllAlarms must
        // return at least 8 records or get(i) throws IndexOutOfBoundsException.
        for(int i=0;i<8;i++)
        {
            owghatItems.get(i).cityId = PrayerAlarmRepository.getInstance(activity).cityId;
        }
        owghatTimes = PrayerAlarmRepository.getInstance(activity).prayerTimes.getFormattedTimes();

    }

    /**
     * Uses the saved "city_name" when present; a missing key returns the "" default, which falls
     * through to the repository's city name, and the text is shown after a fixed prefix.
     */
    private void updateCityTitle() {
        String cityTitle = prefs.getString("city_name", "");
        if (cityTitle.equals("")) {
            cityTitle = PrayerAlarmRepository.getInstance(activity).city.getName();
        }
        ((MainActivity) getActivity()).toolbarCityTitleButton.setText("افق : " + cityTitle);
    }

    /**
     * The picker starts with request code 0, which onActivityResult treats as a city change;
     * starting it from the fragment sends the result back to this fragment.
     */
    void setupCityButton() {
        ((MainActivity) getActivity()).toolbarCityTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(activity, GetLocationActivity.class);
                startActivityForResult(startIntent, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // 87 is used when the result carries no city id extra.
                int cityId = data.getIntExtra("com.mzitech.android.saharkhiz.getlocation.EXTRA_CITY_ID", 87);
                PrayerAlarmRepository.getInstance(activity).setCityId(cityId);
                loadOwghatData();
                updateCityTitle();
                // Runs after loadOwghatData so the enabled alarms are set from the new city's
                // times rather than the old ones.
                rescheduleActiveAlarms();
            } else if (requestCode == 1) {
                // Reloads only; the views pick up the edited record when the following onResume
                // calls refreshViews.
                loadOwghatData();
            }
        }
        alarmScheduler.rescheduleNextPrayer();
        alarmScheduler.updateNextAlarmNotification();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        prefs = getActivity().getSharedPreferences("general_settings", Context.MODE_PRIVATE);
        notificationHelper = new NotificationHelper(activity);
        alarmScheduler = ((MainActivity) getActivity()).getHelper();
        loadOwghatData();
        introPrefs = new GeneralSettings(getActivity());
        // Called after loadOwghatData, so the scheduler is handed data the repository has just
        // reloaded.
        alarmScheduler.rescheduleNextPrayer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_owghat_list, container, false);
        // Must run before anything touches the @BindView fields; refreshViews in onResume relies
        // on it.
        ButterKnife.bind(this, rootView);
        setupCityButton();
        updateCityTitle();
        // Needs rootView, so it runs after the assignment above.
        showIntroHints();
        return rootView;
    }

    /**
     * Shows at most one hint per view creation, taking the first of three flags that is still
     * false and saving it right away. Example: on a first launch the alarm settings hint appears;
     * the next onCreateView shows the second-tab hint; the one after that shows the settings icon
     * hint; after that nothing is shown.
     */
    private void showIntroHints() {
        // Also created in onCreate; this guard covers the case where it is still null.
        if (introPrefs == null) {
            introPrefs = new GeneralSettings(getActivity());
        }
        if (!introPrefs.getBool("intro_alarm_settings", false)) {
            View targetView = rootView.findViewById(R.id.owghat_fajr_main_text_view);
            IntroGuideHelper.showIntroHint(getActivity(), targetView, "intro_alarm_settings", getString(R.string.hint_alarm_settings));
            introPrefs.saveBoolean("intro_alarm_settings", true);
        } else if (!introPrefs.getBool("intro_my_alarms", false)) {
            // Assumes the tab layout's first child holds the tab views, with the second tab at
            // index 1.
            ViewGroup layout = (ViewGroup) ((MainActivity) getActivity()).tabLayout.getChildAt(0);
            View targetView = layout.getChildAt(1);
            IntroGuideHelper.showIntroHint(getActivity(), targetView, "intro_my_alarms", getString(R.string.hint_my_alarms));
            introPrefs.saveBoolean("intro_my_alarms", true);
        } else if (!introPrefs.getBool("intro_app_settings", false)) {
            View targetView = ((MainActivity) getActivity()).toolbarSettingsIcon;
            IntroGuideHelper.showIntroHint(getActivity(), targetView, "intro_app_settings", getString(R.string.hint_app_settings));
            introPrefs.saveBoolean("intro_app_settings", true);
        }
    }

    /**
     * Called from onResume. updateSwitches must run before bindItemListeners, since it clears the
     * switch listeners while it sets them from stored data and bindItemListeners attaches them
     * again.
     */
    void refreshViews() {
        // Debug logging of each record's hour, minute and second.
        for(int i=0;i<owghatItems.size();i++){
            Log.d("###### TIMES ", i + " Hour : " + owghatItems.get(i).time.get(Calendar.HOUR_OF_DAY));
            Log.d("###### TIMES ", i + " Minute : " + owghatItems.get(i).time.get(Calendar.MINUTE));
            Log.d("###### TIMES ", i + " Second : " + owghatItems.get(i).time.get(Calendar.SECOND));
        }

        // The preference defaults to false, which hides the Asr and Isha rows and shows sunset and
        // midnight inline instead.
        if (prefs.getBoolean("asr_isha", false)) {
            itemAsrView.setVisibility(View.VISIBLE);
            itemIshaView.setVisibility(View.VISIBLE);
            owghatSunsetTimeTxView.setVisibility(View.GONE);
            owghatMidnightTimeTxView.setVisibility(View.GONE);
            owghatSunsetWordTextView.setVisibility(View.GONE);
            owghatMidnightWordTextView.setVisibility(View.GONE);
        } else {
            itemAsrView.setVisibility(View.GONE);
            itemIshaView.setVisibility(View.GONE);
            owghatSunsetTimeTxView.setVisibility(View.VISIBLE);
            owghatMidnightTimeTxView.setVisibility(View.VISIBLE);
            owghatSunsetWordTextView.setVisibility(View.VISIBLE);
            owghatMidnightWordTextView.setVisibility(View.VISIBLE);
        }

        // owghatTimes indices do not follow owghatItems positions: Dhuhr's text uses owghatTimes
        // index 2 while its record is owghatItems index 3, and Maghrib and Isha use 5 and 6 while
        // their records sit at 6 and 7.
        owghatBeforeFajrTimeView.setText(formatTime(owghatItems.get(0).time));
        owghatFajrTextView.setText(DigitConverter.convert(owghatTimes.get(0)));
        owghatSunriseTimeView.setText(formatTime(owghatItems.get(2).time));
        owghatSunriseSecondaryTimeView.setText(DigitConverter.convert(owghatTimes.get(1)));
        owghatDhuhrTextView.setText(DigitConverter.convert(owghatTimes.get(2)));
        owghatAsrTextView.setText(DigitConverter.convert(owghatTimes.get(3)));
        owghatSunsetTimeTxView.setText(DigitConverter.convert(owghatTimes.get(4)));
        owghatSunsetTimeInAsrRow.setText(DigitConverter.convert(owghatTimes.get(4)));
        owghatMaghribTextView.setText(DigitConverter.convert(owghatTimes.get(5)));
        owghatIshaTextView.setText(DigitConverter.convert(owghatTimes.get(6)));
        owghatMidnightTimeTxView.setText(DigitConverter.convert(owghatTimes.get(7)));
        owghatMidnightTimeInIshaRow.setText(DigitConverter.convert(owghatTimes.get(7)));

        // Positions the method icons and sets alert icon visibility before setMethodIcon sets the
        // icon images.
        alignAlertIcon(beforeFajrAlertIcon, beforeFajrImageVw, owghatItems.get(0));
        alignAlertIcon(fajrAlertIcon, fajrImageVw, owghatItems.get(1));
        alignAlertIcon(sunriseAlertIcon, sunriseImageVw, owghatItems.get(2));

        setMethodIcon(beforeFajrImageVw, owghatItems.get(0).method);
        setMethodIcon(fajrImageVw, owghatItems.get(1).method);
        setMethodIcon(sunriseImageVw, owghatItems.get(2).method);

        updateSwitches();
        bindItemListeners();
    }

    /**
     * timeFormat keeps only hour and minute, so 04:07:59 shows as 04:07 with the seconds dropped,
     * not rounded, before the digits are converted.
     */
    String formatTime(Calendar time) {
        return DigitConverter.convert(timeFormat.format(time.getTime()));
    }

    /**
     * Methods 1 to 4 each show a drawable; any other value, 0 included, makes the image INVISIBLE,
     * which keeps its space in the layout instead of collapsing it.
     */
    void setMethodIcon(ImageView methodImage, int method) {
        if (method == 1) {
            methodImage.setVisibility(View.VISIBLE);
            methodImage.setImageResource(R.drawable.ic_method_photo);
        } else if (method == 3) {
            methodImage.setVisibility(View.VISIBLE);
            methodImage.setImageResource(R.drawable.ic_method_light);
        } else if (method == 2) {
            methodImage.setVisibility(View.VISIBLE);
            methodImage.setImageResource(R.drawable.ic_method_shake);
        } else if (method == 4) {
            methodImage.setVisibility(View.VISIBLE);
            methodImage.setImageResource(R.drawable.ic_method_barcode);
        } else {
            methodImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With loudAlert above zero, the alert icon is shown and the method image is pinned to the top
     * so both fit in the row; with only a method set, the alert icon is hidden and the method
     * image is centered. When both are zero, neither view is changed.
     */
    private void alignAlertIcon(ImageView icon, ImageView methodImage, AlarmRecord owghatItem) {
            for (int i = 0; i < 3; i++) {
            if (owghatItem.loudAlert > 0) {
                icon.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) methodImage.getLayoutParams();
                iconParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                methodImage.setLayoutParams(iconParams);
            } else if (owghatItem.method > 0) {
                icon.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) methodImage.getLayoutParams();
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                methodImage.setLayoutParams(iconParams);
            }
        }
    }

    /**
     * Runs on every refreshViews; each setOn...Listener call replaces the previous listener, so
     * repeated calls do not stack handlers. The Maghrib and Isha rows use positions 6 and 7.
     */
    private void bindItemListeners() {
        itemLeftBeforeFajrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlarmSettings(0);
            }
        });
        itemLeftFajrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlarmSettings(1);
            }
        });
        itemLeftSunriseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlarmSettings(2);
            }
        });
        itemLeftDhuhrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlarmSettings(3);
            }
        });
        itemLeftAsrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlarmSettings(4);
            }
        });
        itemLeftMaghribView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlarmSettings(6);
            }
        });
        itemLeftIshaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlarmSettings(7);
            }
        });
        itemRightBeforeFajrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked fires the switch's change listener only when the state actually
                // changes, so a tap here takes the same path as touching the switch.
                if (!beforeFajrItemSwitchCompat.isChecked()) {
                    beforeFajrItemSwitchCompat.setChecked(true);
                } else {
                    beforeFajrItemSwitchCompat.setChecked(false);
                }
            }
        });
        // The position passed here must match the one in updateSwitches and the record the alpha
        // update reads.
        beforeFajrItemSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setItemChecked(isChecked, 0);
                updateOwghatAlpha(owghatItems.get(0));
            }
        });
        itemRightFajrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fajrItemSwitchCompat.isChecked()) {
                    fajrItemSwitchCompat.setChecked(true);
                } else {
                    fajrItemSwitchCompat.setChecked(false);
                }
            }
        });
        fajrItemSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setItemChecked(isChecked, 1);
                updateOwghatAlpha(owghatItems.get(1));
            }
        });
        itemRightSunriseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sunriseItemSwitchCompat.isChecked()) {
                    sunriseItemSwitchCompat.setChecked(true);
                } else {
                    sunriseItemSwitchCompat.setChecked(false);
                }
            }
        });
        sunriseItemSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setItemChecked(isChecked, 2);
                updateOwghatAlpha(owghatItems.get(2));
            }
        });
        itemRightDhuhrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dhuhrItemSwitchCompat.isChecked()) {
                    dhuhrItemSwitchCompat.setChecked(true);
                } else {
                    dhuhrItemSwitchCompat.setChecked(false);
                }
            }
        });
        dhuhrItemSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setItemChecked(isChecked, 3);
                updateOwghatAlpha(owghatItems.get(3));
            }
        });
        itemRightAsrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!asrItemSwitchCompat.isChecked()) {
                    asrItemSwitchCompat.setChecked(true);
                } else {
                    asrItemSwitchCompat.setChecked(false);
                }
            }
        });
        asrItemSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setItemChecked(isChecked, 4);
                updateOwghatAlpha(owghatItems.get(4));
            }
        });
        itemRightMaghribView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!maghribItemSwitchCompat.isChecked()) {
                    maghribItemSwitchCompat.setChecked(true);
                } else {
                    maghribItemSwitchCompat.setChecked(false);
                }
            }
        });
        maghribItemSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setItemChecked(isChecked, 6);
                updateOwghatAlpha(owghatItems.get(6));

            }
        });
        itemRightIshaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ishaItemSwitchCompat.isChecked()) {
                    ishaItemSwitchCompat.setChecked(true);
                } else {
                    ishaItemSwitchCompat.setChecked(false);
                }
            }
        });
        ishaItemSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setItemChecked(isChecked, 7);
                updateOwghatAlpha(owghatItems.get(7));

            }
        });

    }

    /**
     * The row position is sent as the alarm id; request code 1 makes onActivityResult reload the
     * data when the screen returns OK.
     */
    void openAlarmSettings(int owghatId)
    {
        Intent settingsActivityIntent = new Intent(getActivity(), AlarmSettingActivity.class);
        settingsActivityIntent.putExtra("saharkhiz.AlarmSettingActivity.EXTRA_ALARM_ID", owghatId);
        startActivityForResult(settingsActivityIntent, 1);
    }
    /**
     * Changes the shared record in place, then schedules or cancels on the UI thread; the save and
     * the notification update run later on UpdateOwghatTask's background thread.
     */
    private void setItemChecked(boolean isChecked, int position) {
        if (alarmScheduler == null) {
            alarmScheduler = new AlarmScheduler(activity);
        }
        if (isChecked) {
            owghatItems.get(position).enabled = 1;
            alarmScheduler.setPrayerAlarm(owghatItems.get(position));
        } else {
            owghatItems.get(position).enabled = 0;
            alarmScheduler.cancelPrayerAlarm(owghatItems.get(position));
        }
        alarmScheduler.showPrayerToast(owghatItems.get(position), isChecked);
        new UpdateOwghatTask(owghatItems.get(position)).execute();
    }

    /**
     * Holds a reference to the record, not a copy, so the save writes whatever the record holds
     * when doInBackground runs.
     */
    private class UpdateOwghatTask extends AsyncTask<Void, Void, Void> {
        AlarmRecord owghat;

        public UpdateOwghatTask(AlarmRecord owg) {
            owghat = owg;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Executed through AsyncTask.execute, which on current platforms runs tasks one at a
            // time, so saves from quick successive toggles are written in the order they were
            // made.
            PrayerAlarmRepository.getInstance(activity).saveAlarm(owghat);
            alarmScheduler.updateNextAlarmNotification();
            return null;
        }
    }

    /**
     * Chooses views by the record's id, not its list position; an enabled value above zero gives
     * full opacity and anything else gives 0.6. Method and alert icons are changed only when the
     * record uses them, and only ids 0 to 2 have such icons.
     */
    private void updateOwghatAlpha(AlarmRecord owghatItem) {
        switch (owghatItem.id) {
            case 0:
                if (owghatItem.enabled > 0) {
                    owghatBeforeFajrMainTxVw.setAlpha(1f);
                    owghatBeforeFajrTimeView.setAlpha(1f);
                    if(owghatItem.method>0) {
                        beforeFajrImageVw.setAlpha(1f);
                    }
                    if(owghatItem.loudAlert>0) {
                        beforeFajrAlertIcon.setAlpha(1f);
                    }
                } else {
                    owghatBeforeFajrMainTxVw.setAlpha(0.6f);
                    owghatBeforeFajrTimeView.setAlpha(0.6f);
                    if(owghatItem.method>0) {
                        beforeFajrImageVw.setAlpha(0.6f);
                    }
                    if(owghatItem.loudAlert>0) {
                        beforeFajrAlertIcon.setAlpha(0.6f);
                    }
                }
                break;
            case 1:
                if (owghatItem.enabled > 0) {
                    owghatFajrTextView.setAlpha(1f);
                    owghatFajrMainTxVw.setAlpha(1f);
                    if(owghatItem.method>0) {
                        fajrImageVw.setAlpha(1f);
                    }
                    if(owghatItem.loudAlert>0) {
                        fajrAlertIcon.setAlpha(1f);
                    }
                } else {
                    owghatFajrTextView.setAlpha(0.6f);
                    owghatFajrMainTxVw.setAlpha(0.6f);
                    if(owghatItem.method>0) {
                        fajrImageVw.setAlpha(0.6f);
                    }
                    if(owghatItem.loudAlert>0) {
                        fajrAlertIcon.setAlpha(0.6f);
                    }
                }
                break;
            case 2:
                if (owghatItem.enabled > 0) {
                    owghatSunriseMainTxVw.setAlpha(1f);
                    owghatSunriseTimeView.setAlpha(1f);
                    if(owghatItem.method>0) {
                        sunriseImageVw.setAlpha(1f);
                    }
                    if(owghatItem.loudAlert>0) {
                        sunriseAlertIcon.setAlpha(1f);
                    }
                } else {
                    owghatSunriseMainTxVw.setAlpha(0.6f);
                    owghatSunriseTimeView.setAlpha(0.6f);
                    if(owghatItem.method>0) {
                        sunriseImageVw.setAlpha(0.6f);
                    }
                    if(owghatItem.loudAlert>0) {
                        sunriseAlertIcon.setAlpha(0.6f);
                    }
                }
                break;
            case 3:
                if (owghatItem.enabled > 0) {
                    owghatDhuhrMainTxVw.setAlpha(1f);
                    owghatDhuhrTextView.setAlpha(1f);
                } else {
                    owghatDhuhrMainTxVw.setAlpha(0.6f);
                    owghatDhuhrTextView.setAlpha(0.6f);
                }
                break;
            case 4:
                if (owghatItem.enabled > 0) {
                    owghatAsrMainTxVw.setAlpha(1f);
                    owghatAsrTextView.setAlpha(1f);
                } else {
                    owghatAsrMainTxVw.setAlpha(0.6f);
                    owghatAsrTextView.setAlpha(0.6f);
                }
                break;
            case 6:
                if (owghatItem.enabled > 0) {
                    owghatMaghribMainTxVw.setAlpha(1f);
                    owghatMaghribTextView.setAlpha(1f);
                } else {
                    owghatMaghribMainTxVw.setAlpha(0.6f);
                    owghatMaghribTextView.setAlpha(0.6f);
                }
                break;
            case 7:
                if (owghatItem.enabled > 0) {
                    owghatIshaMainTxVw.setAlpha(1f);
                    owghatIshaTextView.setAlpha(1f);
                } else {
                    owghatIshaMainTxVw.setAlpha(0.6f);
                    owghatIshaTextView.setAlpha(0.6f);
                }
                break;
        }
    }

    /**
     * Detaching every listener first stops setChecked from calling setItemChecked, which would
     * reschedule alarms, show a toast and save each record.
     */
    void updateSwitches() {
        beforeFajrItemSwitchCompat.setOnCheckedChangeListener(null);
        fajrItemSwitchCompat.setOnCheckedChangeListener(null);
        sunriseItemSwitchCompat.setOnCheckedChangeListener(null);
        dhuhrItemSwitchCompat.setOnCheckedChangeListener(null);
        asrItemSwitchCompat.setOnCheckedChangeListener(null);
        maghribItemSwitchCompat.setOnCheckedChangeListener(null);
        ishaItemSwitchCompat.setOnCheckedChangeListener(null);
        beforeFajrItemSwitchCompat.setChecked(owghatItems.get(0).enabled > 0);
        fajrItemSwitchCompat.setChecked(owghatItems.get(1).enabled > 0);
        sunriseItemSwitchCompat.setChecked(owghatItems.get(2).enabled > 0);
        dhuhrItemSwitchCompat.setChecked(owghatItems.get(3).enabled > 0);
        asrItemSwitchCompat.setChecked(owghatItems.get(4).enabled > 0);
        maghribItemSwitchCompat.setChecked(owghatItems.get(6).enabled > 0);
        ishaItemSwitchCompat.setChecked(owghatItems.get(7).enabled > 0);

        // Position 5 is skipped because it has no row.
        for (int i = 0; i < 8; i++) {
            if (i != 5) {
                updateOwghatAlpha(owghatItems.get(i));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Runs before super.onPause so the next prayer alarm is refreshed each time the screen
        // goes to the background.
        alarmScheduler.rescheduleNextPrayer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws the data loaded in onCreate or reloaded in onActivityResult, which runs before
        // this method when a started activity returns.
        refreshViews();
    }

    /**
     * Sets an alarm only for records whose enabled value equals exactly 1; disabled records are
     * not cancelled here. Each record is looked up again by its id, so this relies on the id
     * matching the record's position.
     */
    private void rescheduleActiveAlarms() {
        if(alarmScheduler == null)alarmScheduler = new AlarmScheduler(activity);
        for(int i=0;i<owghatItems.size();i++)
        {
            if(owghatItems.get(i).enabled==1)
            {
                alarmScheduler.setPrayerAlarm(owghatItems.get(owghatItems.get(i).id));
            }
        }
    }
}
