package com.caltevo.alarm.saharkhiz.camera;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** A {@link ViewBinder} to help bind views for {@link CameraActivity}. */
public final class CameraActivity_ViewBinder implements ViewBinder<CameraActivity> {
  @Override
  public Unbinder bind(Finder finder, CameraActivity target, Object source) {
    // This is reached through ButterKnife.bind, so the content view must already be set.
    return new CameraActivityBinder<>(target, finder, source);
  }
}
