/*
 * A tab layout that gives the text of each tab added through addTab(Tab) the condensed typeface
 * from FontFactory.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import app.utils.FontFactory;

public class SHBTabLayout extends TabLayout {

    public SHBTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(Tab tab) {
        super.addTab(tab);
        // After the superclass inserts the tab, the tab's view sits at the tab's position inside
        // the first child, the tab strip. Each direct TextView child of that view gets the
        // condensed face.
        ViewGroup tabContentView = (ViewGroup) ((ViewGroup)this.getChildAt(0)).getChildAt(tab.getPosition());
        for (int i = 0; i < tabContentView.getChildCount(); i++) {
            View view = tabContentView.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(FontFactory.getCondensedTypeface(this.getContext()), Typeface.NORMAL);
            }
        }
    }
}
