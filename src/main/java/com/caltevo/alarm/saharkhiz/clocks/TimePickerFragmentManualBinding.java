package com.caltevo.alarm.saharkhiz.clocks;

import android.widget.NumberPicker;

import butterknife.Unbinder;

import com.caltevo.alarm.saharkhiz.R;

/**
 * Sets the hour and minute pickers from their layout ids. Both fields must be visible to this
 * package.
 */
public class TimePickerFragmentManualBinding<T extends TimePickerFragmentManual> implements Unbinder {
    protected T target;

    public TimePickerFragmentManualBinding(T target, butterknife.a.a_2 finder, Object source) {
        this.target = target;

        target.pickerHour = finder.a(source, R.id.numberPickerHour, "field 'pickerHour'", NumberPicker.class);
        target.pickerMinute = finder.a(source, R.id.numberPickerMinute, "field 'pickerMinute'", NumberPicker.class);
    }

}
