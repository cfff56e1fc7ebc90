package com.selvelor.android.resources.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.resources.StyleIds;

/**
 * A TextView that displays the internal text in caps.
 *
 * A {@link CapsTextView} does not ellipsize its text to end on the same line as the widget, but rather linebreaks and only displays two rows of text before
 * ellipsizing the last row of visible text.
 */
public class CapsTextView extends AppCompatRadioButton implements BackgroundStateAware {

	private BackgroundStateDelegate backgroundStateDelegate;

	public CapsTextView(Context context) {
		this(context, null);
	}

	public BackgroundStateDelegate getBackgroundStateDelegate() {
		if (backgroundStateDelegate == null) {
			backgroundStateDelegate = new BackgroundStateDelegate(this);
		}
		return backgroundStateDelegate;
	}

	/**
	 * Set the text from a String resource, and the ellipsize it.
	 *
	 * @param stringId a string ressource id
	 */
	public void setTextAndEllipsize(int stringId) {
		setTextAndEllipsize(getResources().getString(stringId));
	}

	public CapsTextView(Context context, AttributeSet attrs) {
		// StyleIds.n is passed as the default style, and then applied again through
		// applyAttributes without the XML attributes.
		super(context, attrs, StyleIds.n);

		SHBTextView.applyAttributes(context, this, null, StyleIds.n);
		SHBTextView.ellipsizeToLines(this, 2);
		// All caps is a display transformation; getText still returns the text as set.
		setAllCaps(true);
	}

	/**
	 * Sets the text, and then ellipsize it.
	 *
	 * @param text the text to ellipsize
	 */
	public void setTextAndEllipsize(CharSequence text) {
		setText(text);
		// Ellipsize is cleared before ellipsizeToLines reapplies the two-line limit to the new
		// text.
		setEllipsize(null);
		SHBTextView.ellipsizeToLines(this, 2);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(extraSpace));
	}

	@Override
	public void setBackgroundState(BackgroundState state) {
		getBackgroundStateDelegate().setState(state);
	}
}
