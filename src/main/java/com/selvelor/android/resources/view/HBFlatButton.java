/*
 * Borderless button with single-line, all-caps, medium-typeface text at 15 sp in a fixed colour
 * resource.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.message.ColorIds;
import app.utils.FontFactory;

public class HBFlatButton extends AppCompatButton {

    public HBFlatButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.borderlessButtonStyle);
        applyStyle(context, attrs);
    }

    protected void applyStyle(Context context, AttributeSet attrs) {
        setSingleLine(true);
        setAllCaps(true);
        setTypeface(FontFactory.getMediumTypeface(context));
        setTextSize(15);
        setTextColor(getResources().getColor(ColorIds.q));
        // Copies the text present at construction time; later setText calls do not update the
        // description.
        setContentDescription(getText());
    }

}
