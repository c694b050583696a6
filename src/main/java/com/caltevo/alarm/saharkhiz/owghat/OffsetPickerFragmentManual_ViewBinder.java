package com.caltevo.alarm.saharkhiz.owghat;

import butterknife.Unbinder;

/**
 * Builds an OffsetPickerFragmentManualUnbinder from the target, finder and source.
 */
public final class OffsetPickerFragmentManual_ViewBinder implements butterknife.a.b_2<OffsetPickerFragmentManual> {
  @Override public Unbinder a(final butterknife.a.a_2 finder, final OffsetPickerFragmentManual target,
      Object source) {
    return new OffsetPickerFragmentManualUnbinder<>(target, finder, source);
  }
}
