/*
 * Hands ButterKnife's binding step for a TimePickerFragmentManual to a
 * TimePickerFragmentManualBinding, which is returned as the Unbinder.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimePickerFragmentManual_ViewBinder implements ViewBinder<TimePickerFragmentManual> {
  @Override
  public Unbinder bind(Finder finder, TimePickerFragmentManual target, Object source) {
    return new TimePickerFragmentManualBinding<>(target, finder, source);
  }
}
