/*
 * ButterKnife view binder for GeneralSettingsActivity: bind hands the target, finder and source to
 * a new GeneralSettingsActivity_ViewBinding, returned as its Unbinder.
 */
package com.caltevo.alarm.saharkhiz;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GeneralSettingsActivity_ViewBinder implements ViewBinder<GeneralSettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, GeneralSettingsActivity target, Object source) {
    return new GeneralSettingsActivity_ViewBinding<>(target, finder, source);
  }
}
