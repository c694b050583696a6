/*
 * Binds six views of the about screen into fields of the target activity and later clears them.
 * The constructor looks up each view through the Finder by resource id and expected type and
 * writes it straight into the target's field. unbind nulls the same six fields and then drops its
 * own reference to the target, so a second unbind call throws.
 */
package com.caltevo.alarm.saharkhiz;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class AboutUsActivityUnbinder<T extends AboutUsActivity> implements Unbinder {

    protected T target;
    public AboutUsActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // The quoted field name is only the description the Finder uses when the id is missing or
        // the view has another type, so keep it in step with the real field name.
        target.appImage = finder.findRequiredViewAsType(source, R.id.app_icon_large_imageview, "field 'appImage'", ImageView.class);
        target.rateCommentBtn = finder.findRequiredViewAsType(source, R.id.rate_and_comment_button, "field 'rateCommentBtn'", Button.class);
        target.checkUpdateBtn = finder.findRequiredViewAsType(source, R.id.check_update_button, "field 'checkUpdateBtn'", Button.class);
        target.ourOtherAppsBtn = finder.findRequiredViewAsType(source, R.id.our_other_apps_button, "field 'ourOtherAppsBtn'", Button.class);
        target.buyFullVersionBtn = finder.findRequiredViewAsType(source, R.id.buy_full_version_button, "field 'buyFullVersionBtn'", Button.class);
        target.donateBtn = finder.findRequiredViewAsType(source, R.id.donate_button, "field 'donateBtn'", Button.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target can only mean unbind already ran, so a repeated call fails loudly instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.appImage = null;
        target.rateCommentBtn = null;
        target.checkUpdateBtn = null;
        target.ourOtherAppsBtn = null;
        target.buyFullVersionBtn = null;
        target.donateBtn = null;

        this.target = null;
    }

}
