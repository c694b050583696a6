package com.caltevo.alarm.saharkhiz;

import a.a.a.c.b_2;
import a.a.a.c.c;
import a.a.a.f.a_2;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

public class IntroGuideHelper {

    /**
     * Builds and shows a new hint over targetView on every call, tinted with
     * blue_vivid_transparent and showing mainText and subText. mainText is also logged.
     */
    public static void showIntroHint(Activity activity, View targetView, String mainText, String subText) {
        a_2.a_3 introHintBuilder = new a_2.a_3(activity);
        introHintBuilder
                .b(true)
                .c(false)
                .a(c.CENTER)
                .a(b_2.NORMAL)
                .b(500)
                .a(ContextCompat.getColor(activity, R.color.blue_vivid_transparent))
                .a(true)
                .e(true)
                .a(subText)
                .d(true)
                .a(targetView)
                .b(mainText)
                .b();
        Log.i("IntroGuideUtils", "generateHint: " + mainText);
    }
}
