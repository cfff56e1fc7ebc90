/*
 * Labeled value view whose value is spread over three text views inflated from its own template.
 * setValueText splits text on newlines into line one, line two and a third line that joins any
 * remaining parts with spaces; getValueText rebuilds newline-separated text. The first line stands
 * in for the base value view, so hints and content descriptions go to it. Lines two and three are
 * hidden while empty, and every value change clears the error text.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.message.IdRes;
import app.message.LayoutRes;
import app.message.StringResources;

import java.util.Arrays;

/**
 * Shows a value split over up to three lines.
 */
public class ThreeValueView extends LabeledValueView {

    private TextView value1TextView;
    private TextView value2TextView;
    private TextView value3TextView;

    public ThreeValueView(Context context) {
        super(context);
    }

    @Override
    protected void inflateContent() {
        inflate(getContext(), LayoutRes.v_threevalueview, this);
    }

    @Override
    protected void initViews() {
        // Do nothing
    }

    /**
     * Set all values on this view. To simply use Value 1, set Value2 to empty string or null.
     */
    public void setValues(CharSequence value1, CharSequence value2, CharSequence value3) {
        getValue1TextView().setText(value1);
        getValue2TextView().setText(value2);
        getValue3TextView().setText(value3);
        // Line one is always left visible; only lines two and three collapse when null or empty.
        getValue2TextView().setVisibility(TextUtils.isEmpty(value2) ? View.GONE : View.VISIBLE);
        getValue3TextView().setVisibility(TextUtils.isEmpty(value3) ? View.GONE : View.VISIBLE);
        setErrorText(null);
    }

    @Override
    public String getValueText() {
        // trim drops the trailing newlines of empty later lines. Example: "A", "", "" gives "A",
        // while "A", "", "C" gives "A\n\nC".
        return (getValue1TextView().getText().toString() + "\n" + getValue2TextView().getText().toString() + "\n" + getValue3TextView().getText().toString()).trim();
    }

    @Override
    public void setValueText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            // Example: "A\nB\nC\nD" gives "A", "B" and "C D"; "A" alone gives "A" with the other
            // two lines null.
            final String[] values = TextUtils.split(title.toString(), "\n");
            CharSequence value3 = null;
            if (values.length > 2) {
                value3 = TextUtils.join(" ", Arrays.copyOfRange(values, 2, values.length));
            }
            setValues(values[0], values.length > 1 ? values[1] : null, value3);
        } else {
            setValues(null, null, null);
        }
        setErrorText(null);
    }

    @Override
    public TextView getValueTextView() {
        return getValue1TextView(); // The first line acts as the value text view
    }

    public TextView getValue1TextView() {
        if (value1TextView == null) {
            value1TextView = (TextView) findViewById(IdRes.labeledview_value);
        }
        return value1TextView;
    }

    public TextView getValue2TextView() {
        if (value2TextView == null) {
            value2TextView = (TextView) findViewById(IdRes.thirdvalueview_value2);
        }
        return value2TextView;
    }

    public TextView getValue3TextView() {
        if (value3TextView == null) {
            value3TextView = (TextView) findViewById(IdRes.thirdvalueview_value3);
        }
        return value3TextView;
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // Unlike the base class, this never falls back to the layout itself.
        getValue1TextView().setContentDescription(contentDescription);
    }

    public void setContentDescriptionForValue2TextView(CharSequence contentDescription) {
        getValue2TextView().setContentDescription(contentDescription);
    }

    @Override
    public void setHintText(CharSequence hint) {
        getValue1TextView().setHint(hint);
    }

    /**
     * Sets a content description to denote that this view contains a selected/active state.
     * 
     * @param postfix
     *            To be added after the current value.
     */
    public void setSelectedContentDescription(String postfix) {
        // The new description is the current line-one text, then the postfix, then the localized
        // selected string, and it replaces any earlier description on line one.
        setContentDescription(getValue1TextView().getText().toString() + postfix + getContext().getString(StringResources.accessibility_selected));
    }

}
