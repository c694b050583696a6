package com.caltevo.alarm.saharkhiz.data;

import android.widget.TextView;

import butterknife.Unbinder;

import com.caltevo.alarm.saharkhiz.R;

public class CityViewHolderUnbinder<T extends CityListFragment.CityViewHolder> implements Unbinder {
  protected T target;

  /**
   * Assigns the holder's fields directly, so cityNameTextView and provinceNameTextView must stay
   * non-private.
   */
  public CityViewHolderUnbinder(final T target, butterknife.a.a_2 finder, Object source) {
    this.target = target;

    target.cityNameTextView = finder.a(source, R.id.city_text_view, "field 'cityNameTextView'", TextView.class);
    target.provinceNameTextView = finder.a(source, R.id.province_text_view, "field 'provinceNameTextView'", TextView.class);
  }

}
