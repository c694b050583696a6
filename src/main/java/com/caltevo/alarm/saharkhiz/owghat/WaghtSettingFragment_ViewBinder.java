/*
 * Binds WaghtSettingFragment's annotated views for ButterKnife by returning a
 * ButterKnifeFragmentUnbinder built from the target, finder and source.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WaghtSettingFragment_ViewBinder
  implements ViewBinder<WaghtSettingFragment> {
  @Override
  public Unbinder bind(Finder finder, WaghtSettingFragment target, Object source) {
    return new ButterKnifeFragmentUnbinder<>(target, finder, source);
  }
}
