/*
 * Creates the binder that fills a CameraMethodActivity's view fields from the given source and
 * returns it for later unbinding.
 */
package com.caltevo.alarm.saharkhiz.camera;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CameraMethodActivity_ViewBinder implements ViewBinder<CameraMethodActivity> {
  @Override public Unbinder bind(Finder finder, CameraMethodActivity target,
      Object source) {
    return new CameraMethodActivityBinder<>(target, finder, source);
  }
}
