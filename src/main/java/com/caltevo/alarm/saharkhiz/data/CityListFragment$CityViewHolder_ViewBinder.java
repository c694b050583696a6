package com.caltevo.alarm.saharkhiz.data;

import butterknife.Unbinder;

/**
 * Returns a CityViewHolderUnbinder, which fills the holder's view fields from source.
 */
public final class CityListFragment$CityViewHolder_ViewBinder implements butterknife.a.b_2<CityListFragment.CityViewHolder> {
  @Override
  public Unbinder a(final butterknife.a.a_2 finder, final CityListFragment.CityViewHolder target,
      Object source) {
    return new CityViewHolderUnbinder<>(target, finder, source);
  }
}
