/*
 * Assigns the barcode screen's scanner view, mute timer text and mute button to the activity's
 * fields by layout id, and fails if a view is missing or has the wrong type. unbind() sets those
 * fields back to null so the activity no longer holds the views.
 */
package com.caltevo.alarm.saharkhiz.camera;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeActivityBinder<T extends BarcodeActivity> implements Unbinder {
  protected T target;

  public BarcodeActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mScannerView = finder.findRequiredViewAsType(source, R.id.scanner_view, "field 'mScannerView'", ZXingScannerView.class);
    target.muteTimerTxtVw = finder.findRequiredViewAsType(source, R.id.barcode_challenge_mute_timer_tv, "field 'muteTimerTxtVw'", TextView.class);
    target.muteButton = finder.findRequiredViewAsType(source, R.id.barcode_challenge_mute_btn, "field 'muteButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScannerView = null;
    target.muteTimerTxtVw = null;
    target.muteButton = null;

    this.target = null;
  }
}
