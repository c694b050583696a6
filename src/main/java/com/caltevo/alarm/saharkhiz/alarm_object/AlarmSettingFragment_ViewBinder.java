/*
 * Binds an AlarmSettingFragment by handing the work to AlarmSettingFragmentUnbinder, whose
 * constructor looks up the views and whose unbind later clears them.
 */
package com.caltevo.alarm.saharkhiz.alarm_object;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlarmSettingFragment_ViewBinder implements ViewBinder<AlarmSettingFragment>
{
	@Override public Unbinder bind(Finder finder, AlarmSettingFragment target, Object source)
	{
		return new AlarmSettingFragmentUnbinder<>(target, finder, source);
	}
}
