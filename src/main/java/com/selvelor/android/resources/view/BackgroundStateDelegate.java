/*
 * Holds a background state for one view and splices that state's attribute into the view's
 * drawable state. setState stores the state and refreshes the view, so its drawable state is
 * rebuilt through mergeState.
 */
package com.selvelor.android.resources.view;

import android.view.View;

public class BackgroundStateDelegate
{
	private BackgroundState state;
	
	private final View view;

	public BackgroundStateDelegate(final View view)
	{
		this.view = view;
	}
	
	/**
	 * A null state, before any setState or after setState(null), becomes SINGLE here.
	 */
	private void ensureState()
	{
		if (this.state == null)
			this.state = BackgroundState.SINGLE;
	}
	
	public int[] mergeStates(final int[] drawableStates, final int[] statesToMerge)
	{
		ensureState();
		
		int[] result;
		int extraStates, resultLength;

		extraStates = statesToMerge != null ? statesToMerge.length : 0;
		
		// Allocating one slot more than the input guarantees at least one zero slot. The state
		// attribute goes into the first zero, and any extra states are copied right after it. For
		// example, {a, b, 0} with no extras gives {a, b, S, 0}.
		resultLength = drawableStates.length + extraStates
				             + 1;                            // slot for the background state
		result = new int[resultLength];
		System.arraycopy(drawableStates, 0, result, 0, drawableStates.length);
		for (int i = 0; i < resultLength; i++)
			if (result[i] == 0)
			{
				result[i] = this.state.getStateAttr();
				if (extraStates > 0)
					System.arraycopy(statesToMerge, 0, result, i + 1, statesToMerge.length);
				break;
			}
		
		return result;
	}

	public void setState(final BackgroundState state)
	{
		this.state = state;
		// triggers an onCreateDrawableState() call in the view
		this.view.refreshDrawableState(); 
	}

	public int[] mergeState(final int[] drawableState)
	{
		return mergeStates(drawableState, null);
	}
}
