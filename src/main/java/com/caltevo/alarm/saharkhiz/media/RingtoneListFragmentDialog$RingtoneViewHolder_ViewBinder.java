/*
 * Hands a RingtoneViewHolder to a RingtoneViewHolderUnbinder, whose constructor looks up and
 * assigns the holder's three views.
 */
package com.caltevo.alarm.saharkhiz.media;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RingtoneListFragmentDialog$RingtoneViewHolder_ViewBinder
  implements ViewBinder<RingtoneListFragmentDialog.RingtoneViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, RingtoneListFragmentDialog.RingtoneViewHolder target, Object source)
  {
    return new RingtoneViewHolderUnbinder<>(target, finder, source);
  }
}
