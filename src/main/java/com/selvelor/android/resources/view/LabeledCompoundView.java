/*
 * Abstract vertical layout that inflates a labeled base template, adds the subclass's compound
 * button into the compound_button_layout container, and reports checked changes through an
 * OnBinaryChangeListener. Label, special and error text, background state and the initial checked
 * state are read from XML only when attributes are given. Background state is kept by a lazily
 * created BackgroundStateDelegate, whose state is merged into the drawable state this layout
 * reports.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import app.common.ResourceLocale;
import app.resources.AttrIds;
import app.message.DimenRes;
import app.message.DrawableRes;
import app.message.IdRes;
import app.message.LayoutRes;

/**
 * Base view for a compound button with optional label, special and error text.
 */
public abstract class LabeledCompoundView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, BackgroundStateAware {

    /**
     * Receives this view and the new checked value each time the compound button changes.
     */
    public interface OnBinaryChangeListener {
        void onValueChanged(LabeledCompoundView view, boolean value);
    }

    private BackgroundStateDelegate backgroundStateDelegate;
    private OnBinaryChangeListener onBinaryChangeListener;

    public LabeledCompoundView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(DrawableRes.shb_state_background);
        ViewCompat.setElevation(this, getResources().getDimension(DimenRes.shb_background_radius));

        setOrientation(VERTICAL);

        // getCompoundView is called here, inside the base constructor, so subclasses must be able
        // to return their button before their own constructor body runs.
        inflateLayout();

        // Without attributes, no label, texts, background state or checked state is applied.
        if (attrs != null) {
            final TypedArray attributes = context.obtainStyledAttributes(attrs, AttrIds.LabeledView, 0, 0);
            CharSequence text = attributes.getText(AttrIds.LabeledView_labelText);
            if (text != null) {
                setLabelText(text);
            }
            text = attributes.getText(AttrIds.LabeledView_specialText);
            if (text != null) {
                setSpecialText(text);
            }
            text = attributes.getText(AttrIds.LabeledView_errorText);
            if (text != null) {
                setErrorText(text);
            }
            // The attribute's integer indexes BackgroundState.values(), with 0 when absent; a
            // value outside the enum's range throws.
            setBackgroundState(BackgroundState.values()[attributes.getInt(AttrIds.BackgroundStateView_backgroundState, 0)]);
            attributes.recycle();

            final TypedArray attributesCompound = context.obtainStyledAttributes(attrs, AttrIds.CompoundButton, 0, 0);
            final boolean isChecked = attributesCompound.getBoolean(AttrIds.CompoundButton_android_checked, false);
            // The listener field is still null during construction, so this initial state is not
            // reported to any OnBinaryChangeListener.
            setChecked(isChecked);
            attributesCompound.recycle();
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Children are updated before the layout itself.
        setChildrenEnabled(this, enabled);
        super.setEnabled(enabled);
    }

    /**
     * Only non-group views change their enabled state; nested groups are descended into but are
     * not changed themselves.
     */
    private void setChildrenEnabled(final ViewGroup layout, final boolean enabled) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) v, enabled);
            } else {
                v.setEnabled(enabled);
            }
        }

    }

    protected void inflateLayout() {
        // The template is attached to this layout, so the ids used by the setters below must exist
        // in it.
        inflate(getContext(), getBaseLayout(), this);
        final ViewGroup checkboxLayout = (ViewGroup) findViewById(IdRes.compound_button_layout);
        // getCompoundView is called twice here and must return the same instance both times, or
        // the listener goes on a button that was not added.
        checkboxLayout.addView(getCompoundView());

        getCompoundView().setOnCheckedChangeListener(this);
    }

    protected abstract CompoundButton getCompoundView();

    /**
     * Subclasses may supply another template, but it must contain compound_button_layout and the
     * labeledview label, special text and error text ids.
     */
    protected int getBaseLayout() {
        return LayoutRes.v_labeledcompoundview;
    }

    public BackgroundStateDelegate getBackgroundStateDelegate() {
        // Created on first use, which can be during construction through setBackgroundState.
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
        // The delegate adds its state to the states the superclass reports, so the state
        // background can react to it.
        return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(extraSpace));
    }

    /**
     * Sets the listener notified when the checked state changes.
     * 
     * @param onBinaryChangeListener
     *            Implementation of {@link OnBinaryChangeListener}
     */
    public void setOnBinaryChangeListener(final OnBinaryChangeListener onBinaryChangeListener) {
        this.onBinaryChangeListener = onBinaryChangeListener;
    }

    /**
     * Set the error text on the view.
     * 
     * @param errorText
     *            Error text to set
     */
    public void setErrorText(final CharSequence errorText) {
        final SHBTextView label = (SHBTextView) findViewById(IdRes.labeledview_label);
        final SHBTextView errorTextView = (SHBTextView) findViewById(IdRes.labeledview_errortext);
        errorTextView.setText(errorText);
        // An empty error hides the error row and removes the warning icon from the label; any
        // other text shows both.
        if (ResourceLocale.isEmpty(errorText.toString())) {
            errorTextView.setVisibility(View.GONE);
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            errorTextView.setVisibility(View.VISIBLE);
            label.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableRes.shb_label_warn), null, null, null);
        }
    }

    public void setSpecialText(final CharSequence specialText) {
        final SHBTextView specialTextView = (SHBTextView) findViewById(IdRes.labeledview_specialtext);
        specialTextView.setText(specialText);
        // The special text row is shown only when the text is non-empty.
        specialTextView.setVisibility(ResourceLocale.isNotEmpty(specialText.toString()) ? VISIBLE : GONE);
    }

    public String getLabelText() {
        return ((SHBTextView) findViewById(IdRes.labeledview_label)).getText().toString();
    }

    public void setLabelText(final CharSequence labelText) {
        ((SHBTextView) findViewById(IdRes.labeledview_label)).setText(labelText);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // A change with no listener set is ignored.
        if (onBinaryChangeListener != null) {
            onBinaryChangeListener.onValueChanged(this, isChecked);
        }
    }

    public void setChecked(final boolean checked) {
        // CompoundButton notifies onCheckedChanged only when the value actually changes.
        getCompoundView().setChecked(checked);
    }

}
