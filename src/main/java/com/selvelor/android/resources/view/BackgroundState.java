package com.selvelor.android.resources.view;

import android.widget.ListAdapter;

/**
 * An enum that computed from a collection item and its neighbors, giving inforomation on which state a view should enter.
 */
public enum BackgroundState {

	/**
	 * For items that are not grouped together with other items.
	 */
	SINGLE(android.R.attr.state_single),

	/**
	 * For items that are grouped together, but the first of the group.
	 */
	FIRST(android.R.attr.state_first),

	/**
	 * For items that are grouped together, but are not the first or last of the group.
	 */
	MIDDLE(android.R.attr.state_middle),

	/**
	 * For items that are grouped together, but are the last of the group.
	 */
	LAST(android.R.attr.state_last);

	/**
	 * The android state attribute merged into the drawable state of views in this position.
	 */
	private final int stateAttr;

	private BackgroundState(int stateAttr) {
		this.stateAttr = stateAttr;
	}

	private static BackgroundState resolveState(ListAdapter adapter, int containerPosition, int viewType, boolean isCyclic, int[] disabledTypes) {
		// -1 marks a missing neighbor at either end of the adapter.
		int prevType = -1;
		if (containerPosition > 0) {
			prevType = adapter.getItemViewType(containerPosition - 1);
			if ((disabledTypes != null) && (disabledTypes.length > 0)) {
				for (int currentDisabled : disabledTypes) {
					if (prevType == currentDisabled) {
						// A neighbor of a disabled type counts as the same type, so disabled items
						// do not split a group.
						prevType = viewType;
						break;
					}
				}
			}
		}
		int nextType = -1;
		if (containerPosition < (adapter.getCount() - 1)) {
			nextType = adapter.getItemViewType(containerPosition + 1);
			if ((disabledTypes != null) && (disabledTypes.length > 0)) {
				for (int currentDisabled : disabledTypes) {
					if (nextType == currentDisabled) {
						nextType = viewType;
						break;
					}
				}
			}
		}

		// Example with types A, A, B, not cyclic: position 0 is FIRST, position 1 is LAST and
		// position 2 is SINGLE. Cyclic turns an isolated item into LAST and a group start into
		// MIDDLE.
		if ((prevType != viewType) && (nextType != viewType)) {
			return (isCyclic) ? LAST : SINGLE;
		}

		if ((prevType == viewType) && (nextType == viewType)) {
			return MIDDLE;
		}

		return (prevType != viewType) ? ((isCyclic) ? MIDDLE : FIRST) : ((nextType != viewType) ? LAST : SINGLE);
	}

	/**
	 * Resolves the background state to use for the view at the specified position.
	 *
	 * @param adapter adapter that generates the view and determines the measure for this view
	 * @param containerPosition the position of the view within the container
	 * @return the style that represents where in the grouped set of views the view is located.
	 */
	public static BackgroundState forPosition(ListAdapter adapter, int containerPosition) {
		// The item's own view type is used, so grouping follows runs of the same type.
		return forViewType(adapter, containerPosition, adapter.getItemViewType(containerPosition));
	}

	/**
	 * Resolves the background state to use for the view at the specified position.
	 *
	 * @param adapter adapter that generates the view and determines the measure for this view
	 * @param containerPosition the position of the view within the container
	 * @param viewType the view type to test for
	 * @return the style that represents where in the grouped set of views the view is located.
	 */
	public static BackgroundState forViewType(ListAdapter adapter, int containerPosition, int viewType) {
		return forViewTypeCyclic(adapter, containerPosition, viewType, false);
	}

	/**
	 * Resolves the background state to use for the view at the specified position.
	 *
	 * @param adapter adapter that generates the view and determines the measure for this view
	 * @param containerPosition the position of the view within the container
	 * @param viewType the view type to test for
	 * @param isCyclic the property specifying whether the container is considered to be cyclic
	 * @return the style that represents where in the grouped set of views the view is located.
	 */
	public static BackgroundState forViewTypeCyclic(ListAdapter adapter, int containerPosition, int viewType, boolean isCyclic) {
		// No disabled types are passed, so the public resolvers never join groups across other
		// types.
		return resolveState(adapter, containerPosition, viewType, isCyclic, null);
	}

	/**
	 * Gets the drawable state attribute represented by this background state.
	 *
	 * @return the resource identifier of a state attribute
	 */
	public int getStateAttr() {
		return stateAttr;
	}
}
