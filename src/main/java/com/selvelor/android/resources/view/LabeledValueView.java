/*
 * Abstract vertical layout showing a label, a value text view and optional hint, special, info and
 * error texts on a shared state background. The constructor fixes the order subclasses rely on:
 * inflateContent builds the children, initViews wires them, and only then are XML attributes
 * applied through the public setters, so overridden setters find inflated views. Texts are looked
 * up by fixed ids on each call, except the value view, which is cached after the first successful
 * lookup. Background state is kept by a lazily created BackgroundStateDelegate and merged into the
 * layout's drawable state.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.resources.AttrIds;
import app.message.DimenRes;
import app.message.DrawableRes;
import app.message.IdRes;

/**
 * Base view showing a label, a value and optional special, info and error text.
 */
public abstract class LabeledValueView extends LinearLayout implements BackgroundStateAware {

    /**
     * Cached result of the value id lookup; it stays null, and the lookup is retried, until the
     * view is found.
     */
    private TextView valueTextView;
    private BackgroundStateDelegate backgroundStateDelegate;

    public LabeledValueView(final Context context) {
        this(context, null);
    }

    public LabeledValueView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(DrawableRes.shb_state_background);
        ViewCompat.setElevation(this, getResources().getDimension(DimenRes.shb_background_radius));

        setOrientation(VERTICAL);

        // Content must be inflated before initViews and the setters below, which all look up child
        // views by id.
        inflateContent();
        initViews();

        // With the one-argument constructor attrs is null, and every read below returns its
        // default.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, AttrIds.LabeledView, 0, 0);
        CharSequence text = attributes.getText(AttrIds.LabeledView_labelText);
        if (text != null) {
            setLabelText(text);
        }
        text = attributes.getText(AttrIds.LabeledView_valueText);
        if (text != null) {
            setValueText(text);
        }
        text = attributes.getText(AttrIds.LabeledView_hintText);
        if (text != null) {
            setHintText(text);
        }
        text = attributes.getText(AttrIds.LabeledView_specialText);
        if (text != null) {
            setSpecialText(text);
        }
        boolean showInfoButton = attributes.getBoolean(AttrIds.LabeledView_showInfoButton, false);
        // This always runs, so the info button is hidden unless showInfoButton is true.
        setShowInfoButton(showInfoButton);
        text = attributes.getText(AttrIds.LabeledView_infoText);
        if (text != null) {
            setInfoText(text);
        }
        text = attributes.getText(AttrIds.LabeledView_errorText);
        if (text != null) {
            setErrorText(text);
        }
        // The attribute's integer indexes BackgroundState.values(), with 0 when absent; a value
        // outside the enum's range throws.
        setBackgroundState(BackgroundState.values()[attributes.getInt(AttrIds.BackgroundStateView_backgroundState, 0)]);
        attributes.recycle();
    }

    public TextView getValueTextView() {
        if (valueTextView == null) {
            valueTextView = (TextView) findViewById(IdRes.labeledview_value);
        }
        return valueTextView;
    }

    public String getValueText() {
        return getValueTextView().getText().toString();
    }

    /**
     * Set hint to be shown for empty value field.
     */
    public void setHintText(final CharSequence hintText) {
        getValueTextView().setHint(hintText);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // The layout is updated before its children, the reverse of LabeledCompoundView.
        super.setEnabled(enabled);
        setChildrenEnabled(this, enabled);
    }

    /*
     * Set the enabled state of all children of the parameter view.
     */
    private void setChildrenEnabled(final ViewGroup layout, final boolean enabled) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            // Nested groups are only descended into; their own enabled state is left as it was.
            if (v instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) v, enabled);
            } else {
                v.setEnabled(enabled);
            }
        }
    }

    /**
     * Initializes the inflated views.
     */
    protected abstract void initViews();

    public void setInfoButton(final boolean showInfoButton, final OnClickListener onClickListener) {
        final View infoButton = findViewById(IdRes.labeledview_infobutton);
        infoButton.setVisibility(showInfoButton ? View.VISIBLE : View.GONE);
        // Hiding the button also removes its listener.
        if (showInfoButton) {
            infoButton.setOnClickListener(onClickListener);
        } else {
            infoButton.setOnClickListener(null);
        }
    }

    public void setInfoText(final CharSequence infoText) {
        ((SHBTextView) findViewById(IdRes.labeledview_infotext)).setText(infoText);
    }

    public void setShowInfoButton(final boolean showInfoButton) {
        // A new listener is created on each call; it toggles the info text when the info button is
        // clicked.
        setInfoButton(showInfoButton, new InfoButtonClickListener());
    }

    protected abstract void inflateContent();

    public CharSequence getErrorText() {
        return ((SHBTextView) findViewById(IdRes.labeledview_errortext)).getText();
    }

    /**
     * Sets the error text on this view.
     * 
     * @param errorText
     *            Name of error to display on view. Setting <code>null</code> hides the error text view.
     */
    public void setErrorText(final CharSequence errorText) {
        final SHBTextView label = (SHBTextView) findViewById(IdRes.labeledview_label);
        final SHBTextView errorTextView = (SHBTextView) findViewById(IdRes.labeledview_errortext);
        errorTextView.setText(errorText);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the error row and the
        // label's warning icon.
        if (TextUtils.isEmpty(errorText)) {
            errorTextView.setVisibility(View.GONE);
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            errorTextView.setVisibility(View.VISIBLE);
            label.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableRes.shb_label_warn), null, null, null);
        }
    }

    /**
     * Sets the special text on this view.
     */
    public void setSpecialText(final CharSequence specialText) {
        final SHBTextView specialTextView = (SHBTextView) findViewById(IdRes.labeledview_specialtext);
        specialTextView.setText(specialText);
        // null or empty text hides the special text row.
        specialTextView.setVisibility(TextUtils.isEmpty(specialText) ? GONE : VISIBLE);
    }

    public String getLabelText() {
        return ((SHBTextView) findViewById(IdRes.labeledview_label)).getText().toString();
    }

    public TextView getLabelTextView() {
        return ((SHBTextView) findViewById(IdRes.labeledview_label));
    }

    public void setLabelText(final CharSequence labelText) {
        ((SHBTextView) findViewById(IdRes.labeledview_label)).setText(labelText);
    }

    public void setValueText(final CharSequence values) {
        getValueTextView().setText(values);
    }

    public BackgroundStateDelegate getBackgroundStateDelegate() {
        if (backgroundStateDelegate == null) {
            backgroundStateDelegate = new BackgroundStateDelegate(this);
        }
        return backgroundStateDelegate;
    }

    @Override
    public void setBackgroundState(final BackgroundState state) {
        getBackgroundStateDelegate().setState(state);
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(extraSpace));
    }

    /**
     * Sets the content description of the view itself, since {@link #setContentDescription(CharSequence)} sets it on the value view.
     */
    public void setContentDecsriptionForViewBase(CharSequence contentDescription) {
        // Calls the superclass directly to skip the override below, which redirects the
        // description to the value view.
        super.setContentDescription(contentDescription);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        final TextView valueView = getValueTextView();
        if (valueView == null) {
            // Content is not inflated yet, so the description stays on this view.
            super.setContentDescription(contentDescription);
            return;
        }
        valueView.setContentDescription(contentDescription);
    }

    private class InfoButtonClickListener implements OnClickListener {

        @Override
        public void onClick(final View view) {
            // Clicks from views other than the info button are ignored.
            if (view.getId() == IdRes.labeledview_infobutton) {
                final View infoText = findViewById(IdRes.labeledview_infotext);
                // Each click flips the info text between visible and gone.
                infoText.setVisibility(infoText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }

    }

}
