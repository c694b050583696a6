/*
 * ButterKnife view binder for AlarmScreenActivity: bind hands the target, finder and source to a
 * new AlarmScreenActivityUnbinder and returns it.
 */
package com.caltevo.alarm.saharkhiz;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class AlarmScreenActivity_ViewBinder implements butterknife.internal.ViewBinder<AlarmScreenActivity> {
    @Override
    public Unbinder bind(Finder finder, AlarmScreenActivity target, Object source) {
        return new AlarmScreenActivityUnbinder<>(target,finder,source);
    }
}
