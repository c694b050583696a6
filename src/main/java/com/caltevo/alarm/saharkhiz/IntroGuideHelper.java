package com.caltevo.alarm.saharkhiz;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

public class IntroGuideHelper {

    /**
     * Builds and shows a new hint over targetView on every call, tinted with
     * blue_vivid_transparent and showing subText; mainText is its usage id and is also logged.
     */
    public static void showIntroHint(Activity activity, View targetView, String mainText, String subText) {
        MaterialIntroView.Builder introHintBuilder = new MaterialIntroView.Builder(activity);
        introHintBuilder
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.NORMAL)
                .setDelayMillis(500)
                .setMaskColor(ContextCompat.getColor(activity, R.color.blue_vivid_transparent))
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText(subText)
                .dismissOnTouch(true)
                .setTarget(targetView)
                .setUsageId(mainText)
                .show();
        Log.i("IntroGuideUtils", "generateHint: " + mainText);
    }
}
