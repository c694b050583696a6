package com.caltevo.alarm.saharkhiz.clocks;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.Unbinder;

import com.caltevo.alarm.saharkhiz.R;

/**
 * Assigns the views of one clock list row to the holder's fields by view id. Those fields are set
 * directly from here, so they must not be private.
 */
public class ClockHolderBinding<T extends ClockListFragment.ClockHolder> implements Unbinder {
    protected T target;

    public ClockHolderBinding(T target, butterknife.a.a_2 finder, Object source) {
        this.target = target;

        target.timeTextView = finder.a(source, R.id.clock_holder_time_tv, "field 'timeTextView'", TextView.class);
        target.daysTextView = finder.a(source, R.id.clock_holder_days_tv, "field 'daysTextView'", TextView.class);
        target.titleTextView = finder.a(source, R.id.clock_holder_title_tv, "field 'titleTextView'", TextView.class);
        target.methodIconImgVw = finder.a(source, R.id.clock_holder_method_icon, "field 'methodIconImgVw'", AppCompatImageView.class);
        target.loudAlertIconImgVw = finder.a(source, R.id.clock_holder_loud_alert_icon, "field 'loudAlertIconImgVw'", AppCompatImageView.class);

        target.turnOnCheckBox = finder.a(source, R.id.clock_holder_checkbox, "field 'turnOnCheckBox'", SwitchCompat.class);
        target.turnOnCheckBoxFrame = finder.a(source, R.id.clock_holder_checkbox_frame, "field 'turnOnCheckBoxFrame'");
        target.mConstraintLayout = finder.a(source, R.id.clock_holder_item_root, "field 'mConstraintLayout'", ConstraintLayout.class);
    }

}
