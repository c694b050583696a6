package com.caltevo.alarm.saharkhiz.owghat;

import butterknife.Unbinder;

/**
 * Builds a GetLocationActivityUnbinder from the target, finder and source.
 */
public final class GetLocationActivity_ViewBinder implements butterknife.a.b_2<GetLocationActivity> {
  @Override public Unbinder a(final butterknife.a.a_2 finder, final GetLocationActivity target,
      Object source) {
    return new GetLocationActivityUnbinder<>(target, finder, source);
  }
}
