/*
 * Binding runs once in the constructor over the activity's inflated views, and unbind is one-shot.
 * Between the two, the binding and the activity's eight fields hold views; afterwards, neither
 * does.
 */
package com.caltevo.alarm.saharkhiz;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Looks up GeneralSettingsActivity's views by the ids of its @BindView fields, and nulls them on unbind.
 */
public class GeneralSettingsActivity_ViewBinding<T extends GeneralSettingsActivity> implements Unbinder {
    /**
     * Becomes null once unbind has run, and unbind uses that as its already-cleared mark.
     */
    protected T target;

    public GeneralSettingsActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType casts to the given class and, like findRequiredView, fails when
        // the id is missing from source. The quoted field name goes into that error message.
        target.defaultTabTextView = finder.findRequiredViewAsType(source, R.id.default_tab_textView, "field 'defaultTabTextView'", TextView.class);
        // Fields bound with findRequiredView get no cast, so the activity's field types must
        // accept a plain View.
        target.aboutUsTextView = finder.findRequiredView(source, R.id.aboutUs_textView, "field 'aboutUsTextView'");
        target.showNextAlarmNotifItem = finder.findRequiredView(source, R.id.show_alarm_status_item, "field 'showNextAlarmNotifItem'");
        target.showNextAlarmNotifSwitch = finder.findRequiredViewAsType(source, R.id.show_next_alarm_notif_switch, "field 'showNextAlarmNotifSwitch'", AppCompatCheckBox.class);
        target.showDateInNextAlarmNotifSwitch = finder.findRequiredViewAsType(source, R.id.show_date_in_next_alarm_notif_switch, "field 'showDateInNextAlarmNotifSwitch'", AppCompatCheckBox.class);
        target.showDateInNextAlarmNotifItem = finder.findRequiredView(source, R.id.show_date_in_next_alarm_notif_item, "field 'showDateInNextAlarmNotifItem'");
        target.showDateInNotifTextView = finder.findRequiredViewAsType(source, R.id.show_date_in_notif_textView, "field 'showDateInNotifTextView'", TextView.class);
        target.defaultTabItemView = finder.findRequiredView(source, R.id.default_tab, "field 'defaultTabItemView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently, which exposes a double teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields nulled here must mirror the ones bound in the constructor; a field bound but
        // not cleared keeps its view reachable after unbind.
        target.defaultTabTextView = null;
        target.aboutUsTextView = null;
        target.showNextAlarmNotifItem = null;
        target.showNextAlarmNotifSwitch = null;
        target.showDateInNextAlarmNotifSwitch = null;
        target.showDateInNextAlarmNotifItem = null;
        target.showDateInNotifTextView = null;
        target.defaultTabItemView = null;

        // Dropping the target also stops this binding from keeping the activity reachable.
        this.target = null;
    }
}
