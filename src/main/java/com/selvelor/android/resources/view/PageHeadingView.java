/*
 * A text view that always applies the StyleIds.h default style, whether it is built from XML
 * attributes or in code.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.util.AttributeSet;

import app.resources.StyleIds;

public class PageHeadingView extends SHBTextView {

    public PageHeadingView(Context context, AttributeSet attrs) {
        super(context, attrs, StyleIds.h);
    }

    public PageHeadingView(Context context) {
        super(context, null, StyleIds.h);
    }

}
