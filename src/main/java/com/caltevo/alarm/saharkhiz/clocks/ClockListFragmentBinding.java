/*
 * Binds the add button of ClockListFragment from its layout on construction and clears it on
 * unbind.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import android.support.design.widget.FloatingActionButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class ClockListFragmentBinding<T extends ClockListFragment> implements Unbinder {
    protected T target;

    public ClockListFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.addFAB = finder.findRequiredViewAsType(source, R.id.clock_list_add_button, "field 'addFAB'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.addFAB = null;

        this.target = null;
    }
}
