/*
 * Looks up and assigns the four @BindView fields of a ShakeMethodActivity when constructed, and
 * sets them back to null in unbind.
 */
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

    // findRequiredViewAsType fails, naming the quoted field, when the id is missing or holds a
    // different view type.
    target.mShakeNumberLabel = finder.findRequiredViewAsType(source, R.id.numberOfShakesTextview, "field 'mShakeNumberLabel'", TextView.class);
    target.saveSettingsButton = finder.findRequiredViewAsType(source, R.id.save_settings_shake_method, "field 'saveSettingsButton'", TextView.class);
    target.discardSettingsButton = finder.findRequiredViewAsType(source, R.id.discard_settings_shake_method, "field 'discardSettingsButton'", TextView.class);
    target.mShakeNP = finder.findRequiredViewAsType(source, R.id.shake_number_number_picker, "field 'mShakeNP'", NumberPicker.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing twice throws, because the first unbind already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShakeNumberLabel = null;
    target.saveSettingsButton = null;
    target.discardSettingsButton = null;
    target.mShakeNP = null;

    this.target = null;
  }
}
