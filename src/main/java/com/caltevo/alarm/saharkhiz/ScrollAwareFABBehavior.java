package com.caltevo.alarm.saharkhiz;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    public void handleNestedScroll(CoordinatorLayout c, FloatingActionButton fB, View tg, int dcs, int dcons, int dus, int dyuns) {
        super.onNestedScroll(c, fB, tg, dcs, dcons, dus, dyuns);
        if (dcons > 0 && fB.getVisibility() == View.VISIBLE) {
            fB.hide();
        } else if (dcons < 0 && fB.getVisibility() != View.VISIBLE) {
            fB.show();
        }
    }

    public boolean shouldStartNestedScroll(CoordinatorLayout c, FloatingActionButton fbB, View dcs, View tg, int axes) {
        return axes == CoordinatorLayout.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(c, fbB, dcs, tg, axes);
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return shouldStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }


}
