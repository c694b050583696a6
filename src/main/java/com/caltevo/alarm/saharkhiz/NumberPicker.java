/*
 * Number picker that styles its own text field as children are added. Each of the three addView
 * overloads lets the superclass attach the child first and then, if the child is an EditText, sets
 * its text size to 24 and its color to black. Children of other types are left as they are.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class NumberPicker extends android.widget.NumberPicker {
    public NumberPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private void styleEditText(final View view) {
        // Only EditText children are restyled, and the size 24 is in scaled pixels, setTextSize's
        // default unit.
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(24);
            ((EditText) view).setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void addView(final View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }
}
