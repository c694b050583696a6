/*
 * Holds the alarm stream at a fixed level: each change notification it receives sets the stream
 * back to the volume passed to the constructor, on the thread of the given Handler.
 */
package com.caltevo.alarm.saharkhiz.media;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

public class VolumeObserver extends ContentObserver {
    AudioManager audioManager;
    private Context context;
    private int volume;

    VolumeObserver(Handler handler, Context context, int mVolume) {
        super(handler);
        this.context = context;
        this.volume = mVolume;
        this.audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        // Any change to the watched content is undone at once, so the alarm stays at that volume
        // while the observer is registered.
        super.onChange(selfChange);
        Log.v("VC_ContentObserver", "Volume changed");
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                volume, 0);
    }
}
