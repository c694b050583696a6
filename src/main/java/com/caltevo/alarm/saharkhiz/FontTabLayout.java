/*
 * TabLayout that draws each tab's text in a font loaded from the app's assets. Every constructor
 * loads the typeface. addTab lets the parent insert the tab, then finds the new tab's view inside
 * the first child and sets the typeface on each TextView directly inside it.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontTabLayout extends TabLayout {

    private Typeface typeface;


    public FontTabLayout(Context context) {
        super(context);
        loadFont();
    }

    public FontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFont();
    }

    public FontTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFont();
    }


    private void loadFont() {
        // Read from assets on every construction; if the file is missing, createFromAsset throws
        // and the view cannot be created.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansMobile_Medium.ttf");

    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);

        ViewGroup mainView = (ViewGroup) getChildAt(0);
        // Assumes child 0 holds the tab views in tab order. The tab's position is read after
        // super.addTab, so it is the index of the tab just inserted.
        ViewGroup tabView = (ViewGroup) mainView.getChildAt(tab.getPosition());

        int tabChildrenCount = tabView.getChildCount();

        // Only direct children are checked, so a TextView nested deeper in a tab keeps its
        // original font.
        for (int i = 0; i < tabChildrenCount; i++) {
            View tabViewChild = tabView.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(typeface, Typeface.NORMAL);


            }
        }

    }
}
