/*
 * Fills the four view fields of LightChallengeActivity by ID in its constructor and sets them to
 * null again in unbind, so the views are reachable only between the two calls.
 */
package com.caltevo.alarm.saharkhiz.light;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.caltevo.alarm.saharkhiz.R;

public class LightChallengeUnbinder<T extends LightChallengeActivity> implements Unbinder {
    protected T target;

    public LightChallengeUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required and typed: a missing view or a wrong type makes binding fail,
        // and the quoted field name goes into that failure's message.
        target.muteButton = finder.findRequiredViewAsType(source, R.id.light_challenge_mute_ic, "field 'muteButton'", ImageView.class);
        target.muteTimerTxtVw = finder.findRequiredViewAsType(source, R.id.light_challenge_mute_timer_tv, "field 'muteTimerTxtVw'", TextView.class);
        target.lightTextview = finder.findRequiredViewAsType(source, R.id.lightTextview, "field 'lightTextview'", TextView.class);
        target.circularProgressBar = finder.findRequiredViewAsType(source, R.id.lightCircularProgressbar, "field 'circularProgressBar'",CircularProgressBar.class);
    }

    // Clears the bound views
    @Override
    public void unbind() {
        // Clearing target at the end makes a second unbind return here without touching the
        // activity.
        if (target == null) {
            return;
        }
        target.muteButton = null;
        target.muteTimerTxtVw = null;
        target.lightTextview = null;
        target.circularProgressBar = null;
        target = null;
    }
}
