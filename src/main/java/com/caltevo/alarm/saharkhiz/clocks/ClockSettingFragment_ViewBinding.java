/*
 * Binds ClockSettingFragment's thirty-five fields in one pass in the constructor and clears them
 * once in unbind. After unbind, the fragment's view fields are null, so no fragment code may touch
 * them later. The binding itself also rejects a second unbind.
 */
package com.caltevo.alarm.saharkhiz.clocks;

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
 * Looks up ClockSettingFragment's views by the ids of its @BindView fields, and nulls them on unbind.
 */
public class ClockSettingFragment_ViewBinding<T extends ClockSettingFragment> implements Unbinder {
    /**
     * Held only between construction and unbind; null marks a binding that has been cleared.
     */
    protected T target;

    public ClockSettingFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // source is the fragment's inflated root. Every lookup is required, so a layout missing
        // any of these ids fails at bind time with the field named in the message, instead of
        // leaving a null field.
        target.clock_alarm_lable_textView = finder.findRequiredViewAsType(source, R.id.clock_alarm_lable_textView, "field 'clock_alarm_lable_textView'", TextView.class);
        target.clock_alarm_textView = finder.findRequiredViewAsType(source, R.id.clock_alarm_textView, "field 'clock_alarm_textView'", TextView.class);
        // discardButton, saveButton and deleteButton are cast to TextView, not Button, so the
        // layout may use clickable text views under these ids.
        target.discardButton = finder.findRequiredViewAsType(source, R.id.discardButton, "field 'discardButton'", TextView.class);
        target.saveButton = finder.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", TextView.class);
        // The Item fields are whole setting rows bound as plain View, so a row can be clicked or
        // hidden as one unit. The widgets inside those rows are bound separately below.
        target.clockSettingTimeItem = finder.findRequiredView(source, R.id.clockSettingTimeItem, "field 'clockSettingTimeItem'");
        target.clockSettingLabelItem = finder.findRequiredView(source, R.id.clockSettingLabelItem, "field 'clockSettingLabelItem'");
        target.clockSettingMethodItem = finder.findRequiredView(source, R.id.clockSettingMethodItem, "field 'clockSettingMethodItem'");
        target.clockSettingRingtoneSelectionItem = finder.findRequiredView(source, R.id.clockSettingRingtoneSelectionItem, "field 'clockSettingRingtoneSelectionItem'");
        target.clockSettingVibrateItem = finder.findRequiredView(source, R.id.clockSettingVibrateItem, "field 'clockSettingVibrateItem'");
        target.clockSettingIncreasingVolumeItem = finder.findRequiredView(source, R.id.clockSettingIncreasingVolumeItem, "field 'clockSettingIncreasingVolumeItem'");
        target.clockSettingSecondRingtoneItem = finder.findRequiredView(source, R.id.clockSettingSecondRingtoneItem, "field 'clockSettingSecondRingtoneItem'");
        target.clockSettingSnoozeItem = finder.findRequiredView(source, R.id.clockSettingSnoozeItem, "field 'clockSettingSnoozeItem'");
        target.clockSettingRepeatingItem = finder.findRequiredView(source, R.id.clockSettingRepeatingItem, "field 'clockSettingRepeatingItem'");
        // Cast to SeekBar; clockVolume, bound further down, is a separate TextView with its own
        // id.
        target.volumeSeekBar = finder.findRequiredViewAsType(source, R.id.volumeSeekBar, "field 'volumeSeekBar'", SeekBar.class);
        target.ringtoneSelectionTxVw = finder.findRequiredViewAsType(source, R.id.ringtoneSelectionTxVw, "field 'ringtoneSelectionTxVw'", TextView.class);
        target.turnOffMethodImageVw = finder.findRequiredViewAsType(source, R.id.turnOffMethodImageVw, "field 'turnOffMethodImageVw'", ImageView.class);
        target.turnOffMethodTxtVw = finder.findRequiredViewAsType(source, R.id.turnOffMethodTxtVw, "field 'turnOffMethodTxtVw'", TextView.class);
        // Each switch is an AppCompatCheckBox, so a layout that declares another widget type under
        // these ids fails here at bind time.
        target.clockReapitingSwitch = finder.findRequiredViewAsType(source, R.id.clockReapitingSwitch, "field 'clockReapitingSwitch'", AppCompatCheckBox.class);
        target.increasing_volume_Switch = finder.findRequiredViewAsType(source, R.id.increasing_volume_Switch, "field 'increasing_volume_Switch'", AppCompatCheckBox.class);
        target.second_sound_Switch = finder.findRequiredViewAsType(source, R.id.second_sound_Switch, "field 'second_sound_Switch'", AppCompatCheckBox.class);
        target.snoozeTextView = finder.findRequiredViewAsType(source, R.id.snoozeTextView, "field 'snoozeTextView'", TextView.class);
        target.clockSnoozeSwitch = finder.findRequiredViewAsType(source, R.id.clockSnoozeSwitch, "field 'clockSnoozeSwitch'", AppCompatCheckBox.class);
        target.clockVibrateSwitch = finder.findRequiredViewAsType(source, R.id.clockVibrateSwitch, "field 'clockVibrateSwitch'", AppCompatCheckBox.class);
        target.secondSoundTextview = finder.findRequiredViewAsType(source, R.id.secondSoundTextview, "field 'secondSoundTextview'", TextView.class);
        target.clockVolume = finder.findRequiredViewAsType(source, R.id.clockVolume, "field 'clockVolume'", TextView.class);
        // The cast needs the view under mRingtonePreviewBtn to be an AppCompatImageView, either
        // declared as one or produced by AppCompat inflation.
        target.mRingtonePreviewBtn = finder.findRequiredViewAsType(source, R.id.mRingtonePreviewBtn, "field 'mRingtonePreviewBtn'", AppCompatImageView.class);
        target.deleteButton = finder.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", TextView.class);
        // A separate row View from the seven weekday text views that follow, with its own id.
        target.daySectionView = finder.findRequiredView(source, R.id.daySectionView, "field 'daySectionView'");
        // Each weekday has its own field and there is no array, so code that works by day index
        // must map indexes to these fields itself.
        target.sunday_textView = finder.findRequiredViewAsType(source, R.id.sunday_textView, "field 'sunday_textView'", TextView.class);
        target.monday_textView = finder.findRequiredViewAsType(source, R.id.monday_textView, "field 'monday_textView'", TextView.class);
        target.tuesday_textView = finder.findRequiredViewAsType(source, R.id.tuesday_textView, "field 'tuesday_textView'", TextView.class);
        target.wednesday_textView = finder.findRequiredViewAsType(source, R.id.wednesday_textView, "field 'wednesday_textView'", TextView.class);
        target.thursday_textView = finder.findRequiredViewAsType(source, R.id.thursday_textView, "field 'thursday_textView'", TextView.class);
        target.friday_textView = finder.findRequiredViewAsType(source, R.id.friday_textView, "field 'friday_textView'", TextView.class);
        target.saturday_textView = finder.findRequiredViewAsType(source, R.id.saturday_textView, "field 'saturday_textView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws IllegalStateException rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The nulling list must match the binding list field for field; a field added to one and
        // not the other would leave a view reachable after unbind.
        target.clock_alarm_lable_textView = null;
        target.clock_alarm_textView = null;
        target.discardButton = null;
        target.saveButton = null;
        target.clockSettingTimeItem = null;
        target.clockSettingLabelItem = null;
        target.clockSettingMethodItem = null;
        target.clockSettingRingtoneSelectionItem = null;
        target.clockSettingVibrateItem = null;
        target.clockSettingIncreasingVolumeItem = null;
        target.clockSettingSecondRingtoneItem = null;
        target.clockSettingSnoozeItem = null;
        target.clockSettingRepeatingItem = null;
        target.volumeSeekBar = null;
        target.ringtoneSelectionTxVw = null;
        target.turnOffMethodImageVw = null;
        target.turnOffMethodTxtVw = null;
        target.clockReapitingSwitch = null;
        target.increasing_volume_Switch = null;
        target.second_sound_Switch = null;
        target.snoozeTextView = null;
        target.clockSnoozeSwitch = null;
        target.clockVibrateSwitch = null;
        target.secondSoundTextview = null;
        target.clockVolume = null;
        target.mRingtonePreviewBtn = null;
        target.deleteButton = null;
        target.daySectionView = null;
        target.sunday_textView = null;
        target.monday_textView = null;
        target.tuesday_textView = null;
        target.wednesday_textView = null;
        target.thursday_textView = null;
        target.friday_textView = null;
        target.saturday_textView = null;

        // Clearing target last makes any later unbind hit the guard above.
        this.target = null;
    }
}
