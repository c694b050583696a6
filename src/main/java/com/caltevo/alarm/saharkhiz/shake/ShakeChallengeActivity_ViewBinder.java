/*
 * Lets ButterKnife bind ShakeChallengeActivity's views by creating a ShakeChallengeUnbinder, whose
 * constructor does the lookups.
 */
package com.caltevo.alarm.saharkhiz.shake;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShakeChallengeActivity_ViewBinder implements ViewBinder<ShakeChallengeActivity> {
  @Override
  public Unbinder bind(Finder finder, ShakeChallengeActivity target, Object source) {
    return new ShakeChallengeUnbinder<>(target, finder, source);
  }
}
