/*
 * Gap view that is never drawn: it switches itself to invisible if created visible, and measures
 * to its suggested minimum size limited by the parent's spec. Factories give it a fixed height
 * from a dimension resource, using list layout params.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import app.message.DimenRes;

public final class Space extends View {
	
	public Space(Context context) {
		this(context, null);
	}

	public Space(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Space(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Only VISIBLE is changed, so a GONE set in XML survives and the view still collapses.
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveDimension(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveDimension(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
	
	/**
	 * Examples: desired 0 with AT_MOST 100 gives 0, EXACTLY 48 gives 48, and UNSPECIFIED keeps the
	 * desired size.
	 */
	private static int resolveDimension(int desiredSize, int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		switch (mode) {
		case MeasureSpec.EXACTLY:
			desiredSize = size;
			break;
		case MeasureSpec.AT_MOST:
			desiredSize = Math.min(desiredSize, size);
			break;
		}
		return desiredSize;
	}

	/**
	 * Creates a space with given height
	 */
	public static Space createWithHeight(Context context, int heightResId) {
		Space space = new Space(context);
		// AbsListView.LayoutParams with width 0 lets the space be used as a list item; its height
		// comes from the dimension in pixels.
		space.setLayoutParams(new AbsListView.LayoutParams(0, context.getResources().getDimensionPixelSize(heightResId)));
		return space;
	}
	
	public static Space createDefault(Context context) {
		return createWithHeight(context, DimenRes.x);
	}
}
