/*
 * Supplies a Switch as the compound control of LabeledCompoundView, built once on first request
 * with custom thumb and track drawables.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import app.message.DrawableRes;

/**
 * Input view with a switch toggle used for input.
 */
public class InputSwitchView extends LabeledCompoundView {

    private Switch switchView;

    public InputSwitchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CompoundButton getCompoundView() {
        // Created lazily and reused, so every call returns the same Switch.
        if (switchView == null) {
            switchView = new Switch(getContext());
            switchView.setThumbResource(DrawableRes.q0);
            switchView.setTrackResource(DrawableRes.r0);

            // padding dance
            switchView.setSwitchMinWidth(0);
            // Minimum width and both paddings are zeroed and the on and off texts emptied, so the
            // switch shows no text and adds no spacing of its own.
            switchView.setPadding(0, 0, 0, 0);
            switchView.setSwitchPadding(0);

            switchView.setTextOff("");
            switchView.setTextOn("");
        }
        return this.switchView;
    }

    /**
     * Expects getCompoundView to have created the switch first.
     */
    public void setSwitchViewVisibility(int visibility) {
        switchView.setVisibility(visibility);
    }
}
