/*
 * A zero-height, empty text view made focusable in touch and non-touch mode that requests focus as
 * soon as it is constructed.
 */
package com.selvelor.android.resources.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Empty, zero-height view that takes focus when created.
 */
public class FocusSinkEditText extends AppCompatTextView {

    public FocusSinkEditText(Context context) {
        super(context);

        setText("");
        setHeight(0);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is requested last because a view that is not yet focusable cannot take focus.
        requestFocus();
    }
}
