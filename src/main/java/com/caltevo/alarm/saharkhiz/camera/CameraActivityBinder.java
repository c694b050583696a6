/*
 * Assigns the camera screen's shutter, flash, hint, mute, source-frame and mute-timer views to the
 * activity's fields by layout id, and fails if any view is missing or has the wrong type. unbind()
 * clears every one of them and then drops the activity reference.
 */
package com.caltevo.alarm.saharkhiz.camera;

import android.support.v7.widget.AppCompatImageView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class CameraActivityBinder<T extends CameraActivity> implements Unbinder {
  protected T target;

  public CameraActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids makes construction throw
    // before any later field is set.
    target.shutterButton = finder.findRequiredViewAsType(source, R.id.shutter_button, "field 'shutterButton'", AppCompatImageView.class);
    target.flashButton = finder.findRequiredViewAsType(source, R.id.flash_button, "field 'flashButton'", AppCompatImageView.class);
    target.sourcePhotoHintButton = finder.findRequiredViewAsType(source, R.id.source_picture_hint_button, "field 'sourcePhotoHintButton'", Button.class);
    target.muteButton = finder.findRequiredViewAsType(source, R.id.camera_challenge_mute_btn, "field 'muteButton'", ImageView.class);
    target.sourcePhotoFrameImgVw = finder.findRequiredViewAsType(source, R.id.source_photo_frame, "field 'sourcePhotoFrameImgVw'", ImageView.class);
    target.muteTimerTxtVw = finder.findRequiredViewAsType(source, R.id.camera_challenge_mute_timer_tv, "field 'muteTimerTxtVw'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null only at the end of a successful unbind, so this check allows exactly one
    // unbind per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shutterButton = null;
    target.flashButton = null;
    target.sourcePhotoHintButton = null;
    target.muteButton = null;
    target.sourcePhotoFrameImgVw = null;
    target.muteTimerTxtVw = null;

    this.target = null;
  }
}
