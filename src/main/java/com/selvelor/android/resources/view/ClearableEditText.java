/*
 * Edit text with a clear icon at the end: a touch released over that icon empties the field and
 * notifies an OnClearListener. The view registers itself as its own touch listener and keeps any
 * listener set from outside as a wrapped one. Clearing is therefore checked first, and other
 * touches still reach the outside listener.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.message.ColorIds;
import app.message.DimenRes;
import app.message.DrawableRes;

public class ClearableEditText extends SHBEditText implements View.OnTouchListener {

    /**
     * onClear fires on every clear tap while a listener is set. onClearedEmpty fires as well when
     * the field was already empty at that tap.
     */
    public interface OnClearListener {
        public void onClear();
        public void onClearedEmpty();
    }

    private Drawable clearIcon;
    private OnClearListener listener;
    private OnTouchListener wrappedTouchListener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right-hand compound drawable. One given in layout is kept; otherwise a
        // tinted default icon is used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(DrawableRes.m0, null);
            clearIcon.setTint(ResourcesCompat.getColor(getContext().getResources(),
                    ColorIds.E, null));
        }
        // setCompoundDrawables draws with each drawable's own bounds, so the icon needs bounds set
        // to its intrinsic size before it is attached.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Goes through super because the overridden setOnTouchListener only stores a wrapped
        // listener.
        super.setOnTouchListener(this);

        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);

        super.setLongClickable(false);
        int padding = getResources().getDimensionPixelSize(DimenRes.u);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean hideClearIcon = getCompoundDrawables()[2] != null;
        if (hideClearIcon && event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // The hit area is the rightmost strip as wide as the icon plus the right padding: with
            // width 500, padding 20 and icon 48, any x above 432 clears.
            if (x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                if (listener != null) {
                    listener.onClear();
                    // Checked before setText(""), so it reports whether the field was empty before
                    // the tap.
                    if(getText().toString().length() == 0) {
                        listener.onClearedEmpty();
                    }
                }
                setText("");
                return true;
            }
        }
        if (wrappedTouchListener != null) {
            return wrappedTouchListener.onTouch(v, event);
        }
        return false;
    }

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.wrappedTouchListener = listener;
    }
}
