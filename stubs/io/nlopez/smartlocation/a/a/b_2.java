package io.nlopez.smartlocation.a.a;

import android.location.Criteria;

/** Stand-in for SmartLocation's LocationParams: the accuracy a fix is asked with. */
public class b_2 {
    /** LAZY: low accuracy is enough. */
    public static final b_2 c = new b_2(Criteria.ACCURACY_COARSE);

    public final int accuracy;

    b_2(int accuracy) {
        this.accuracy = accuracy;
    }
}
