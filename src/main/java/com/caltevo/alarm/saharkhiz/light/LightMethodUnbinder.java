/*
 * Assigns the text view, the save and discard buttons and the sensitivity picker of
 * LightMethodActivity by ID when constructed, and sets those fields and its own target to null in
 * unbind.
 */
package com.caltevo.alarm.saharkhiz.light;

import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class LightMethodUnbinder<T extends LightMethodActivity> implements Unbinder {
    protected T target;

    public LightMethodUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // A view absent from the layout, or of another type, makes the bind fail, and the quoted
        // field name describes it in the error.
        target.lightTextview = finder.findRequiredViewAsType(source, R.id.lightTextview, "field 'lightTextview'", TextView.class);
        target.saveSettingsButton = finder.findRequiredViewAsType(source, R.id.light_method_save_Button, "field 'saveSettingsButton'", TextView.class);
        target.discardSettingsButton = finder.findRequiredViewAsType(source, R.id.light_method_discard_Button, "field 'discardSettingsButton'", TextView.class);
        target.mLightNP = finder.findRequiredViewAsType(source, R.id.light_sensitivity_number_picker, "field 'mLightNP'", NumberPicker.class);
    }

    // Clears the bound views
    @Override
    public void unbind() {
        // A null target means unbind already ran, so repeated calls return without effect.
        if (target == null) {
            return;
        }
        target.lightTextview = null;
        target.saveSettingsButton = null;
        target.discardSettingsButton = null;
        target.mLightNP = null;
        target = null;
    }
}
