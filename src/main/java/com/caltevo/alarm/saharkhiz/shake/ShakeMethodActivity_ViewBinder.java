/*
 * Lets ButterKnife bind ShakeMethodActivity's views by creating a ShakeMethodUnbinder, whose
 * constructor performs the lookups.
 */
package com.caltevo.alarm.saharkhiz.shake;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShakeMethodActivity_ViewBinder implements ViewBinder<ShakeMethodActivity> {
  @Override
  public Unbinder bind(Finder finder, ShakeMethodActivity target, Object source) {
    return new ShakeMethodUnbinder<>(target, finder, source);
  }
}
