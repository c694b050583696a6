/*
 * Butter Knife binder for CityListFragment's row holder; it hands the view lookups and their later
 * clearing to CityViewHolderUnbinder.
 */
package com.caltevo.alarm.saharkhiz.data;

import butterknife.Unbinder;

public final class CityListFragment$CityViewHolder_ViewBinder implements butterknife.internal.ViewBinder<CityListFragment.CityViewHolder> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final CityListFragment.CityViewHolder target,
      Object source) {
    return new CityViewHolderUnbinder<>(target, finder, source);
  }
}
