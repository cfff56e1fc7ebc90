package com.selvelor.android.resources.view;

import android.content.Context;

import app.message.DimenRes;
import app.message.LayoutRes;

/**
 * Similar to {@link ButtonWithIcon} the layout and basic functionality is the same. The difference is that this view does not support any background states.
 */
public class IconValueView extends ButtonWithIcon {
    public IconValueView(final Context context) {
        super(context);
        // Keeps the view at least the interactive minimum height, even though its content may be
        // smaller.
        this.setMinimumHeight(getResources().getDimensionPixelSize(DimenRes.shb_minimum_interactive_height));
    }

    @Override
    protected int getTemplate() {
        return LayoutRes.v_iconvalueview;
    }

    /**
     * Left empty so inherited and XML state settings have no effect.
     */
    @Override
    public void setBackgroundState(BackgroundState state) {
        // No support for background state
    }

    /**
     * Sets the visibility of the icon view inside this view.
     */
    public void setIconVisibility(final int visibility) {
        getIcon().setVisibility(visibility);
    }
}
