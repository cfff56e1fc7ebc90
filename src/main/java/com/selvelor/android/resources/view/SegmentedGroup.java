/*
 * Lays out children as a horizontal row of equal-width segments. As each child is added, it is
 * given a grouped background state, and so is the child before it, so the first, middle and last
 * segments can be drawn differently.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.core.view.ViewCompat;

import app.message.DimenRes;

/**
 * A class that combines multiple buttons into a horizontal group of equally wide segments.
 */
public class SegmentedGroup extends RadioGroup {

	public SegmentedGroup(Context context) {
		this(context, null);
	}

	/**
	 * Only views that implement BackgroundStateAware receive a state; other children are left
	 * unchanged.
	 */
	private static void applyState(View view, BackgroundState state) {
		if (view instanceof BackgroundStateAware) {
			((BackgroundStateAware) view).setBackgroundState(state);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// States are chosen from the child count before the add. For example, with two children
		// already added, the old last child becomes MIDDLE and the new one LAST, giving FIRST,
		// MIDDLE, LAST.
		int count = getChildCount();
		if (count == 0) {
			applyState(child, BackgroundState.SINGLE);
		} else {
			View last = getChildAt(count - 1);
			if (count == 1) {
				applyState(last, BackgroundState.FIRST);
				applyState(child, BackgroundState.LAST);
			} else if (count > 1) {
				applyState(last, BackgroundState.MIDDLE);
				applyState(child, BackgroundState.LAST);
			}
		}

		setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));

		// The cast requires RadioGroup layout params. A width of 0 with weight 1 splits the row
		// width equally among all children.
		LayoutParams lp = (LayoutParams) params;
		lp.width = 0;
		lp.height = LayoutParams.MATCH_PARENT;
		lp.weight = 1;
		super.addView(child, index, params);
	}

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		ViewCompat.setElevation(this, getContext().getResources().getDimensionPixelOffset(DimenRes.n));
	}
}
