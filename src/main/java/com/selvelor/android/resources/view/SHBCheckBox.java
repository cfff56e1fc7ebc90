/*
 * A check box that shares the text views' attribute handling and takes its elevation from a
 * dimension resource. It exposes a background state whose flags are merged into its drawable state
 * through a delegate created on first use.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.view.ViewCompat;

import app.message.DimenRes;
import app.resources.StyleIds;

public class SHBCheckBox extends AppCompatCheckBox implements
    BackgroundStateAware {

    private Drawable buttonDrawable;
    private BackgroundStateDelegate stateDelegate;

    public SHBCheckBox(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with StyleIds.b as the default style
        // attribute.
        this(context, attrs, StyleIds.b);
        ViewCompat.setElevation(this, getResources()
            .getDimensionPixelOffset(DimenRes.n));

    }

    /**
     * The delegate is created on first use because onCreateDrawableState may run from the
     * superclass constructor, before this field could be set.
     */
    public BackgroundStateDelegate getBackgroundStateDelegate() {
        if (stateDelegate == null) {
            stateDelegate = new BackgroundStateDelegate(this);
        }
        return stateDelegate;
    }

    @Override
    public void setButtonDrawable(Drawable buttonDrawable) {
        super.setButtonDrawable(buttonDrawable);
        this.buttonDrawable = buttonDrawable;
    }

    public SHBCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shared SHBTextView attribute handling runs after the superclass has applied its own
        // style, using the same default style attribute.
        SHBTextView.applyAttributes(context, this, attrs, defStyleAttr);
        ViewCompat.setElevation(this, getResources()
            .getDimensionPixelOffset(DimenRes.n));
    }

    @Override
    public int getCompoundPaddingLeft() {
        int compoundPaddingLeft = super.getCompoundPaddingLeft();
        return compoundPaddingLeft;
    }

    @Override
    protected int[] onCreateDrawableState(int i) {
        return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(i));
    }

    @Override
    public void setBackgroundState(BackgroundState backgroundState) {
        getBackgroundStateDelegate().setState(backgroundState);
    }
}
