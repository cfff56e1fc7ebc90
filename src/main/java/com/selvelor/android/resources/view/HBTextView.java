/*
 * Text view whose typeface follows a TextStyle read from layout attributes or set with
 * setTextStyle. readAttributes fixes the style first, with certain textAppearance references
 * overriding the style attribute. applyTypeface then maps the style to a typeface.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.AttrIds;
import app.message.StyleRes;
import app.utils.FontFactory;
import app.utils.FontUtils;

@Deprecated
public class HBTextView extends AppCompatTextView {

    public enum TextStyle {
        NORMAL, BOLD, STAG, ICON
    }

    private TextStyle textStyle;
    private String textAppearance;

    public HBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        applyTypeface();
    }

    /**
     * BOLD maps to the medium typeface, NORMAL and a null style to the condensed one, STAG to bold
     * and ICON to light. Nothing is applied in the layout editor.
     */
    private void applyTypeface() {
        if (!isInEditMode()) {
            if (textStyle == TextStyle.BOLD) {
                setTypeface(FontFactory.getMediumTypeface(getContext()));
            } else if (textStyle == TextStyle.NORMAL) {
                setTypeface(FontFactory.getCondensedTypeface(getContext()));
            } else if (textStyle == TextStyle.STAG) {
                setTypeface(FontFactory.getBoldTypeface(getContext()));
            } else if (textStyle == TextStyle.ICON) {
                setTypeface(FontFactory.getLightTypeface(getContext()));
            } else {
                setTypeface(FontFactory.getCondensedTypeface(getContext()));
            }
            FontUtils.applyToView(this);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, AttrIds.M0, 0, 0);
        try {
            // The attribute is an ordinal into TextStyle, so 2 means STAG; when it is absent the
            // style is NORMAL.
            textStyle = TextStyle.values()[a.getInteger(AttrIds.N0, TextStyle.NORMAL.ordinal())];

            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // The raw string value of android:textAppearance is kept for the comparisons
                // below, and the last one wins if it repeats.
                if (attrs.getAttributeNameResource(i) == android.R.attr.textAppearance) {
                    textAppearance = attrs.getAttributeValue(i);
                }
            }
            // A match with StyleRes.l forces BOLD and a match with StyleRes.m forces NORMAL,
            // overriding the style attribute.
            if (("@" + StyleRes.l).equals(textAppearance)) {
                textStyle = TextStyle.BOLD;
            } else if (("@" + StyleRes.m).equals(textAppearance)) {
                textStyle = TextStyle.NORMAL;
            }
        } finally {
            // Recycled in finally so the typed array is released even if reading fails.
            a.recycle();
        }
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
        applyTypeface();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Returning false on an exception reports the event as not consumed.
            return super.onTouchEvent(event);
        } catch (Exception e) {
            // Ignore exceptions thrown by the framework during touch handling
            return false;
        }
    }
}
