/*
 * Hands ButterKnife's binding step for a ClockListFragment.ClockHolder to a ClockHolderBinding.
 * The binding is built from the holder, the finder and the source, and is returned as the
 * Unbinder.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClockListFragment$ClockHolder_ViewBinder implements ViewBinder<ClockListFragment.ClockHolder> {
  @Override
  public Unbinder bind(Finder finder, ClockListFragment.ClockHolder target, Object source) {
    return new ClockHolderBinding<>(target, finder, source);
  }
}
