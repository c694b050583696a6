/*
 * Binds WaghtSettingFragment's twenty fields in the constructor and nulls all of them in unbind,
 * which may run only once. The fragment's layout must contain every id listed, and no fragment
 * code may use these fields after unbind.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

/**
 * Looks up WaghtSettingFragment's views by the ids of its @BindView fields, and nulls them on unbind.
 */
public class ButterKnifeFragmentUnbinder<T extends WaghtSettingFragment> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; null is the already-cleared mark.
     */
    protected T target;

    public ButterKnifeFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Lookups run against source and are all required, so a missing id aborts binding with an
        // error naming the quoted field. Some ids differ from their field names, e.g.
        // discardButton comes from discard_button, so a layout rename must update the ids here,
        // not the field names.
        target.discardButton = finder.findRequiredViewAsType(source, R.id.discard_button, "field 'discardButton'", TextView.class);
        target.saveButton = finder.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", TextView.class);
        // Fields whose names end in Section, Item or Seperator are bound as plain View, so a whole
        // row or divider can be shown or hidden as one unit.
        target.methodSectionView = finder.findRequiredView(source, R.id.methodSectionView, "field 'methodSectionView'");
        target.moazenSectionView = finder.findRequiredView(source, R.id.moazenSectionView, "field 'moazenSectionView'");
        target.waghtSettingOffsetItem = finder.findRequiredView(source, R.id.waghtSettingOffsetItem, "field 'waghtSettingOffsetItem'");
        target.methodSectionSeperator = finder.findRequiredView(source, R.id.methodSectionSeperator, "field 'methodSectionSeperator'");
        // Widget fields are cast to the given class, so a layout that declares a different widget
        // under the id fails here at bind time.
        target.volumeSeekBar = finder.findRequiredViewAsType(source, R.id.volumeSeekBar, "field 'volumeSeekBar'", SeekBar.class);
        target.waghtSettingOffsetTextView = finder.findRequiredViewAsType(source, R.id.waghtSettingOffsetTextView, "field 'waghtSettingOffsetTextView'", TextView.class);
        target.owghatVibrateSwitch = finder.findRequiredViewAsType(source, R.id.owghatVibrateSwitch, "field 'owghatVibrateSwitch'", AppCompatCheckBox.class);
        target.vibrateSectionView = finder.findRequiredView(source, R.id.vibrateSectionView, "field 'vibrateSectionView'");
        target.moazenSelectionTextView = finder.findRequiredViewAsType(source, R.id.moazenSelectionTextView, "field 'moazenSelectionTextView'", TextView.class);
        target.offsetTextView = finder.findRequiredViewAsType(source, R.id.offsetTextView, "field 'offsetTextView'", TextView.class);
        target.owghatVolume = finder.findRequiredViewAsType(source, R.id.owghatVolume, "field 'owghatVolume'", TextView.class);
        target.turnOffMethodTxtVw = finder.findRequiredViewAsType(source, R.id.turnOffMethodTxtVw, "field 'turnOffMethodTxtVw'", TextView.class);
        target.turnOffMethodImageVw = finder.findRequiredViewAsType(source, R.id.turnOffMethodImageVw, "field 'turnOffMethodImageVw'", ImageView.class);
        // Another snake_case id, moazen_preview_button, is bound to the camel-case field
        // mMoazenPreviewButton.
        target.mMoazenPreviewButton = finder.findRequiredViewAsType(source, R.id.moazen_preview_button, "field 'mMoazenPreviewButton'", AppCompatImageView.class);
        // The id second_sound_section_view and the field secondSoundSectionView likewise differ in
        // case style.
        target.secondSoundSectionView = finder.findRequiredView(source, R.id.second_sound_section_view, "field 'secondSoundSectionView'");
        target.secondSoundSectionSeperator = finder.findRequiredView(source, R.id.secondSoundSectionSeperator, "field 'secondSoundSectionSeperator'");
        target.second_sound_Switch = finder.findRequiredViewAsType(source, R.id.second_sound_Switch, "field 'second_sound_Switch'", AppCompatCheckBox.class);
        target.secondSoundTextview = finder.findRequiredViewAsType(source, R.id.secondSoundTextview, "field 'secondSoundTextview'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws IllegalStateException rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // This list must mirror the binding list; a field bound above but not cleared here keeps
        // its view reachable after unbind.
        target.discardButton = null;
        target.saveButton = null;
        target.methodSectionView = null;
        target.moazenSectionView = null;
        target.waghtSettingOffsetItem = null;
        target.methodSectionSeperator = null;
        target.volumeSeekBar = null;
        target.waghtSettingOffsetTextView = null;
        target.owghatVibrateSwitch = null;
        target.vibrateSectionView = null;
        target.moazenSelectionTextView = null;
        target.offsetTextView = null;
        target.owghatVolume = null;
        target.turnOffMethodTxtVw = null;
        target.turnOffMethodImageVw = null;
        target.mMoazenPreviewButton = null;
        target.secondSoundSectionView = null;
        target.secondSoundSectionSeperator = null;
        target.second_sound_Switch = null;
        target.secondSoundTextview = null;

        // From here on, the guard above rejects any further unbind.
        this.target = null;
    }
}
