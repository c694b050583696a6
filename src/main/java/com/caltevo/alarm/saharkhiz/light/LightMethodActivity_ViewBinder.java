/*
 * Binds LightMethodActivity views by returning a LightMethodUnbinder, which assigns the views in
 * its constructor and clears them on unbind.
 */
package com.caltevo.alarm.saharkhiz.light;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightMethodActivity_ViewBinder implements ViewBinder<LightMethodActivity> {
  @Override public Unbinder bind(Finder finder, LightMethodActivity target, Object source) {
    return new LightMethodUnbinder<>(target, finder, source);
  }
}
