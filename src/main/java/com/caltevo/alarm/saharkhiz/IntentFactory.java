/*
 * Builds Intents for a given screen class, all with the ACTION_SCREEN_ON action and
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT; the three methods differ only in further flags.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.Context;
import android.content.Intent;

public class IntentFactory {

    public static Intent createScreenOnIntent(Context context, Class<?> screenClass) {
        Intent intent;
        intent = new Intent(context, screenClass);
        // NEW_TASK allows starting from a non-Activity context such as a receiver, and CLEAR_TOP
        // drops activities above an existing instance of the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setAction(Intent.ACTION_SCREEN_ON);
        return intent;
    }

    public static Intent createLockScreenIntent(Context context, Class<?> screenClass) {
        Intent i;
        i = new Intent(context, screenClass);
        // Same flags as createScreenOnIntent plus EXCLUDE_FROM_RECENTS, keeping the task out of
        // the recent-apps list.
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        i.setAction(Intent.ACTION_SCREEN_ON);
        return i;
    }

    public static Intent createBasicIntent(Context context, Class<?> screenClass) {
        Intent i;
        i = new Intent(context, screenClass);
        i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        i.setAction(Intent.ACTION_SCREEN_ON);
        return i;
    }
}
