/*
 * Looks up the location screen's views by resource id in a source object and stores them into
 * fields of the target activity, then later clears those fields. Every lookup runs in the
 * constructor, so the fields are filled once it returns. Unbind undoes this and works only once
 * per instance, because it nulls its own target last.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class GetLocationActivityUnbinder<T extends GetLocationActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind.
   */
  protected T target;

  public GetLocationActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Frames are kept as plain View. The calls below also pass a class so that the Finder casts
    // the view, and the quoted text names the field in the error when an id is not found.
    target.autoDetectionFrame = finder.findRequiredView(source, R.id.auto_geo_detection_frame, "field 'autoDetectionFrame'");
    target.autoPositionButton = finder.findRequiredViewAsType(source, R.id.requestLocationUpdate, "field 'autoPositionButton'", Button.class);
    // Save and discard are requested as TextView, so any TextView subclass at those ids, Button
    // included, satisfies the cast.
    target.saveButton = finder.findRequiredViewAsType(source, R.id.location_setting_save_Button, "field 'saveButton'", TextView.class);
    target.discardButton = finder.findRequiredViewAsType(source, R.id.location_setting_discard_Button, "field 'discardButton'", TextView.class);
    target.latEdittext = finder.findRequiredViewAsType(source, R.id.lat_EditText, "field 'latEdittext'", EditText.class);
    target.longEdittext = finder.findRequiredViewAsType(source, R.id.long_EditText, "field 'longEdittext'", EditText.class);
    target.manualCityEdittext = finder.findRequiredViewAsType(source, R.id.manual_city_name_EditText, "field 'manualCityEdittext'", EditText.class);
    target.selectFromListCheckBox = finder.findRequiredViewAsType(source, R.id.get_location_from_list_section_checkBox, "field 'selectFromListCheckBox'", CheckBox.class);
    target.manualInputCheckbox = finder.findRequiredViewAsType(source, R.id.get_location_manual_checkBox, "field 'manualInputCheckbox'", CheckBox.class);
    target.selectFromListSection = finder.findRequiredView(source, R.id.get_location_from_list_section, "field 'selectFromListSection'");
    target.manualInputSection = finder.findRequiredView(source, R.id.get_location_manual_section, "field 'manualInputSection'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.autoDetectionFrame = null;
    target.autoPositionButton = null;
    target.saveButton = null;
    target.discardButton = null;
    target.latEdittext = null;
    target.longEdittext = null;
    target.manualCityEdittext = null;
    target.selectFromListCheckBox = null;
    target.manualInputCheckbox = null;
    target.selectFromListSection = null;
    target.manualInputSection = null;

    this.target = null;
  }
}
