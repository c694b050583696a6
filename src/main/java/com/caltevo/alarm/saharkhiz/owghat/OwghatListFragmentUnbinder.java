/*
 * Binds the prayer-times list screen. The constructor looks up each row's time label, title label,
 * on/off switch and left and right touch layers, plus images and alert icons for the morning rows,
 * and stores each one into a field of the target fragment. Unbind sets every one of those fields
 * back to null and then drops its own reference, so it can run once; a second call throws. All
 * lookups run in one pass, so a missing or wrong-typed id stops binding at that line, with the
 * fields before it already set.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class OwghatListFragmentUnbinder<T extends OwghatListFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null after unbind so that repeated unbinding
   * can be detected.
   */
  protected T target;

  public OwghatListFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // This id has no text segment, unlike most of the other rows' time ids, so the layout must use
    // exactly owghat_before_fajr_time_view.
    target.owghatBeforeFajrTimeView = finder.findRequiredViewAsType(source, R.id.owghat_before_fajr_time_view, "field 'owghatBeforeFajrTimeView'", TextView.class);
    // owghatFajrTextView takes the fajr time id, as the other prayers' TextView fields take
    // their time ids.
    target.owghatFajrTextView = finder.findRequiredViewAsType(source, R.id.owghat_fajr_time_text_view, "field 'owghatFajrTextView'", TextView.class);
    // Each row pairs a time label with a main text view. The pairs are bound in row order from
    // before fajr to isha, with the secondary sunrise, sunset and midnight labels placed between
    // them.
    target.owghatBeforeFajrMainTxVw = finder.findRequiredViewAsType(source, R.id.owghat_before_fajr_main_text_view, "field 'owghatBeforeFajrMainTxVw'", TextView.class);
    target.owghatFajrMainTxVw = finder.findRequiredViewAsType(source, R.id.owghat_fajr_main_text_view, "field 'owghatFajrMainTxVw'", TextView.class);
    target.owghatSunriseTimeView = finder.findRequiredViewAsType(source, R.id.owghat_sunrise_time_text_view, "field 'owghatSunriseTimeView'", TextView.class);
    target.owghatSunriseMainTxVw = finder.findRequiredViewAsType(source, R.id.owghat_sunrise_main_text_view, "field 'owghatSunriseMainTxVw'", TextView.class);
    // Sunrise alone has a secondary time label besides its main time label.
    target.owghatSunriseSecondaryTimeView = finder.findRequiredViewAsType(source, R.id.owghat_sunrise_secondary_time_view, "field 'owghatSunriseSecondaryTimeView'", TextView.class);
    target.owghatDhuhrTextView = finder.findRequiredViewAsType(source, R.id.owghat_dhuhr_time_text_view, "field 'owghatDhuhrTextView'", TextView.class);
    target.owghatDhuhrMainTxVw = finder.findRequiredViewAsType(source, R.id.owghat_dhuhr_main_text_view, "field 'owghatDhuhrMainTxVw'", TextView.class);
    target.owghatAsrTextView = finder.findRequiredViewAsType(source, R.id.owghat_asr_time_text_view, "field 'owghatAsrTextView'", TextView.class);
    target.owghatAsrMainTxVw = finder.findRequiredViewAsType(source, R.id.owghat_asr_main_text_view, "field 'owghatAsrMainTxVw'", TextView.class);
    // Sunset and midnight each get two time labels, bound from ids that differ only by the _2
    // suffix. Both ids must exist in the layout, or binding stops at the missing one.
    target.owghatSunsetTimeTxView = finder.findRequiredViewAsType(source, R.id.owghat_sunset_secondary_time_view, "field 'owghatSunsetTimeTxView'", TextView.class);
    target.owghatSunsetTimeInAsrRow = finder.findRequiredViewAsType(source, R.id.owghat_sunset_secondary_time_view_2, "field 'owghatSunsetTimeInAsrRow'", TextView.class);
    target.owghatMaghribTextView = finder.findRequiredViewAsType(source, R.id.owghat_maghrib_time_text_view, "field 'owghatMaghribTextView'", TextView.class);
    target.owghatMaghribMainTxVw = finder.findRequiredViewAsType(source, R.id.owghat_maghrib_main_text_view, "field 'owghatMaghribMainTxVw'", TextView.class);
    target.owghatIshaTextView = finder.findRequiredViewAsType(source, R.id.owghat_isha_time_text_view, "field 'owghatIshaTextView'", TextView.class);
    target.owghatIshaMainTxVw = finder.findRequiredViewAsType(source, R.id.owghat_isha_main_text_view, "field 'owghatIshaMainTxVw'", TextView.class);
    target.owghatMidnightTimeTxView = finder.findRequiredViewAsType(source, R.id.owghat_midnight_secondary_time_view, "field 'owghatMidnightTimeTxView'", TextView.class);
    target.owghatMidnightTimeInIshaRow = finder.findRequiredViewAsType(source, R.id.owghat_midnight_secondary_time_view_2, "field 'owghatMidnightTimeInIshaRow'", TextView.class);
    // The sunset and midnight word labels are separate views from their time labels, so the
    // caption and the time can be set on their own.
    target.owghatSunsetWordTextView = finder.findRequiredViewAsType(source, R.id.owghat_sunset_secondary_text_view, "field 'owghatSunsetWordTextView'", TextView.class);
    target.owghatMidnightWordTextView = finder.findRequiredViewAsType(source, R.id.owghat_midnight_secondary_text_view, "field 'owghatMidnightWordTextView'", TextView.class);
    // All seven rows get a switch, each requested as SwitchCompat, so the view at each id must be
    // that class or a subclass for the cast to succeed.
    target.beforeFajrItemSwitchCompat = finder.findRequiredViewAsType(source, R.id.switch_befeore_fajr, "field 'beforeFajrItemSwitchCompat'", SwitchCompat.class);
    target.fajrItemSwitchCompat = finder.findRequiredViewAsType(source, R.id.switch_fajr, "field 'fajrItemSwitchCompat'", SwitchCompat.class);
    // The sunrise switch field is bound from the switch_after_fajr id. Field name and id differ
    // here, so search by the id when editing the layout.
    target.sunriseItemSwitchCompat = finder.findRequiredViewAsType(source, R.id.switch_after_fajr, "field 'sunriseItemSwitchCompat'", SwitchCompat.class);
    target.dhuhrItemSwitchCompat = finder.findRequiredViewAsType(source, R.id.switch_dhuhr, "field 'dhuhrItemSwitchCompat'", SwitchCompat.class);
    target.asrItemSwitchCompat = finder.findRequiredViewAsType(source, R.id.switch_asr, "field 'asrItemSwitchCompat'", SwitchCompat.class);
    target.maghribItemSwitchCompat = finder.findRequiredViewAsType(source, R.id.switch_maghrib, "field 'maghribItemSwitchCompat'", SwitchCompat.class);
    target.ishaItemSwitchCompat = finder.findRequiredViewAsType(source, R.id.switch_isha, "field 'ishaItemSwitchCompat'", SwitchCompat.class);
    // Only the asr and isha rows bind their whole item view; the other rows are reached through
    // their touch layers alone.
    target.itemAsrView = finder.findRequiredView(source, R.id.item_asr, "field 'itemAsrView'");
    target.itemIshaView = finder.findRequiredView(source, R.id.item_isha, "field 'itemIshaView'");
    // Each of the seven rows has a right touch layer here and a left one below. Each is kept as a
    // plain View with no cast, so any view type at these ids works.
    target.itemRightBeforeFajrView = finder.findRequiredView(source, R.id.item_right_before_fajr_touch_layer, "field 'itemRightBeforeFajrView'");
    target.itemRightFajrView = finder.findRequiredView(source, R.id.item_right_fajr_touch_layer, "field 'itemRightFajrView'");
    target.itemRightSunriseView = finder.findRequiredView(source, R.id.item_right_sunrise_touch_layer, "field 'itemRightSunriseView'");
    target.itemRightDhuhrView = finder.findRequiredView(source, R.id.item_right_dhuhr_touch_layer, "field 'itemRightDhuhrView'");
    target.itemRightAsrView = finder.findRequiredView(source, R.id.item_right_asr_touch_layer, "field 'itemRightAsrView'");
    target.itemRightMaghribView = finder.findRequiredView(source, R.id.item_right_maghrib_touch_layer, "field 'itemRightMaghribView'");
    target.itemRightIshaView = finder.findRequiredView(source, R.id.item_right_isha_touch_layer, "field 'itemRightIshaView'");
    // The left layers repeat the same seven rows in the same order as the right ones.
    target.itemLeftBeforeFajrView = finder.findRequiredView(source, R.id.item_left_before_fajr_touch_layer, "field 'itemLeftBeforeFajrView'");
    target.itemLeftFajrView = finder.findRequiredView(source, R.id.item_left_fajr_touch_layer, "field 'itemLeftFajrView'");
    target.itemLeftSunriseView = finder.findRequiredView(source, R.id.item_left_sunrise_touch_layer, "field 'itemLeftSunriseView'");
    target.itemLeftDhuhrView = finder.findRequiredView(source, R.id.item_left_dhuhr_touch_layer, "field 'itemLeftDhuhrView'");
    target.itemLeftAsrView = finder.findRequiredView(source, R.id.item_left_asr_touch_layer, "field 'itemLeftAsrView'");
    target.itemLeftMaghribView = finder.findRequiredView(source, R.id.item_left_maghrib_touch_layer, "field 'itemLeftMaghribView'");
    target.itemLeftIshaView = finder.findRequiredView(source, R.id.item_left_isha_touch_layer, "field 'itemLeftIshaView'");
    // Small images and loud alert icons exist only for before fajr, fajr and sunrise.
    target.beforeFajrImageVw = finder.findRequiredViewAsType(source, R.id.before_fajr_little_imgVw, "field 'beforeFajrImageVw'", AppCompatImageView.class);
    // Like the other image views, this is requested as AppCompatImageView, so the view at this id
    // must be that class or a subclass.
    target.fajrImageVw = finder.findRequiredViewAsType(source, R.id.fajr_little_imgVw, "field 'fajrImageVw'", AppCompatImageView.class);
    target.sunriseImageVw = finder.findRequiredViewAsType(source, R.id.sunrise_little_imgVw, "field 'sunriseImageVw'", AppCompatImageView.class);
    // The alert icons follow the same three morning rows as the images, in the same order.
    target.beforeFajrAlertIcon = finder.findRequiredViewAsType(source, R.id.before_fajr_loud_alert_icon, "field 'beforeFajrAlertIcon'", AppCompatImageView.class);
    target.fajrAlertIcon = finder.findRequiredViewAsType(source, R.id.fajr_loud_alert_icon, "field 'fajrAlertIcon'", AppCompatImageView.class);
    target.sunriseAlertIcon = finder.findRequiredViewAsType(source, R.id.sunrise_loud_alert_icon, "field 'sunriseAlertIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local lets the null check and all the clearing below use one
    // reference.
    T target = this.target;
    // A second unbind reaches this throw, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same fields in the same order the constructor set them, so the fragment keeps no
    // reference to these views afterwards. A binding added above needs a matching line here.
    target.owghatBeforeFajrTimeView = null;
    target.owghatFajrTextView = null;
    target.owghatBeforeFajrMainTxVw = null;
    target.owghatFajrMainTxVw = null;
    target.owghatSunriseTimeView = null;
    target.owghatSunriseMainTxVw = null;
    target.owghatSunriseSecondaryTimeView = null;
    target.owghatDhuhrTextView = null;
    target.owghatDhuhrMainTxVw = null;
    target.owghatAsrTextView = null;
    target.owghatAsrMainTxVw = null;
    target.owghatSunsetTimeTxView = null;
    target.owghatSunsetTimeInAsrRow = null;
    target.owghatMaghribTextView = null;
    target.owghatMaghribMainTxVw = null;
    target.owghatIshaTextView = null;
    target.owghatIshaMainTxVw = null;
    target.owghatMidnightTimeTxView = null;
    target.owghatMidnightTimeInIshaRow = null;
    target.owghatSunsetWordTextView = null;
    target.owghatMidnightWordTextView = null;
    // The switches are cleared next, in the row order they were bound.
    target.beforeFajrItemSwitchCompat = null;
    target.fajrItemSwitchCompat = null;
    target.sunriseItemSwitchCompat = null;
    target.dhuhrItemSwitchCompat = null;
    target.asrItemSwitchCompat = null;
    target.maghribItemSwitchCompat = null;
    target.ishaItemSwitchCompat = null;
    target.itemAsrView = null;
    target.itemIshaView = null;
    // The right touch layers and then the left ones are cleared as two groups of seven, matching
    // the binding order.
    target.itemRightBeforeFajrView = null;
    target.itemRightFajrView = null;
    target.itemRightSunriseView = null;
    target.itemRightDhuhrView = null;
    target.itemRightAsrView = null;
    target.itemRightMaghribView = null;
    target.itemRightIshaView = null;
    target.itemLeftBeforeFajrView = null;
    target.itemLeftFajrView = null;
    target.itemLeftSunriseView = null;
    target.itemLeftDhuhrView = null;
    target.itemLeftAsrView = null;
    target.itemLeftMaghribView = null;
    target.itemLeftIshaView = null;
    // The morning images and alert icons are cleared last, as they were bound last.
    target.beforeFajrImageVw = null;
    target.fajrImageVw = null;
    target.sunriseImageVw = null;
    target.beforeFajrAlertIcon = null;
    target.fajrAlertIcon = null;
    target.sunriseAlertIcon = null;

    // Dropping target last makes the check at the top reject any further call. The fragment itself
    // is untouched apart from its nulled fields; only this unbinder forgets it.
    this.target = null;
  }
}
