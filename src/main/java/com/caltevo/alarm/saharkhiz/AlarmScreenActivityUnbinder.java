/*
 * Binds the alarm screen's eight views (time, the two hadith texts, dismiss, snooze, stop-preview,
 * label and image) into fields of the target activity, and releases them again. The constructor
 * resolves each view through the Finder by id and type. unbind nulls every field and then the
 * target reference, so the views can be collected once the screen is gone and a repeated unbind is
 * rejected.
 */
package com.caltevo.alarm.saharkhiz;

import android.support.v7.widget.AppCompatImageView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class AlarmScreenActivityUnbinder<T extends AlarmScreenActivity> implements Unbinder {

    protected T target;
    public AlarmScreenActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mAlarmTimeTextView = finder.findRequiredViewAsType(source, R.id.clock_time_text_view, "field 'mAlarmTimeTextView'", TextView.class);
        target.hadithMatnFarsiTextView = finder.findRequiredViewAsType(source, R.id.hadis_matn_farsi_text_view, "field 'hadithMatnFarsiTextView'", TextView.class);
        target.hadithRaviTextView = finder.findRequiredViewAsType(source, R.id.hadis_ravi_text_view, "field 'hadithRaviTextView'", TextView.class);
        target.dismissButton = finder.findRequiredViewAsType(source, R.id.dismiss_button, "field 'dismissButton'", Button.class);
        target.snoozeButton = finder.findRequiredViewAsType(source, R.id.snooze_button, "field 'snoozeButton'", Button.class);
        // This is the only view bound as AppCompatImageView rather than a plain widget type, so
        // the activity's field must be declared with a type that accepts it.
        target.stopPreviewButton = finder.findRequiredViewAsType(source, R.id.stop_preview_button, "field 'stopPreviewButton'", AppCompatImageView.class);
        target.clockLabelTextView = finder.findRequiredViewAsType(source, R.id.clock_title_label, "field 'clockLabelTextView'", TextView.class);
        target.imageView = finder.findRequiredViewAsType(source, R.id.alarm_screen_image_view, "field 'imageView'", ImageView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is copied into a local before the check so that the field clears below all
        // act on the same instance.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAlarmTimeTextView = null;
        target.hadithMatnFarsiTextView = null;
        target.hadithRaviTextView = null;
        target.dismissButton = null;
        target.snoozeButton = null;
        target.stopPreviewButton = null;
        target.clockLabelTextView = null;
        target.imageView = null;

        // The target reference is cleared last, and that is what makes the null check above catch
        // a second call.
        this.target = null;
    }

}
