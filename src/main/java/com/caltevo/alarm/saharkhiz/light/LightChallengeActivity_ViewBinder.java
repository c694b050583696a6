/*
 * Binds LightChallengeActivity views by creating a LightChallengeUnbinder, whose constructor
 * assigns all four view fields at once; the returned object later clears them.
 */
package com.caltevo.alarm.saharkhiz.light;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightChallengeActivity_ViewBinder implements ViewBinder<LightChallengeActivity> {
  @Override public Unbinder bind(Finder finder, LightChallengeActivity target, Object source) {
    return new LightChallengeUnbinder<>(target, finder, source);
  }
}
