package com.caltevo.alarm.saharkhiz.clocks;

import android.support.design.widget.FloatingActionButton;

import butterknife.Unbinder;

import com.caltevo.alarm.saharkhiz.R;

/**
 * Sets the fragment's add button from its layout id. addFAB must not be private for this
 * assignment.
 */
public class ClockListFragmentBinding<T extends ClockListFragment> implements Unbinder {
    protected T target;

    public ClockListFragmentBinding(T target, butterknife.a.a_2 finder, Object source) {
        this.target = target;

        target.addFAB = finder.a(source, R.id.clock_list_add_button, "field 'addFAB'", FloatingActionButton.class);
    }
}
