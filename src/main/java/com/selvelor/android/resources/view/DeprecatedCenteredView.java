/*
 * A deprecated multi-line text layout that inflates a centered-text template. During attribute
 * setup it applies the shared state background and elevation, centers its content vertically and
 * hides text elements that are empty.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.core.view.ViewCompat;

import app.message.DimenRes;
import app.message.DrawableRes;
import app.message.LayoutRes;

/**
 * Base class for simple text views which attempt to center text elements vertically.
 * 
 * @deprecated
 */
@Deprecated
public class DeprecatedCenteredView extends MultiTextLayout {

    public DeprecatedCenteredView(final Context context) {
        super(context);
    }

    @Override
    protected int getTemplate() {
        return LayoutRes.v_centered_text;
    }

    @Override
    protected void initAttributes(final AttributeSet attr) {
        // The superclass handles the attributes first, so the background, elevation, gravity and
        // empty-element settings below are applied after it.
        super.initAttributes(attr);

        setBackgroundResource(DrawableRes.shb_state_background);
        ViewCompat.setElevation(this, getResources().getDimension(DimenRes.shb_background_radius));

        setGravity(Gravity.CENTER_VERTICAL);

        setHideEmptyElements(true);

        // Restrict TextView2 to max. of 2 lines.
        SHBTextView.ellipsizeToLines(getTextView2(1), 2);
    }
}
