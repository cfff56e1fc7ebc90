package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.resources.AttrIds;
import app.message.DimenRes;

/**
 * A class that decorates a text button with content dependent size, that does not auto scale to fill its container.
 */
public class TextButtonView extends FrameLayout {

	private HBTextButton button;

	public TextButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Defaults to wrapping the text, so the button sizes to its content.
		boolean matchParentWidth = false;
		if (attrs != null) {
			final TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.j4, 0, 0);
			matchParentWidth = a.getBoolean(AttrIds.k4, false);
			a.recycle();
		}
		// The button receives the same attribute set as this frame.
		button = new HBTextButton(getContext(), attrs);

		// END gravity only shows when the width wraps the content; a MATCH_PARENT button fills the
		// width.
		LayoutParams layoutParams = new LayoutParams(matchParentWidth ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.END);
		int p = getResources().getDimensionPixelSize(DimenRes.o);
		// Equal DimenRes.o side margins and a DimenRes.x bottom margin, with no top margin.
		// setMatchParentWidth must repeat these values.
		layoutParams.setMargins(p, 0, p, getResources().getDimensionPixelSize(DimenRes.x));

		// The button starts neither focusable nor clickable; setEnabled(true) turns both on.
		button.setFocusable(false);
		button.setClickable(false);
		addView(button, layoutParams);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the inner button changes; this frame's own enabled state is left as it was.
		button.setEnabled(enabled);
		button.setFocusable(enabled);
		button.setClickable(enabled);
	}

	/**
	 * Sets if the text button should be as wide as the text view container, or as wide as its text content.
	 */
	public void setMatchParentWidth(boolean matchParentWidth) {
		LayoutParams layoutParams = new LayoutParams(matchParentWidth ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END);
		int p = getResources().getDimensionPixelSize(DimenRes.o);
		layoutParams.setMargins(p, 0, p, getResources().getDimensionPixelSize(DimenRes.x));
		button.setLayoutParams(layoutParams);
	}

	/**
	 * Sets the text of the button
	 */
	public void setText(CharSequence text) {
		button.setText(text);
	}

	/**
	 * Sets the text of the button.
	 *
	 * @param resId the id of a string resource
	 */
	public void setText(int resId) {
		button.setText(resId);
	}

	/**
	 * Gets the text of the button.
	 */
	public CharSequence getText() {
		return button.getText();
	}

	/**
	 * Set type of button. See {@link com.selvelor.android.resources.view.ButtonType} for possibilities.
	 */
	public void setButtonType(ButtonType buttonType) {
		button.setButtonType(buttonType);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener goes to the inner button, so taps on this frame's margins do not reach it.
		button.setOnClickListener(l);
	}
}
