/*
 * Button styled as one of the ButtonType variants, each with its own background drawable and text
 * colour. applyStyle sets size, elevation and fonts, then reads the variant from the layout
 * attribute. It applies that variant through setButtonType, which code can also call later.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import app.resources.AttrIds;
import app.message.ColorIds;
import app.message.DimenRes;
import app.message.DrawableRes;
import app.message.StyleRes;
import app.utils.FontFactory;
import app.utils.FontUtils;

public class HBTextButton extends AppCompatButton {

    /**
     * Starts as NORMAL. The context-only constructor keeps that value without calling
     * setButtonType, so no variant background is set on that path.
     */
    ButtonType buttonType = ButtonType.NORMAL;

    public HBTextButton(final Context context) {
        super(context);
        applyStyle(context, null);
    }

    public HBTextButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs);
    }

    protected void applyStyle(final Context context, final AttributeSet attrs) {
        setAllCaps(true);
        setMinimumWidth(getResources().getDimensionPixelOffset(DimenRes.s));
        ViewCompat.setElevation(this, getResources().getDimension(DimenRes.m));

        // Text appearance and fonts are skipped in the layout editor.
        if (!isInEditMode()) {
            setTextAppearance(getContext(), StyleRes.q);
            // Set after setTextAppearance so this colour wins over any colour the appearance sets.
            setTextColor(getResources().getColor(ColorIds.P));
            FontUtils.applyToView(this);
            setTypeface(FontFactory.getMediumTypeface(context));
        }

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.K0, 0, 0);
            // The attribute's int is mapped through ButtonType.fromValue, falling back to NORMAL's
            // value when the attribute is absent.
            setButtonType(ButtonType.fromValue(a.getInt(AttrIds.L0, ButtonType.NORMAL.getValue())));
            a.recycle();
        }
    }

    /**
     * Records the variant and sets its background and text colour, overriding the colour set in
     * applyStyle.
     */
    public void setButtonType(final ButtonType buttonType) {
        switch (buttonType) {
            case NORMAL:
                this.buttonType = ButtonType.NORMAL;
                setBackgroundResource(DrawableRes.r);
                setTextColor(getResources().getColor(ColorIds.P));
                break;
            case DELETE:
                this.buttonType = ButtonType.DELETE;
                setBackgroundResource(DrawableRes.p);
                setTextColor(getResources().getColor(ColorIds.M));
                break;
            case SECONDARY:
                this.buttonType = ButtonType.SECONDARY;
                setBackgroundResource(DrawableRes.q);
                setTextColor(getResources().getColor(ColorIds.O));
                break;
        }
    }

    public ButtonType getButtonType() {
        return this.buttonType;
    }
}
