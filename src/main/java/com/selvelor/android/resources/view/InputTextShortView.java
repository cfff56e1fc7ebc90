/*
 * Numeric text input that normalises its value when errors are cleared or focus leaves. A zero
 * value is emptied when validation is skipped. Otherwise, when empty input is allowed, the value
 * is re-formatted with the locale decimal separator and decimalDigits. It inflates its own layout
 * and offers Done as its keyboard action.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import app.common.ResourceLocale;
import app.message.LayoutRes;

public class InputTextShortView extends InputTextView {

    private androidx.core.util.Consumer<String> textListener = null;

    public InputTextShortView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swaps the locale separator for '.', parses the result and formats it back. With ',' as the
     * separator, "12,5" parses as 12.5, while empty or unparseable text becomes 0 before
     * formatting.
     */
    private void formatValue() {
        String currentValue = getValueText().replace(ResourceLocale.getDecimalSeparator(getResources()), '.');
        int len = currentValue.length();
        double value = 0;
        if (len > 0) {
            try {
                value = Double.parseDouble(currentValue);
            } catch (final NumberFormatException e) {
            }
        }
        currentValue = ResourceLocale.formatDecimal(value, decimalDigits, ResourceLocale.getDecimalSeparator(getResources()));
        setValueText(currentValue);
    }

    /**
     * Empty or unparseable text counts as zero, so "abc" returns true.
     */
    private boolean isValueZero() {
        String currentValue = getValueText().replace(ResourceLocale.getDecimalSeparator(getResources()), '.');
        int len = currentValue.length();
        double value = 0;
        if (len > 0) {
            try {
                value = Double.parseDouble(currentValue);
            } catch (final NumberFormatException e) {
            }
        }
        return value == 0;
    }

    @Override
    public void clearError() {
        super.clearError();
        // The zero check comes first, so with validation skipped a zero value is emptied rather
        // than formatted.
        if (skipValidation && isValueZero()) {
            setValueText("");
        } else if (allowEmpty) {
            formatValue();
        }
        if (textListener != null) {
            textListener.accept(getValueText());
        }
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        if (skipValidation && isValueZero()) {
            setValueText("");
        } else if (allowEmpty) {
            // Formats only once focus is lost on an enabled field, so the text is not reformatted
            // while the user types.
            if (isEnabled() && !hasFocus) {
                formatValue();
            }
        }
    }

    @Override
    protected void inflateContent() {
        // Inflates LayoutRes.d0 attached to this view.
        LinearLayout.inflate(getContext(), LayoutRes.d0, this);
    }

    @Override
    public int getDefaultImeOption() {
        return EditorInfo.IME_ACTION_DONE;
    }
}
