/*
 * Binds five MainActivity views, the tab layout, toolbar, city title and two toolbar icons, by
 * resource ID through a ButterKnife Finder, and nulls them again in unbind. findRequiredViewAsType
 * throws when a view is missing or not of the given type, so a layout lacking one fails at
 * construction.
 */
package com.caltevo.alarm.saharkhiz;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class MainActivityBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    public MainActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", FontTabLayout.class);
        target.toolbar = finder.findRequiredViewAsType(source, R.id.clocklist_toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarCityTitleButton = finder.findRequiredViewAsType(source, R.id.main_activity_toolbar_city_title, "field 'toolbarCityTitleButton'", TextView.class);
        target.toolbarUnlockIcon = finder.findRequiredViewAsType(source, R.id.main_activity_toolbar_unlock_icon, "field 'toolbarUnlockIcon'", AppCompatImageView.class);
        target.toolbarSettingsIcon = finder.findRequiredViewAsType(source, R.id.main_activity_toolbar_settings_icon, "field 'toolbarSettingsIcon'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabLayout = null;
        target.toolbar = null;
        target.toolbarCityTitleButton = null;
        target.toolbarUnlockIcon = null;
        target.toolbarSettingsIcon = null;

        this.target = null;
    }
}
