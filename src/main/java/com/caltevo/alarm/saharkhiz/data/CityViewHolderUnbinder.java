/*
 * Finds a city row's two required text views and stores them in the holder's fields, then nulls
 * those fields again on unbind.
 */
package com.caltevo.alarm.saharkhiz.data;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class CityViewHolderUnbinder<T extends CityListFragment.CityViewHolder> implements Unbinder {
  protected T target;

  public CityViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the row layout lacks the id or the view
    // has another type.
    target.cityNameTextView = finder.findRequiredViewAsType(source, R.id.city_text_view, "field 'cityNameTextView'", TextView.class);
    target.provinceNameTextView = finder.findRequiredViewAsType(source, R.id.province_text_view, "field 'provinceNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cityNameTextView = null;
    target.provinceNameTextView = null;

    this.target = null;
  }
}
