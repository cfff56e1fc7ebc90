/*
 * Shows a single-line label on the left and a right-aligned vertical column of value items beside
 * it. Items are ItemTextViews added to an inner LinearLayout, and each can update its change state
 * from its own text. onMeasure splits the width between label and items by which of them would
 * take more than half of it. onLayout pins the label to the left padding and the items to the
 * right padding. The constructors build both children in initViews before reading XML attributes,
 * because those attributes write into them.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.AttrIds;
import app.resources.StyleIds;

public class SummaryTextView extends ViewGroup {

	private static final int DEFAULT_STYLE = StyleIds.summaryTextStyle;
	
	/**
	 * Inner item view; while autoChangeState is true it passes AmountType.classify of its text to
	 * setChangeState.
	 */
	public class ItemTextView extends SHBTextView {

		boolean autoChangeState;
		public ItemTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			setGravity(Gravity.END);
			if (attrs != null) {
				TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.itemTextView, 0, 0);
				autoChangeState = a.getBoolean(AttrIds.itemTextViewAutoChangeState, false);
				a.recycle();
			}
		}
		
		public void setAutoChangeState(boolean auto) {
			this.autoChangeState = auto;
			// Enabling classifies the text already shown, since setText reacts only to later
			// changes; disabling clears the state with null.
			if (auto) {
				final AmountType amountType = AmountType.classify(getText());
				setChangeState(amountType);
			} else {
				setChangeState(null);
			}
		}
		
		@Override
		public void setText(CharSequence text, TextView.BufferType type) {
			super.setText(text, type);
			if (autoChangeState) {
				final AmountType amountType = AmountType.classify(text);
				setChangeState(amountType);
			}
		}
		
		
		
	}
	
    LinearLayout itemsLayout;
    SHBTextView labelView;
    
    // Item style used when no style has been given explicitly
    private int itemStyle = DEFAULT_STYLE;
    
    
    
	public SummaryTextView(Context context) {
		this(context, null);
	}

	public SummaryTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SummaryTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (defStyle != 0) itemStyle = defStyle;
		initViews();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.summaryTextView, 0, 0);
			CharSequence label = a.getText(AttrIds.summaryTextViewLabel);
			if (label != null) {
				setLabel(label);
			}
			
			// A value attribute adds one item, and the auto-state attribute applies only to that
			// item.
			if (a.hasValue(AttrIds.summaryTextViewValue)) {
				CharSequence value = a.getString(AttrIds.summaryTextViewValue);
				ItemTextView item = addItem(value);
				boolean autoChange = a.getBoolean(AttrIds.summaryTextViewAutoChangeState, false);
				if (autoChange) {
					item.setAutoChangeState(autoChange);
				}
			}
			
			a.recycle();
		}
	}
	
	public ItemTextView addItem(CharSequence value) {
		return addSelectableItem(value, false);
	}
	
	public ItemTextView addSelectableItem(CharSequence value, boolean selectable) {
		// Uses the summary text style here, not itemStyle, whatever defStyle the row got.
		ItemTextView item = new ItemTextView(getContext(), null, StyleIds.summaryTextStyle);
		item.setText(value);
		item.setTextIsSelectable(selectable);
		itemsLayout.addView(item);
		return item;
	}
	
	
	public ItemTextView addItemWithDescription(CharSequence value, CharSequence description, boolean selectable) {
		// Uses itemStyle, so a non-zero defStyle given to the row constructor applies to these
		// items.
		ItemTextView item = new ItemTextView(getContext(), null, itemStyle);
		item.setText(value);
		item.setContentDescription(description);
		item.setTextIsSelectable(selectable);
		itemsLayout.addView(item);
		return item;
	}
	
	public ItemTextView getItem(int itemIndex) {
		return (ItemTextView) itemsLayout.getChildAt(itemIndex);
	}
	
	public void setItemTextColor(int color) {
		// The cast holds because only the add methods put children into itemsLayout, and they add
		// only ItemTextViews.
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			((ItemTextView) itemsLayout.getChildAt(i)).setTextColor(color);
		}
	}
	
	protected void initViews() {
		labelView = new SHBTextView(this.getContext(), null, StyleIds.summaryTextStyle);
		labelView.setSingleLine(true);
		labelView.setLines(1);
		labelView.setEllipsize(TextUtils.TruncateAt.END);
		
		// 15 dp of right padding separates the label from the items; at display density 2.0 it
		// becomes 30 px.
		labelView.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), 0);
		
		
		itemsLayout = new LinearLayout(getContext());
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setGravity(Gravity.END);
		addView(labelView, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(itemsLayout, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

    public ItemTextView getFirstTextView() {
    	return (ItemTextView)itemsLayout.getChildAt(0);
	}

    private boolean bottomAligned;
    
    void setBottomAlignChildViews(boolean bottomAligned) {
    	// Moves only the label vertically; no layout is requested here, so the change shows at the
    	// next layout pass.
    	this.bottomAligned = bottomAligned;
    }
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (bottomAligned) {
			this.labelView.layout(getPaddingLeft(), getHeight() - this.labelView.getMeasuredHeight(), 
					getPaddingLeft() + this.labelView.getMeasuredWidth(),
					getHeight());
		} else {
			this.labelView.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + this.labelView.getMeasuredWidth(),
				getPaddingTop() + this.labelView.getMeasuredHeight());
		}
		// Example: r-l of 400, right padding 20 and items 150 wide place the column from x 230 to
		// 380.
		this.itemsLayout.layout(r-l-getPaddingRight() - this.itemsLayout.getMeasuredWidth(), getPaddingTop(), r-l - getPaddingRight(),
				getPaddingTop() + this.itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int totalWidth = 0;
		int totalHeight = 0;
		
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int allowedWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;

		measureChildWithMargins(itemsLayout, widthMeasureSpec, 0, heightMeasureSpec,
				0);
		int itemsWidth = itemsLayout.getMeasuredWidth();
		int itemsHeight = itemsLayout.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		
		measureChildWithMargins(labelView, widthMeasureSpec, 0, heightMeasureSpec,
				0);
		int labelWidth = labelView.getMeasuredWidth();
		int maxWidth = allowedWidth / 2;
		// With spec size 400 and padding 20 on each side, allowedWidth is 360 and maxWidth 180.
		// Label 250 and items 220: the label is remeasured with 180 used, leaving it 400-40-180 =
		// 180, and the items get what remains beside it. Label 100: the items are measured with
		// 100 used, leaving them 260. Label 250 and items 120: the label is measured with 120 used
		// and gets 240.
		if ((itemsWidth >= maxWidth && labelWidth >= maxWidth)) {
			// Begge tekster er for lange tekster
			measureChildWithMargins(labelView, widthMeasureSpec, maxWidth, heightMeasureSpec,
					0);
			labelWidth = labelView.getMeasuredWidth();
			measureChildWithMargins(itemsLayout, widthMeasureSpec, labelWidth, heightMeasureSpec,
					0);
			itemsWidth = itemsLayout.getMeasuredWidth();
			itemsHeight = itemsLayout.getMeasuredHeight();
			
		} else if (labelWidth <= maxWidth) {
			// Label er kort
			measureChildWithMargins(labelView, widthMeasureSpec, labelWidth, heightMeasureSpec,
			0);
			labelWidth = labelView.getMeasuredWidth();
			measureChildWithMargins(itemsLayout, widthMeasureSpec, labelWidth, heightMeasureSpec,
			0);
			itemsWidth = itemsLayout.getMeasuredWidth();
		} else if (itemsWidth <= maxWidth) {
			measureChildWithMargins(labelView, widthMeasureSpec, itemsWidth, heightMeasureSpec,
			0);
		}
			
		totalHeight = Math.max(itemsHeight, labelView.getMeasuredHeight());
	
		totalWidth = labelView.getMeasuredWidth() + itemsWidth + horizontalPadding;
		setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec),
				resolveSize(totalHeight, heightMeasureSpec));
	}

	/*
	 * @see android.view.View#getContentDescription()
	 */
	@Override
	public CharSequence getContentDescription() {
		// Rebuilt on each call and stored with setContentDescription before super returns it.
		// Label "Balance" with undescribed items "100" and "200" gives "Balance 100\n200\n"; an
		// item's own description replaces its text.
		StringBuilder desc = new StringBuilder();
		if(!TextUtils.isEmpty(labelView.getText())) {
			desc.append(labelView.getText()).append(" ");
		}
		for(int i=0;i<itemsLayout.getChildCount();i++) {
			desc.append(itemsLayout.getChildAt(i).getContentDescription() != null ? itemsLayout.getChildAt(i).getContentDescription() : ((ItemTextView)itemsLayout.getChildAt(i)).getText())
			.append("\n");
		}
		Log.d("SHB", "SummaryTextView - set content description: " + desc.toString());
		setContentDescription(desc.toString());
		return super.getContentDescription();
	}
	
	public void setLabelTextAndDescription(CharSequence label, CharSequence descText) {
		labelView.setText(label);
		labelView.setContentDescription(descText);
    }

	public void setLabel(CharSequence label) {
		// Passing null clears any description set before.
		setLabelTextAndDescription(label, null);
		
    }
	

}
