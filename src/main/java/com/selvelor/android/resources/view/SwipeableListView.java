package com.selvelor.android.resources.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that cooperates with SwipeOutLayout to make views slide back when scrolling stops.
 */
public class SwipeableListView extends ListView {
	public SwipeableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Installing another scroll listener later replaces this one, and the slide-back then
		// stops.
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Slide back the current swipe layout, if any, once scrolling stops.
					SwipeOutLayout parent = SwipeOutLayout.instance;
					if (parent != null) {
						parent.animateSlideBack();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Empty on purpose.
			}
		});
	}
}
