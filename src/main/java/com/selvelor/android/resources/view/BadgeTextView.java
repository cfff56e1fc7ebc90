/*
 * Badge label that caps numeric text at "99+" and picks a background for one-character versus
 * longer text. It also measures one-character text as a square so the background can render as a
 * circle. setText decides the shown text and background, and onMeasure then reads that shown text
 * through isSingleCharacter.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.message.DrawableRes;
import app.resources.StyleIds;

public class BadgeTextView extends SHBTextView {

    public BadgeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs, StyleIds.a);
    }

    /**
     * Returns the text as an int, or 0 for empty, non-digit or too-large input. For example "150"
     * gives 150, while "1a" and "99999999999" both give 0, so such text is shown unchanged.
     */
    private int parseCount(CharSequence num) {
        try {
            if (TextUtils.isEmpty(num) || !num.toString().matches("\\d*")) {
                return 0;
            }
            return Integer.parseInt(num.toString());
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isSingleCharacter()) {
            // Make it circular for single character texts
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            // The square side is the larger content dimension: for 40 by 30 content, maxSize is 40
            // and both measured sides become 40 plus their padding.
            int maxSize = width > height ? width : height;
            float scale = 1.0f;
            // Scale stays 1.0 when the font scale setting is absent.
            try {
                scale = android.provider.Settings.System.getFloat(getContext().getContentResolver(), Settings.System.FONT_SCALE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            if (scale > 1.0f) {
                // Shrink the circle slightly for larger font scales
                setLetterSpacing(1.0f);
                // Takes 5 percent off the side: a maxSize of 40 becomes 38.0, rounded to 38 before
                // the padding is added back.
                float newMaxSize = (float) maxSize - (0.05f * maxSize);
                int measure = Math.round(newMaxSize) + getPaddingLeft() + getPaddingRight();
                setMeasuredDimension(measure, Math.round(newMaxSize) + getPaddingTop() + getPaddingBottom());
            } else {
                setMeasuredDimension(maxSize + getPaddingLeft() + getPaddingRight(),
                        maxSize + getPaddingTop() + getPaddingBottom());
            }
        }
    }

    private boolean isSingleCharacter() {
        return getText().length() == 1;
    }

    /**
     * Runs for every text change, so the background always matches the text actually displayed.
     * "150" becomes "99+" and gets the multi-character background, while "7", empty or null text
     * gets the single-character one.
     */
    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        CharSequence shownText = text;
        if (parseCount(text) > 99) {
            shownText = "99+";
        }
        if ((shownText != null) && (shownText.length() > 1)) {
            setBackgroundResource(DrawableRes.e);
        } else {
            setBackgroundResource(DrawableRes.d);
        }
        super.setText(shownText, type);
    }
}
