/*
 * Assigns the camera-method settings screen's capture, save and discard buttons and its accuracy
 * row and label to the activity's fields. unbind() nulls them all and releases the activity, and a
 * second unbind throws.
 */
package com.caltevo.alarm.saharkhiz.camera;

import android.support.v7.widget.AppCompatButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class CameraMethodActivityBinder<T extends CameraMethodActivity> implements Unbinder {
  protected T target;

  public CameraMethodActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mCaptureNewPhotoButton = finder.findRequiredViewAsType(source, R.id.get_source_image_button, "field 'mCaptureNewPhotoButton'", AppCompatButton.class);
    target.mSaveSettingsButton = finder.findRequiredViewAsType(source, R.id.save_settings_camera_method, "field 'mSaveSettingsButton'", TextView.class);
    target.discardSettingsButton = finder.findRequiredViewAsType(source, R.id.discard_settings_camera_method, "field 'discardSettingsButton'", TextView.class);
    // Only this view is looked up without a type, so any View class in the layout is accepted for
    // the accuracy row.
    target.compareAccuracyItem = finder.findRequiredView(source, R.id.general_settings_method_camera_item_compare_accuracy, "field 'compareAccuracyItem'");
    target.compareAccuracyValueTxVw = finder.findRequiredViewAsType(source, R.id.general_settings_method_camera_compare_accuracy_value_textview, "field 'compareAccuracyValueTxVw'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, which makes a repeated call fail here instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCaptureNewPhotoButton = null;
    target.mSaveSettingsButton = null;
    target.discardSettingsButton = null;
    target.compareAccuracyItem = null;
    target.compareAccuracyValueTxVw = null;

    this.target = null;
  }
}
