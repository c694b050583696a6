/*
 * Attaches the views of a clock list row to the fields of a ClockListFragment.ClockHolder and
 * detaches them again. The constructor looks up each view by id in the given source through the
 * Butter Knife Finder, so a missing view makes construction fail. unbind later clears every field
 * the constructor set. Each binding serves one holder and can be unbound once.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class ClockHolderBinding<T extends ClockListFragment.ClockHolder> implements Unbinder {
    protected T target;

    public ClockHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Lookups use the layout ids; the quoted field names appear only in the error raised when
        // a view is missing.
        target.timeTextView = finder.findRequiredViewAsType(source, R.id.clock_holder_time_tv, "field 'timeTextView'", TextView.class);
        target.daysTextView = finder.findRequiredViewAsType(source, R.id.clock_holder_days_tv, "field 'daysTextView'", TextView.class);
        target.titleTextView = finder.findRequiredViewAsType(source, R.id.clock_holder_title_tv, "field 'titleTextView'", TextView.class);
        target.methodIconImgVw = finder.findRequiredViewAsType(source, R.id.clock_holder_method_icon, "field 'methodIconImgVw'", AppCompatImageView.class);
        target.loudAlertIconImgVw = finder.findRequiredViewAsType(source, R.id.clock_holder_loud_alert_icon, "field 'loudAlertIconImgVw'", AppCompatImageView.class);

        target.turnOnCheckBox = finder.findRequiredViewAsType(source, R.id.clock_holder_checkbox, "field 'turnOnCheckBox'", SwitchCompat.class);
        // The frame is bound as a plain View, without a type check.
        target.turnOnCheckBoxFrame = finder.findRequiredView(source, R.id.clock_holder_checkbox_frame, "field 'turnOnCheckBoxFrame'");
        target.mConstraintLayout = finder.findRequiredViewAsType(source, R.id.clock_holder_item_root, "field 'mConstraintLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.timeTextView = null;
        target.daysTextView = null;
        target.titleTextView = null;
        target.methodIconImgVw = null;
        target.loudAlertIconImgVw = null;
        target.turnOnCheckBox = null;
        target.turnOnCheckBoxFrame = null;
        target.mConstraintLayout = null;

        this.target = null;
    }
}
