/*
 * Gives ButterKnife a binder for BarcodeActivity, creating a BarcodeActivityBinder that binds the
 * target's views from the given source.
 */
package com.caltevo.alarm.saharkhiz.camera;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BarcodeActivity_ViewBinder implements ViewBinder<BarcodeActivity> {
  @Override
  public Unbinder bind(Finder finder, BarcodeActivity target, Object source) {
    return new BarcodeActivityBinder<>(target, finder, source);
  }
}
