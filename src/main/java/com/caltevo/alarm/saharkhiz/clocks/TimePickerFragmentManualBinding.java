/*
 * Binds the hour and minute NumberPickers of TimePickerFragmentManual by layout id when
 * constructed, failing if either is missing, and clears both fields on unbind.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class TimePickerFragmentManualBinding<T extends TimePickerFragmentManual> implements Unbinder {
    protected T target;

    public TimePickerFragmentManualBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.pickerHour = finder.findRequiredViewAsType(source, R.id.numberPickerHour, "field 'pickerHour'", NumberPicker.class);
        target.pickerMinute = finder.findRequiredViewAsType(source, R.id.numberPickerMinute, "field 'pickerMinute'", NumberPicker.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a repeat call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pickerHour = null;
        target.pickerMinute = null;

        this.target = null;
    }
}
