/*
 * ButterKnife view binder for ClockSettingFragment: bind passes the target, finder and source to a
 * new ClockSettingFragment_ViewBinding, returned as its Unbinder.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClockSettingFragment_ViewBinder implements ViewBinder<ClockSettingFragment> {
  @Override
  public Unbinder bind(Finder finder, ClockSettingFragment target, Object source) {
    return new ClockSettingFragment_ViewBinding<>(target, finder, source);
  }
}
