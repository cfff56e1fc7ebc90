/*
 * Layout built on MultiTextLayout whose icon view acts as a button. initAttributes applies an
 * optional buttonDrawable attribute and forces vertical centering. The remaining setters forward
 * the content description, image, click listener and visibility to that icon.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.AttrIds;

public abstract class ButtonWithIcon extends MultiTextLayout {

    public ButtonWithIcon(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                AttrIds.ButtonWithIcon, 0, 0);

        // Only applied when the attribute is present, so otherwise the icon keeps whatever image
        // it already has.
        if (a.hasValue(AttrIds.ButtonWithIcon_buttonDrawable)) {
            setButtonDrawable(a.getResourceId(AttrIds.ButtonWithIcon_buttonDrawable, 0));
        }
        // The gravity below is set after super.initAttributes has run, so it overrides any gravity
        // applied there.
        a.recycle();

        // force gravity:
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public TextView getTextView() {
        return getTextView2(3);
    }

    public void setButtonContentDescription(String description) {
        getIcon().setContentDescription(description);
    }

    /**
     * The cast requires getIcon() to return an ImageView.
     */
    public void setButtonDrawable(int drawableId) {
        ((ImageView) getIcon()).setImageResource(drawableId);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        getIcon().setOnClickListener(listener);
    }

    public void setButtonVisibility(final boolean visible) {
        setIconVisible(visible);
    }

}
