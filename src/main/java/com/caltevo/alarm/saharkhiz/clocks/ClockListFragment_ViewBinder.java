/*
 * Hands ButterKnife's binding step for a ClockListFragment to a ClockListFragmentBinding, which is
 * returned as the Unbinder.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClockListFragment_ViewBinder implements ViewBinder<ClockListFragment> {
  @Override
  public Unbinder bind(Finder finder, ClockListFragment target, Object source) {
    return new ClockListFragmentBinding<>(target, finder, source);
  }
}
