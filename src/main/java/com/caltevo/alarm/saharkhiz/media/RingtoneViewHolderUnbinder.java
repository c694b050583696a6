/*
 * Binds and releases the three views of a ringtone list row. The constructor fills the holder's
 * title text, highlight view and play icon fields through Finder, which requires each id to be
 * present. unbind clears those fields and drops the holder reference, so a second unbind throws
 * IllegalStateException.
 */
package com.caltevo.alarm.saharkhiz.media;

import android.support.v7.widget.AppCompatImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caltevo.alarm.saharkhiz.R;

public class RingtoneViewHolderUnbinder<T extends RingtoneListFragmentDialog.RingtoneViewHolder>
  implements Unbinder
{
  protected T target;
  
  public RingtoneViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    target.ringtoneTxVw = finder.findRequiredViewAsType(source, R.id.ringtone_item_text_view, "field 'ringtoneTxVw'", TextView.class);
    target.selectedRingtoneHighlight = finder.findRequiredView(source, R.id.ringtone_item_selected_color, "field 'selectedRingtoneHighlight'");
    target.playingIcon = finder.findRequiredViewAsType(source, R.id.ringtone_item_play_image, "field 'playingIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ringtoneTxVw = null;
    target.selectedRingtoneHighlight = null;
    target.playingIcon = null;

    this.target = null;
  }
}
