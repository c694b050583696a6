/*
 * ButterKnife binder for GetLocationActivity: bind builds a GetLocationActivityUnbinder from
 * target, finder and source and returns it as the Unbinder.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import butterknife.Unbinder;

public final class GetLocationActivity_ViewBinder implements butterknife.internal.ViewBinder<GetLocationActivity> {
  @Override public Unbinder bind(final butterknife.internal.Finder finder, final GetLocationActivity target,
      Object source) {
    return new GetLocationActivityUnbinder<>(target, finder, source);
  }
}
