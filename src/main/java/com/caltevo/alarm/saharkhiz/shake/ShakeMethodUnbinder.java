package com.caltevo.alarm.saharkhiz.shake;

import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class ShakeMethodUnbinder<T extends ShakeMethodActivity> implements Unbinder {
  protected T target;

  public ShakeMethodUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each quoted name labels its lookup and must name the field being assigned.
    target.mShakeNumberLabel = finder.a(source, R.id.numberOfShakesTextview, "field 'mShakeNumberLabel'", TextView.class);
    target.saveSettingsButton = finder.a(source, R.id.save_settings_shake_method, "field 'saveSettingsButton'", TextView.class);
    target.discardSettingsButton = finder.a(source, R.id.discard_settings_shake_method, "field 'discardSettingsButton'", TextView.class);
    target.mShakeNP = finder.a(source, R.id.shake_number_number_picker, "field 'mShakeNP'", NumberPicker.class);
  }
}
