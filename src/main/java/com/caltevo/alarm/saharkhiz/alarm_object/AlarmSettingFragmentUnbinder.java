/*
 * Binds the views of AlarmSettingFragment's layout to its fields and later clears them. The
 * constructor looks up each view by resource id in source through the ButterKnife Finder and
 * writes it straight into the fragment's fields, so those fields must be reachable from this
 * package and keep the names used here. unbind reverses this by setting each of those fields to
 * null and dropping the stored fragment, after which the object cannot be used again. Any field
 * added to the fragment needs a lookup in the constructor and a matching null in unbind.
 */
package com.caltevo.alarm.saharkhiz.alarm_object;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

/**
 * Generic over T so the same binder also serves subclasses of AlarmSettingFragment.
 */
public class AlarmSettingFragmentUnbinder<T extends AlarmSettingFragment> implements Unbinder
{
	/**
	 * Holds the bound fragment until unbind and is null afterwards, which is how a repeated unbind
	 * is detected.
	 */
	protected T target;

	/**
	 * source is what the Finder searches. Each required lookup throws if the id is absent or the
	 * view has another type, and the quoted "field '...'" text names the field that failed. A
	 * layout missing any of these ids therefore fails here, at binding time, rather than later on
	 * first use.
	 */
	public AlarmSettingFragmentUnbinder(T target, Finder finder, Object source)
	{
		this.target = target;

		// There are seven separate weekday fields, one per day id, so a change to any day id in
		// the layout must be matched here.
		target.saturday_textView = finder.findRequiredViewAsType(source, R.id.clock_setting_saturday, "field 'saturday_textView'", TextView.class);
		target.sunday_textView = finder.findRequiredViewAsType(source, R.id.clock_setting_sunday, "field 'sunday_textView'", TextView.class);
		target.monday_textView = finder.findRequiredViewAsType(source, R.id.clock_setting_monday, "field 'monday_textView'", TextView.class);
		target.tuesday_textView = finder.findRequiredViewAsType(source, R.id.clock_setting_tuesday, "field 'tuesday_textView'", TextView.class);
		target.wednesday_textView = finder.findRequiredViewAsType(source, R.id.clock_setting_wednesday, "field 'wednesday_textView'", TextView.class);
		target.thursday_textView = finder.findRequiredViewAsType(source, R.id.clock_setting_thursday, "field 'thursday_textView'", TextView.class);
		target.friday_textView = finder.findRequiredViewAsType(source, R.id.clock_setting_friday, "field 'friday_textView'", TextView.class);
		target.azanOffsetTextView = finder.findRequiredViewAsType(source, R.id.clock_setting_offset_textView, "field 'azanOffsetTextView'", TextView.class);
		target.mAlarmTimeTextView = finder.findRequiredViewAsType(source, R.id.clock_setting_alarmTime_text, "field 'mAlarmTimeTextView'", TextView.class);
		target.mAlarmLableTextView = finder.findRequiredViewAsType(source, R.id.clock_setting_lable_value_textview, "field 'mAlarmLableTextView'", TextView.class);
		target.mSnoozeTextView = finder.findRequiredViewAsType(source, R.id.clock_setting_snooze_textview, "field 'mSnoozeTextView'", TextView.class);
		target.mLoudAlertTextView = finder.findRequiredViewAsType(source, R.id.clock_setting_loud_alert_textview, "field 'mLoudAlertTextView'", TextView.class);
		target.mRingtoneSelectionTxVw = finder.findRequiredViewAsType(source, R.id.clock_setting_ringtone_selection_tv, "field 'mRingtoneSelectionTxVw'", TextView.class);
		target.mAlarmVolumeTxVw = finder.findRequiredViewAsType(source, R.id.clock_setting_volume_text, "field 'mAlarmVolumeTxVw'", TextView.class);
		target.turnOffMethodTxtVw = finder.findRequiredViewAsType(source, R.id.waght_setting_turn_off_method_textview, "field 'turnOffMethodTxtVw'", TextView.class);
		// Typed lookups cast the found view. volumeSeekBar must therefore be a SeekBar in the
		// layout, and the image and checkbox fields must be the AppCompat classes named.
		target.volumeSeekBar = finder.findRequiredViewAsType(source, R.id.clock_setting_volume_seekbar, "field 'volumeSeekBar'", SeekBar.class);
		target.turnOffMethodImageVw = finder.findRequiredViewAsType(source, R.id.clock_turn_off_method_image_view, "field 'turnOffMethodImageVw'", AppCompatImageView.class);
		target.mDiscardButton = finder.findRequiredViewAsType(source, R.id.clock_setting_discard_Button, "field 'mDiscardButton'", TextView.class);
		target.mDeleteButton = finder.findRequiredViewAsType(source, R.id.clock_setting_delete_Button, "field 'mDeleteButton'", TextView.class);
		target.mSecondRingtoneTextview = finder.findRequiredViewAsType(source, R.id.clock_setting_second_sound_textview, "field 'mSecondRingtoneTextview'", TextView.class);
		target.mSaveButton = finder.findRequiredViewAsType(source, R.id.clock_setting_save_Button, "field 'mSaveButton'", TextView.class);
		target.mRingtonePreviewBtn = finder.findRequiredViewAsType(source, R.id.clock_setting_ringtone_preview_img, "field 'mRingtonePreviewBtn'", AppCompatImageView.class);
		// findRequiredView does no cast, so daySectionView and the other untyped fields below are
		// usable only as plain View objects, and the layout may use any view class for them.
		target.daySectionView = finder.findRequiredView(source, R.id.clock_setting_day_section, "field 'daySectionView'");
		// The switch fields are AppCompatCheckBox instances whatever their names say, so their
		// on/off state is read through the CheckBox API.
		target.mVibrateSwitch = finder.findRequiredViewAsType(source, R.id.clock_setting_vibrate_switch, "field 'mVibrateSwitch'", AppCompatCheckBox.class);
		target.mLoudAlertSwitch = finder.findRequiredViewAsType(source, R.id.clock_setting_loud_alert_switch, "field 'mLoudAlertSwitch'", AppCompatCheckBox.class);
		target.mSnoozeSwitch = finder.findRequiredViewAsType(source, R.id.clock_setting_snooze_switch, "field 'mSnoozeSwitch'", AppCompatCheckBox.class);
		target.mReapitingAlarmSwitch = finder.findRequiredViewAsType(source, R.id.clock_setting_repeating_switch, "field 'mReapitingAlarmSwitch'", AppCompatCheckBox.class);
		target.mIncreasingVolumeSwitch = finder.findRequiredViewAsType(source, R.id.clock_setting_increasing_volume_switch, "field 'mIncreasingVolumeSwitch'", AppCompatCheckBox.class);
		target.mSecondRingtoneSwitch = finder.findRequiredViewAsType(source, R.id.clock_setting_second_sound_switch, "field 'mSecondRingtoneSwitch'", AppCompatCheckBox.class);
		// The item fields are bound untyped by their own ids, separate from the text views and
		// checkboxes inside them, so both the row id and the inner widget id must exist in the
		// layout.
		target.mLabelItem = finder.findRequiredView(source, R.id.clock_setting_item_label, "field 'mLabelItem'");
		target.mOffsetItem = finder.findRequiredView(source, R.id.clock_setting_offset_item, "field 'mOffsetItem'");
		target.mRingtoneSelectionItem = finder.findRequiredView(source, R.id.clock_setting_item_ringtone_selection, "field 'mRingtoneSelectionItem'");
		target.mSecondRingtoneItem = finder.findRequiredView(source, R.id.clock_setting_item_second_ringtone, "field 'mSecondRingtoneItem'");
		target.mIncreasingVolumeItem = finder.findRequiredView(source, R.id.clock_setting_item_increasing_volume, "field 'mIncreasingVolumeItem'");
		target.mLoudAlertItem = finder.findRequiredView(source, R.id.clock_setting_item_loud_alert, "field 'mLoudAlertItem'");
		target.mVibrateItem = finder.findRequiredView(source, R.id.clock_setting_item_vibrate, "field 'mVibrateItem'");
		target.mSnoozeItem = finder.findRequiredView(source, R.id.clock_setting_item_snooze, "field 'mSnoozeItem'");
		target.mTurnOffMethodItem = finder.findRequiredView(source, R.id.clock_setting_item_turn_off_method, "field 'mTurnOffMethodItem'");
		target.mRepeatingItem = finder.findRequiredView(source, R.id.clock_setting_repeating_item, "field 'mRepeatingItem'");
		target.mRepeatingItemTitle = finder.findRequiredView(source, R.id.clock_setting_repeating_textview, "field 'mRepeatingItemTitle'");
		target.mAlarmTimeItem = finder.findRequiredView(source, R.id.clock_setting_alarmTime_item, "field 'mAlarmTimeItem'");
		target.mRecVoiceItem = finder.findRequiredView(source, R.id.clock_setting_item_recorded_voice, "field 'mRecVoiceItem'");
		// The recorded-voice section, its buttons and mRecVoiceNavigationView are all required
		// lookups, so a layout variant that omits the recorder still fails binding.
		target.mRecVoiceTopSection = finder.findRequiredView(source, R.id.clock_setting_voice_textview, "field 'mRecVoiceTopSection'");
		target.mRecVoiceCheckBox = finder.findRequiredViewAsType(source, R.id.clock_setting_reccorded_voice_switch, "field 'mRecVoiceCheckBox'", AppCompatCheckBox.class);
		target.mRecVoiceButton = finder.findRequiredViewAsType(source, R.id.clock_setting_RECORD_img, "field 'mRecVoiceButton'", AppCompatImageView.class);
		target.mRecVoiceButtonTxt = finder.findRequiredViewAsType(source, R.id.clock_setting_RECORD_txt, "field 'mRecVoiceButtonTxt'", TextView.class);
		target.mPlayRecVoiceButton = finder.findRequiredViewAsType(source, R.id.clock_setting_play_img, "field 'mPlayRecVoiceButton'", AppCompatImageView.class);
		target.mRecVoiceNavigationView = finder.findRequiredView(source, R.id.clock_setting_voice_playback_control, "field 'mRecVoiceNavigationView'");
		target.mSpeakingClockCheckBox = finder.findRequiredViewAsType(source, R.id.clock_setting_speaking_clock_checkbox, "field 'mSpeakingClockCheckBox'", AppCompatCheckBox.class);
		target.mSpeakingClockItem = finder.findRequiredView(source, R.id.clock_setting_item_speaking_clock, "field 'mSpeakingClockItem'");
		target.makeSilentItem = finder.findRequiredView(source, R.id.clock_setting_item_make_silent, "field 'makeSilentItem'");
		target.makeSilentTextView = finder.findRequiredViewAsType(source, R.id.clock_setting_make_silent_textview, "field 'makeSilentTextView'", TextView.class);
		target.makeSilentSwitch = finder.findRequiredViewAsType(source, R.id.clock_setting_make_silent_switch, "field 'makeSilentSwitch'", AppCompatCheckBox.class);
	}

	/**
	 * Nulling the fields lets the old view tree be collected when the fragment outlives its views.
	 */
	@Override
	public void unbind()
	{
		// Reads the field into a local so the null check and every assignment use the same
		// reference.
		T target = this.target;
		// Calling unbind twice reaches this throw, because the end of the method clears
		// this.target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Every field bound in the constructor is reset here in the same order, so the two lists
		// can be compared line by line when editing.
		target.saturday_textView = null;
		target.sunday_textView = null;
		target.monday_textView = null;
		target.tuesday_textView = null;
		target.wednesday_textView = null;
		target.thursday_textView = null;
		target.friday_textView = null;
		target.azanOffsetTextView = null;
		target.mAlarmTimeTextView = null;
		target.mAlarmLableTextView = null;
		target.mSnoozeTextView = null;
		target.mLoudAlertTextView = null;
		target.mRingtoneSelectionTxVw = null;
		target.mAlarmVolumeTxVw = null;
		target.turnOffMethodTxtVw = null;
		target.volumeSeekBar = null;
		target.turnOffMethodImageVw = null;
		target.mDiscardButton = null;
		target.mDeleteButton = null;
		target.mSecondRingtoneTextview = null;
		target.mSaveButton = null;
		target.mRingtonePreviewBtn = null;
		target.daySectionView = null;
		target.mVibrateSwitch = null;
		target.mLoudAlertSwitch = null;
		target.mSnoozeSwitch = null;
		target.mReapitingAlarmSwitch = null;
		target.mIncreasingVolumeSwitch = null;
		target.mSecondRingtoneSwitch = null;
		target.mLabelItem = null;
		target.mOffsetItem = null;
		target.mRingtoneSelectionItem = null;
		target.mSecondRingtoneItem = null;
		target.mIncreasingVolumeItem = null;
		target.mLoudAlertItem = null;
		target.mVibrateItem = null;
		target.mSnoozeItem = null;
		target.mTurnOffMethodItem = null;
		target.mRepeatingItem = null;
		target.mRepeatingItemTitle = null;
		target.mAlarmTimeItem = null;
		target.mRecVoiceItem = null;
		target.mRecVoiceTopSection = null;
		target.mRecVoiceCheckBox = null;
		target.mRecVoiceButton = null;
		target.mRecVoiceButtonTxt = null;
		target.mPlayRecVoiceButton = null;
		target.mRecVoiceNavigationView = null;
		target.mSpeakingClockCheckBox = null;
		target.mSpeakingClockItem = null;
		target.makeSilentItem = null;
		target.makeSilentTextView = null;
		target.makeSilentSwitch = null;

		// Cleared last, so the check at the top stops any later call.
		this.target = null;
	}
}
