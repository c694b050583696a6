/*
 * Finds the offset NumberPicker in the source and stores it in the target fragment; unbind later
 * clears that field.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class OffsetPickerFragmentManualUnbinder<T extends OffsetPickerFragmentManual> implements Unbinder {
  protected T target;

  public OffsetPickerFragmentManualUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.pickerOffset = finder.findRequiredViewAsType(source, R.id.numberPickerOffset, "field 'pickerOffset'", NumberPicker.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pickerOffset = null;

    // Clearing this last makes any later unbind fail at the null check.
    this.target = null;
  }
}
