/*
 * Fills the four @BindView fields of a ShakeChallengeActivity from its view hierarchy when
 * constructed, and sets them back to null in unbind.
 */
package com.caltevo.alarm.saharkhiz.shake;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.caltevo.alarm.saharkhiz.R;

public class ShakeChallengeUnbinder<T extends ShakeChallengeActivity> implements Unbinder {
  protected T target;

  public ShakeChallengeUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires the id to exist with the given view type, and the quoted field name
    // goes into the error raised otherwise.
    target.mute_ic = finder.findRequiredViewAsType(source, R.id.shake_challenge_mute_ic, "field 'mute_ic'", ImageView.class);
    target.shakeNumberTextview = finder.findRequiredViewAsType(source, R.id.shake_number_textView, "field 'shakeNumberTextview'", TextView.class);
    target.shakeYourPhoneTV = finder.findRequiredViewAsType(source, R.id.shake_your_phone_text_view, "field 'shakeYourPhoneTV'", TextView.class);
    target.circularProgressBar = finder.findRequiredViewAsType(source, R.id.shakeCircularProgressbar, "field 'circularProgressBar'", CircularProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mute_ic = null;
    target.shakeNumberTextview = null;
    target.shakeYourPhoneTV = null;
    target.circularProgressBar = null;

    this.target = null;
  }
}
