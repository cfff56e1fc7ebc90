/*
 * Row with a single-line label on the left and a vertical stack of AmountView entries on the
 * right. Each entry right-aligns an amount text and places an optional currency text to its left
 * on a shared baseline. The stack is measured first and the label gets the remaining width; in
 * layout, the label's bottom lines up with the stack's bottom. Amounts come from the add methods
 * or XML attributes. addView is redirected into the stack, so initViews uses super.addView for the
 * two fixed children. The content description is rebuilt from the label and every amount each time
 * it is read.
 */
package com.selvelor.android.resources.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selvelor.android.resources.domain.AmountDTO;

import app.common.DeviceUtils;
import app.resources.AttrIds;
import app.message.ColorIds;
import app.resources.StyleIds;
import app.message.StyleRes;

public class SummaryAmountView extends ViewGroup {

	/**
	 * Both child fields are created by initViews in the constructor, and every method relies on
	 * them existing.
	 */
	SHBTextView label;

	LinearLayout amountsContainer;

	public AmountView addAmount(AmountDTO amount) {
		AmountView amountView = new AmountView(getContext());
		amountView.setAmount(amount.amountFormatted);
		amountView.setCurrency(amount.currency);
		// Replaces the description setAmount built from the formatted text with one DeviceUtils
		// builds from the whole DTO.
		amountView.setContentDescription(DeviceUtils.contentDescription(getContext(), amount));
		amountsContainer.addView(amountView);
		return amountView;
	}

	public AmountView addAmountText(CharSequence amount) {
		AmountView amountView = new AmountView(getContext());
		amountView.setAmount(amount);
		amountsContainer.addView(amountView);
		return amountView;
	}

	/**
	 * Read only by addAmountWithCurrency as the large-amount flag. It must be set before that
	 * call, and the XML amount in the constructor is added while it is still false.
	 */
	private boolean highlightAmount;

	public AmountView addAmountWithCurrency(CharSequence amount, CharSequence currency) {
		AmountView amountView = new AmountView(getContext(), highlightAmount);
		amountView.setAmount(amount);
		amountView.setCurrency(currency);
		amountsContainer.addView(amountView);
		return amountView;
	}

	public AmountView addLargeAmount(AmountDTO amount) {
		AmountView amountView = new AmountView(getContext());
		amountView.setAmountLargeStyle(amount.amountFormatted);
		amountView.setCurrency(amount.currency);
		amountView.setContentDescription(DeviceUtils.contentDescription(getContext(), amount));
		amountsContainer.addView(amountView);
		return amountView;
	}

	public void setAmountColor(int color) {
		int childCount = amountsContainer.getChildCount();
		int index;
		for (index = 0; index < childCount; index++) {
			// Every child of the stack must be an AmountView, or this cast throws.
			AmountView amountView = (AmountView) amountsContainer.getChildAt(index);
			amountView.amountView.setTextColor(color);
		}
	}

	public static class AmountView extends ViewGroup {
		SHBTextView amountView;

		SHBTextView currencyView;

		/**
		 * When true, each new amount text is classified with AmountType.classify and set as the
		 * amount view's change state.
		 */
		boolean autoChangeState;

		public AmountView(Context context) {
			this(context, null);
		}

		protected void initTextViews(int amountStyleId) {
			amountView = new SHBTextView(getContext(), null, amountStyleId);
			amountView.setSingleLine();
			amountView.setLines(1);
			amountView.setTextColor(getContext().getResources().getColor(ColorIds.D));

			currencyView = new SHBTextView(getContext(), null, StyleIds.t);
			// 5dp of right padding keeps the currency from touching the amount.
			currencyView.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
			currencyView.setVisibility(GONE);
			// The currency starts GONE and is only shown once setCurrencyText receives non-empty
			// text.
			this.addView(currencyView, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			this.addView(amountView, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		public void setAmountText(CharSequence amount, CharSequence contentDescription) {
			if (autoChangeState) {
				// Classification happens before the text is set, so the drawable state matches the
				// new amount.
				AmountType state = AmountType.classify(amount);
				amountView.setChangeState(state);
			}
			amountView.setText(amount);
			amountView.setContentDescription(contentDescription);
		}

		public void setCurrencyText(CharSequence currency, CharSequence contentDescription) {
			currencyView.setText(currency);
			currencyView.setContentDescription(contentDescription);
			// Null or empty currency hides the view, and both onMeasure and onLayout then skip it.
			currencyView.setVisibility(TextUtils.isEmpty(currency) ? GONE : VISIBLE);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Children are placed from the right edge of this view, minus right padding.
			int width = r - l;

			// Layout amountView, always visible
			amountView.layout(width - getPaddingRight() - amountView.getMeasuredWidth(),
			        getPaddingTop(), width - getPaddingRight(),
			        getPaddingTop() + amountView.getMeasuredHeight());

			// Layout currencyView to the left of and with relative baseline to amountView
			if (currencyView.getVisibility() != GONE) {
				int amountBaseline = amountView.getBaseline();
				int currencyBaseline = currencyView.getBaseline();
				// The currency top is paddingTop + amountBaseline − currencyBaseline, which lines
				// up the baselines. For example, baselines 30 and 20 give a top 10 pixels below
				// the top padding.
				currencyView.layout(width - getPaddingRight() - amountView.getMeasuredWidth() - currencyView.getMeasuredWidth(),
				        getPaddingTop() + amountBaseline - currencyBaseline,
				        width - getPaddingRight() - amountView.getMeasuredWidth(),
				        getPaddingTop() + amountBaseline - currencyBaseline + currencyView.getMeasuredHeight());
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The amount is measured first with no width used; the currency is then measured with
			// the amount's width counted as used.
			measureChildWithMargins(amountView, widthMeasureSpec,
			        0, heightMeasureSpec, 0);
			int desiredWidth = amountView.getMeasuredWidth();
			int desiredHeigth = amountView.getMeasuredHeight();

			if (currencyView.getVisibility() != GONE) {
				measureChildWithMargins(currencyView, widthMeasureSpec, desiredWidth,
				        heightMeasureSpec, 0);
				desiredWidth += currencyView.getMeasuredWidth();
				desiredHeigth = Math.max(desiredHeigth, currencyView.getMeasuredHeight());
			}

			// Account for padding
			desiredWidth += (getPaddingLeft() + getPaddingRight());
			desiredHeigth += (getPaddingTop() + getPaddingBottom());

			// Check against our minimum height and width
			desiredHeigth = Math.max(desiredHeigth, getSuggestedMinimumHeight());
			desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());

			// resolveSize reconciles the desired size with the parent's spec.
			setMeasuredDimension(
			        ViewGroup.resolveSize(desiredWidth, widthMeasureSpec),
			        ViewGroup.resolveSize(desiredHeigth, heightMeasureSpec));
		}

		public void setAmountLargeStyle(CharSequence amount) {
			setAmountText(amount, DeviceUtils.formatAmount(getContext(), amount));
			// The appearance is applied after the text, and the overridden setTextAppearance also
			// swaps in the style's custom typeface.
			amountView.setTextAppearance(getContext(), StyleRes.o);
		}

		public void setAutoChangeState(boolean autoChangeState) {
			this.autoChangeState = autoChangeState;
			// Turning this on classifies the current text at once. Turning it off clears the
			// change state so it drops out of the drawable state.
			if (autoChangeState) {
				AmountType state = AmountType.classify(amountView.getText());
				amountView.setChangeState(state);
			}
			else {
				amountView.setChangeState(null);
			}
		}

		public AmountView(Context context, boolean largeAmount) {
			this(context, null, 0, largeAmount);
		}

		public AmountView(Context context, AttributeSet attrs) {
			this(context, attrs, 0, false);
		}

		public AmountView(Context context, AttributeSet attrs, int defStyle, boolean largeAmount) {
			super(context, attrs, defStyle);
			int amountStyleId = largeAmount ? StyleIds.o : StyleIds.p;
			initTextViews(amountStyleId);

			if (attrs != null) {
				// autoChangeState is read before setAmount, so the XML amount is classified too.
				TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.u1, 0, 0);
				autoChangeState = a.getBoolean(AttrIds.x1, false);
				CharSequence amount = a.getText(AttrIds.v1);
				if (amount != null) {
					setAmount(amount);
				}

				CharSequence currency = a.getText(AttrIds.w1);
				if (currency != null) {
					setCurrency(currency);
				}

				a.recycle();
			}
		}

		public CharSequence getAmount() {
			return amountView.getText();
		}

		public CharSequence getCurrency() {
			return currencyView.getText();
		}

		public void setAmount(CharSequence amount) {
			setAmountText(amount, DeviceUtils.formatAmount(getContext(), amount));
		}

		public void setChangeState(AmountType state) {
			amountView.setChangeState(state);
		}

		public void setCurrency(CharSequence currency) {
			setCurrencyText(currency, DeviceUtils.formatAmount(getContext(), currency));
		}
	}

	public SummaryAmountView(Context context) {
		this(context, null);
	}

	protected void initViews() {
		label = new SHBTextView(getContext(), null, StyleIds.p);
		label.setSingleLine();
		label.setLines(1);
		label.setEllipsize(TextUtils.TruncateAt.END);
		// 15dp of right padding separates the label from the amounts.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		label.setPadding(0, 0, padding, 0);

		amountsContainer = new LinearLayout(getContext());
		amountsContainer.setOrientation(LinearLayout.VERTICAL);
		// Add the label first so that amountsContainer is drawn on top of it
		super.addView(label, new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT));
		// super.addView bypasses this class's addView override, which would put the child into the
		// stack instead.
		super.addView(amountsContainer, new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT));
	}

	@SuppressLint("GetContentDescriptionOverride")
	@Override
	public CharSequence getContentDescription() {
		StringBuilder contentDescription = new StringBuilder();
		// The label and a trailing space are added only when the label has text.
		if (!TextUtils.isEmpty(label.getText())) {
			contentDescription.append(label.getText());
			contentDescription.append(" ");
		}
		int amountsNumber = amountsContainer.getChildCount();
		for (int i = 0; i < amountsNumber; i++) {
			AmountView amount = (AmountView) amountsContainer.getChildAt(i);
			// An entry's own description is used when present. Otherwise the fallback is formatted
			// amount, a space, the currency and a newline.
			contentDescription.append(amount.getContentDescription() != null ? amount
					.getContentDescription() : (DeviceUtils.formatAmount(getContext(), amount.getAmount()) + " " + amount.getCurrency() + "\n"));
		}
		Log.d("APP", "SummaryAmountView - set content description: " + contentDescription.toString());
		// The result is stored and then returned through super, so it is recomputed on every call.
		this.setContentDescription(contentDescription.toString());
		Log.d("APP", "SummaryTextView - set content description: " + contentDescription.toString());
		return super.getContentDescription();
	}

	public void setLabel(CharSequence labelText) {
		setLabelWithDescription(labelText, null);
	}

	public void setLabelWithDescription(CharSequence labelText, CharSequence contentDescription) {
		label.setText(labelText);
		label.setContentDescription(contentDescription);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Layout label first, its bottom is aligned with the bottom of amountsContainer
		int labelTopPosition = getPaddingTop();
		// The label's top is set so its bottom matches the stack's bottom. For example, padding 8,
		// stack 90 and label 30 give a label top of 68 and a bottom of 98.
		if (amountsContainer.getMeasuredHeight() > 0) {
			labelTopPosition = getPaddingTop() + amountsContainer.getMeasuredHeight() - label.getMeasuredHeight();
		}

		label.layout(getPaddingLeft(), labelTopPosition, getPaddingLeft()
		        + label.getMeasuredWidth(),
		        labelTopPosition + label.getMeasuredHeight());

		// Layout amountsContainer at the right edge
		int width = r - l;
		amountsContainer.layout(
		        width - getPaddingRight() - amountsContainer.getMeasuredWidth(),
		        getPaddingTop(), width - getPaddingRight(),
		        getPaddingTop() + amountsContainer.getMeasuredHeight());

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The stack claims its width first; the label is measured in what remains and ellipsizes
		// at the end if it is too long.
		measureChildWithMargins(amountsContainer, widthMeasureSpec,
		        0, heightMeasureSpec, 0);

		int desiredWidth = amountsContainer.getMeasuredWidth();
		int desiredHeigth = amountsContainer.getMeasuredHeight();

		// Label will use as much width as it wants of width remaining after
		// layouting amountsContainer
		measureChildWithMargins(label, widthMeasureSpec, amountsContainer.getMeasuredWidth(),
		        heightMeasureSpec, 0);

		desiredHeigth = Math.max(desiredHeigth, label.getMeasuredHeight());
		desiredWidth += label.getMeasuredWidth();

		// Account for padding
		desiredWidth += (getPaddingLeft() + getPaddingRight());
		desiredHeigth += (getPaddingTop() + getPaddingBottom());

		// Check against our minimum height and width
		desiredHeigth = Math.max(desiredHeigth, getSuggestedMinimumHeight());
		desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());

		setMeasuredDimension(
		        ViewGroup.resolveSize(desiredWidth, widthMeasureSpec),
		        ViewGroup.resolveSize(desiredHeigth, heightMeasureSpec));

	}

	public SummaryAmountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SummaryAmountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
		if (attrs != null) {
			// XML may supply a label and one amount with currency, plus a flag that turns on
			// automatic change state for that amount.
			TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.M3, 0, 0);
			CharSequence label = a.getText(AttrIds.N3);
			if (label != null) {
				setLabel(label);
			}
			if (a.hasValue(AttrIds.O3)) {
				AmountView amountView = addAmountWithCurrency(
				        a.getString(AttrIds.O3),
				        a.getString(AttrIds.Q3));
				// The flag can only turn the feature on, since it defaults to false.
				boolean autoChangeState = a.getBoolean(AttrIds.P3, false);
				if (autoChangeState) {
					amountView.setAutoChangeState(true);
				}
			}
			a.recycle();
		}
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// Children added by code or declared inside this view in XML land in the amounts stack.
		amountsContainer.addView(child, params);
	}

	public AmountView getAmountView(int index) {
		return (AmountView) amountsContainer.getChildAt(index);
	}

	public AmountView getFirstAmountView() {
		// Returns null when the stack is empty, since getChildAt returns null for an out-of-range
		// index.
		return getAmountView(0);
	}

	public void clearAmounts() {
		// Removes every stacked child, including views that arrived through addView.
		amountsContainer.removeAllViews();
	}

	public void setHighlightAmount(boolean highlightAmount) {
		// Affects only later addAmountWithCurrency calls; existing entries keep their style.
		this.highlightAmount = highlightAmount;
	}
}
