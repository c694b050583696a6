/*
 * Looks up each required view by id in the given source and assigns it to the matching field of a
 * GeneralSettingsActivity. A lookup fails if the view is missing, or for typed fields if it has
 * the wrong class, and the quoted field name goes into that failure message. The constructor does
 * all the binding, so the fields are set as soon as the object exists, and unbind only drops the
 * held activity reference.
 */
package com.caltevo.alarm.saharkhiz.prefs;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

/**
 * The type parameter lets a subclass of the activity be bound as well; target is held until
 * unbind.
 */
public class GeneralSettingsActivity_Unbinder<T extends GeneralSettingsActivity>
        implements Unbinder {
    protected T target;

    public GeneralSettingsActivity_Unbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Plain View fields use findRequiredView, while TextView and checkbox fields use
        // findRequiredViewAsType, which also checks the view's class. Each id here must match its
        // @BindView annotation on the activity.
        target.defaultTabItemView = finder.findRequiredView(source, R.id.general_settings_item_default_tab, "field 'defaultTabItemView'");
        target.defaultTabTextView = finder.findRequiredViewAsType(source, R.id.general_settings_default_tab_value_textview, "field 'defaultTabTextView'", TextView.class);
        target.showDateInNotifTextView = finder.findRequiredViewAsType(source, R.id.general_settings_show_date_in_notif_textview, "field 'showDateInNotifTextView'", TextView.class);
        target.aboutUsTextView = finder.findRequiredView(source, R.id.general_settings_item_about_us, "field 'aboutUsTextView'");
        target.showNextAlarmNotifSwitch = finder.findRequiredViewAsType(source, R.id.general_settings_next_alarm_notif_switch, "field 'showNextAlarmNotifSwitch'", AppCompatCheckBox.class);
        target.showAsrIshaSwitch = finder.findRequiredViewAsType(source, R.id.general_settings_asr_isha_switch, "field 'showAsrIshaSwitch'", AppCompatCheckBox.class);
        target.showDateInNextAlarmNotifSwitch = finder.findRequiredViewAsType(source, R.id.general_settings_show_date_in_notif_switch, "field 'showDateInNextAlarmNotifSwitch'", AppCompatCheckBox.class);
        target.preventShutDownSwitch = finder.findRequiredViewAsType(source, R.id.general_settings_prevent_shutdown_switch, "field 'preventShutDownSwitch'", AppCompatCheckBox.class);
        target.showAsrIshaItem = finder.findRequiredView(source, R.id.general_settings_item_asr_isha, "field 'showAsrIshaItem'");
        target.showNextAlarmNotifItem = finder.findRequiredView(source, R.id.general_settings_item_next_alarm_notif, "field 'showNextAlarmNotifItem'");
        target.showDateInNextAlarmNotifItem = finder.findRequiredView(source, R.id.general_settings_item_show_date_in_notif, "field 'showDateInNextAlarmNotifItem'");
        target.preventShutDownItem = finder.findRequiredView(source, R.id.general_settings_item_prevent_shutdown, "field 'preventShutDownItem'");
        target.compareAccuracyItem = finder.findRequiredView(source, R.id.general_settings_method_camera_item_compare_accuracy, "field 'compareAccuracyItem'");
        target.compareAccuracyValueTxVw = finder.findRequiredViewAsType(source, R.id.general_settings_method_camera_compare_accuracy_value_textview, "field 'compareAccuracyValueTxVw'", TextView.class);
        target.versionNameItem = finder.findRequiredView(source, R.id.general_settings_item_version_name, "field 'versionNameItem'");
        target.versionNameTxVw = finder.findRequiredViewAsType(source, R.id.general_settings_version_name_textview, "field 'versionNameTxVw'", TextView.class);
        target.alarmAutoStopItem = finder.findRequiredView(source, R.id.general_settings_item_alarm_auto_stop, "field 'alarmAutoStopItem'");
        target.alarmAutoStopTxVw = finder.findRequiredViewAsType(source, R.id.general_settings_alarm_auto_stop_value_textview, "field 'alarmAutoStopTxVw'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clears only the activity reference; the view fields already assigned on the activity are
        // left in place.
        this.target = null;
    }
}
