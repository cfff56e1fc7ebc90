package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.selvelor.android.resources.domain.AmountDTO;

import app.resources.AttrIds;
import app.message.ColorIds;
import app.message.DimenRes;
import app.message.DrawableRes;
import app.resources.StyleIds;

/**
 * A class that displays a container with mutliple child rows.
 */
@Deprecated
public class SummaryView extends LinearLayout implements BackgroundStateAware {

	/**
	 * REGULAR and FLOW only choose which background drawable setMode applies.
	 */
	public enum Mode {
		REGULAR, FLOW,
	}

	/**
	 * Null until setMode runs; getMode reports null as REGULAR.
	 */
	protected Mode mode;

	protected LinearLayout headerLayout;

	/**
	 * When set, children added through addView(View, LayoutParams) are inserted at its index, so
	 * the footer stays below them. removeAllViewsInLayout clears it.
	 */
	protected SHBTextView footerView;

	/**
	 * Created lazily by getBackgroundStateDelegate, so state merging and setBackgroundState reach
	 * the same delegate whichever runs first.
	 */
	private BackgroundStateDelegate backgroundStateDelegate;

	public SummaryView(Context context) {
		this(context, null);
	}

	/**
	 * Adds a new amount to the summary view, as a column.
	 *
	 * @param label the label
	 * @param amount the amount
	 * @return the added view
	 */
	public SummaryAmountView addAmount(CharSequence label, AmountDTO amount) {
		SummaryAmountView result = new SummaryAmountView(getContext());
		result.setLabel(label);
		result.addAmount(amount);

		addView(result);
		return result;
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// Inserting at the footer's current index pushes the footer down one slot. This keeps it
		// last among children added through this overload.
		if (footerView != null) {
			addView(child, indexOfChild(footerView), params);
		} else {
			super.addView(child, params);
		}
	}

	/**
	 * Adds a new amount to the summary view, where the amount is formatted with another scale and another color, giving a bigger impact.
	 *
	 * @param label the label
	 * @param amount the amount
	 * @return the added view
	 */
	public SummaryAmountView addAmountFormatted(CharSequence label, AmountDTO amount) {
		SummaryAmountView result = new SummaryAmountView(getContext());
		result.setLabel(label);
		result.addLargeAmount(amount);

		addView(result);
		return result;
	}

	/**
	 * Adds a new divider to the summary view.
	 */
	public ViewGroup addDivider() {
		// The divider is a full-width colored strip, DimenRes.p high, with equal DimenRes.u
		// margins above and below.
		ViewGroup result = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(DimenRes.p));
		params.setMargins(0, getResources().getDimensionPixelSize(DimenRes.u), 0, getResources().getDimensionPixelSize(DimenRes.u));
		result.setLayoutParams(params);
		result.setBackgroundColor(getResources().getColor(ColorIds.N));
		addView(result);
		return result;
	}

	/**
	 * Adds a space view to the summary view.
	 */
	public Space addSpace(int minHeight) {
		Space result = new Space(getContext());
		// minHeight must be a dimension resource id, not a pixel count, because it is resolved
		// with getDimensionPixelSize.
		result.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(minHeight)));
		addView(result);
		return result;
	}

	/**
	 * Adds a general text element to the summary view.
	 */
	public LinearLayout addTextRow(CharSequence text, boolean showIcon) {
		// Uses the same row layout as setHeader: horizontal, top-aligned, DimenRes.v top padding,
		// optional icon before the text.
		LinearLayout result = new LinearLayout(getContext());
		result.setOrientation(LinearLayout.HORIZONTAL);
		result.setGravity(Gravity.TOP);
		result.setPadding(0, getResources().getDimensionPixelSize(DimenRes.v), 0, 0);

		if (showIcon) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(DrawableRes.c);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, getResources().getDimensionPixelSize(DimenRes.t), getResources().getDimensionPixelSize(DimenRes.v), 0);
			icon.setLayoutParams(params);
			result.addView(icon);
		}

		SHBTextView text1 = new SHBTextView(getContext(), null, StyleIds.s);
		text1.setText(text);
		result.addView(text1);

		addView(result);
		return result;
	}

	public BackgroundStateDelegate getBackgroundStateDelegate() {
		if (backgroundStateDelegate == null) {
			backgroundStateDelegate = new BackgroundStateDelegate(this);
		}
		return backgroundStateDelegate;
	}

	@Override
	public CharSequence getContentDescription() {
		// The description is rebuilt from the children on every call. Text rows end with " \n "
		// and amount rows with "\n ". The header adds its text. Dividers, spaces and text rows add
		// nothing.
		StringBuilder description = new StringBuilder();
		for (int i = 0; i < getChildCount(); i++) {
			Log.d("SHB", "Child class: " + getChildAt(i).getClass().getSimpleName());
			if (getChildAt(i) instanceof SummaryTextView) {
				SummaryTextView sV = (SummaryTextView) getChildAt(i);
				if (!TextUtils.isEmpty(sV.getContentDescription())) {
					description.append(sV.getContentDescription());
					description.append(" " + "\n" + " ");
				}
			} else if (getChildAt(i) instanceof SummaryAmountView) {
				SummaryAmountView aV = (SummaryAmountView) getChildAt(i);
				if (!TextUtils.isEmpty(aV.getContentDescription())) {
					description.append(aV.getContentDescription());
					description.append("\n" + " ");
				}

			} else if (getChildAt(i).equals(headerLayout)) {
				// When setHeader shows an icon, the icon is child 0 and the text is child 1. That
				// is why index 1 is the fallback.
				if (headerLayout.getChildAt(0) instanceof SHBTextView) {
					if (!TextUtils.isEmpty(((SHBTextView) headerLayout.getChildAt(0)).getText())) {
						description.append(((SHBTextView) headerLayout.getChildAt(0)).getText());
					}
				} else if (headerLayout.getChildAt(1) instanceof SHBTextView) {
					if (!TextUtils.isEmpty(((SHBTextView) headerLayout.getChildAt(1)).getText())) {
						description.append(((SHBTextView) headerLayout.getChildAt(1)).getText());
					}
				}

			}
		}

		Log.d("SHB", "SummaryView - set content description: " + description.toString());
		// Each read overwrites the stored description, and the super call returns this stored
		// value.
		setContentDescription(description.toString());
		return super.getContentDescription();
	}

	/**
	 * Gets the mode of the view.
	 */
	public Mode getMode() {
		if (mode == null) {
			mode = Mode.REGULAR;
		}

		return mode;
	}

	/**
	 * Adds a labeled value to the summary view, as a column.
	 *
	 * @param label the label
	 * @param value the value
	 * @param detail the contextual detail
	 * @return the added view
	 */
	public SummaryTextView addLabeledValue(CharSequence label, CharSequence value, CharSequence detail, boolean showExpertIcon) {
		SummaryTextView result = new SummaryTextView(getContext());
		result.setLabel(label);
		result.addItemWithDescription(value, detail, showExpertIcon);

		addView(result);
		return result;
	}

	/**
	 * Stacks the visible children vertically, each offset from the left padding by its own left margin.
	 */
	protected void layoutChildren() {
		int x = getPaddingLeft();
		int y = getPaddingTop();

		for (int i = 0, count = getChildCount(); i < count; ++i) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != View.GONE) {
				final int cw = child.getMeasuredWidth();
				final int ch = child.getMeasuredHeight();
				// Every child must carry LinearLayout.LayoutParams, or this cast throws.
				final LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
				final int left = x + layoutParams.leftMargin;
				y += layoutParams.topMargin;
				child.layout(left, y, left + cw, y + ch);
				y += ch + layoutParams.bottomMargin;
			}
		}
	}

	/**
	 * Sets the header of the view. If text is null or empty, the contents of the header are removed.
	 *
	 * @param text the header text
	 * @param showIcon whether to show an icon before the header
	 */
	public void setHeader(CharSequence text, boolean showIcon) {
		// Null and "" both clear the header contents.
		if (TextUtils.isEmpty(text)) {
			if (headerLayout != null) {
				headerLayout.removeAllViews();
				headerLayout = null;
			}
		} else {
			// A header set before is replaced.
			if (headerLayout != null) {
				removeView(headerLayout);
			}
			headerLayout = new LinearLayout(getContext());
			headerLayout.setOrientation(LinearLayout.HORIZONTAL);
			headerLayout.setGravity(Gravity.TOP);
			headerLayout.setPadding(0, getResources().getDimensionPixelSize(DimenRes.v), 0, 0);
			// The header always comes first, above any rows added before it.
			addView(headerLayout, 0);

			if (showIcon) {
				ImageView icon = new ImageView(getContext());
				icon.setImageResource(DrawableRes.c);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, getResources().getDimensionPixelSize(DimenRes.t), getResources().getDimensionPixelSize(DimenRes.v), 0);
				icon.setLayoutParams(params);
				headerLayout.addView(icon);
			}

			SHBTextView text1 = new SHBTextView(getContext(), null, StyleIds.s);
			text1.setText(text);
			headerLayout.addView(text1);
		}
	}

	@Override
	public void removeAllViewsInLayout() {
		super.removeAllViewsInLayout();
		// The footer has just been removed as a child, so the reference must not keep pointing at
		// it.
		footerView = null;
	}

	/**
	 * Sets the mode of the view.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;

		// A null mode is stored but leaves the background unchanged; getMode then reports REGULAR.
		if (mode == Mode.REGULAR) {
			setBackgroundResource(DrawableRes.f);
		} else if (mode == Mode.FLOW) {
			setBackgroundResource(DrawableRes.m);
		}
	}

	public SummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		ViewCompat.setElevation(this, getResources().getDimension(DimenRes.n));

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.V3, 0, 0);
			CharSequence header = a.getText(AttrIds.W3);
			// The icon flag is only read when a header text is given; it defaults to false.
			if (header != null) {
				setHeader(header, a.getBoolean(AttrIds.X3, false));
			}

			int bgStateValue = a.getInt(AttrIds.Y3, -1);
			if (bgStateValue != -1) {
				// The attribute value is used as an ordinal of BackgroundState, so reordering
				// those constants changes which state a layout gets. -1 means unset.
				BackgroundState bgState = BackgroundState.values()[bgStateValue];
				setBackgroundState(bgState);
			}

			int modeValue = a.getInt(AttrIds.Z3, 0);
			// Any nonzero value selects FLOW.
			if (modeValue == 0) {
				setMode(Mode.REGULAR);
			} else {
				setMode(Mode.FLOW);
			}

			a.recycle();
		} else {
			// Without attributes the REGULAR background is still applied, so a background is
			// always set.
			setMode(Mode.REGULAR);
		}
	}

	/**
	 * Adds a value to the summary view, as a column.
	 *
	 * @param label the label
	 * @param value the value
	 * @return the added view
	 */
	public SummaryTextView addValue(CharSequence label, CharSequence value) {
		return addLabeledValue(label, value, null, false);
	}

	/**
	 * Adds a value to the summary view, as a column.
	 *
	 * @param label the label
	 * @param value the value
	 * @param detail the contextual detail
	 * @return the added view
	 */
	public SummaryTextView addValueWithDetail(CharSequence label, CharSequence value, CharSequence detail) {
		return addLabeledValue(label, value, detail, false);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(extraSpace));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds are ignored; positions come only from padding, margins and measured sizes.
		layoutChildren();
	}

	@Override
	public void setBackgroundState(BackgroundState state) {
		getBackgroundStateDelegate().setState(state);
	}
}
