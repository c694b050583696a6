/*
 * ButterKnife's hook for AboutUsActivity: each bind call returns a new AboutUsActivityUnbinder
 * built from the target, finder and source.
 */
package com.caltevo.alarm.saharkhiz;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutUsActivity_ViewBinder implements ViewBinder<AboutUsActivity> {
  @Override
  public Unbinder bind(Finder finder, AboutUsActivity target, Object source) {
    return new AboutUsActivityUnbinder<>(target, finder, source);
  }
}
