/*
 * Binds GeneralSettingsActivity by creating a GeneralSettingsActivity_Unbinder, whose constructor
 * does every view lookup, and returns it for later unbinding.
 */
package com.caltevo.alarm.saharkhiz.prefs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GeneralSettingsActivity_ViewBinder implements ViewBinder<GeneralSettingsActivity> {
  @Override public Unbinder bind(Finder finder, GeneralSettingsActivity target, Object source) {
    return new GeneralSettingsActivity_Unbinder<>(target, finder, source);
  }
}
