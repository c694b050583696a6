/*
 * ButterKnife binder for OffsetPickerFragmentManual: bind returns a new
 * OffsetPickerFragmentManualUnbinder built from target, finder and source.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import butterknife.Unbinder;

public final class OffsetPickerFragmentManual_ViewBinder implements butterknife.internal.ViewBinder<OffsetPickerFragmentManual> {
  @Override public Unbinder bind(final butterknife.internal.Finder finder, final OffsetPickerFragmentManual target,
      Object source) {
    return new OffsetPickerFragmentManualUnbinder<>(target, finder, source);
  }
}
