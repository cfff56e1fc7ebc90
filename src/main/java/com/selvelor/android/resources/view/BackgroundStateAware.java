package com.selvelor.android.resources.view;

/**
 * A view which makes use of the BackgroundStateDelegate and supports the setting of a BackgroundState.
 */
public interface BackgroundStateAware
{
	/**
	 * A null state is merged as SINGLE by BackgroundStateDelegate.
	 */
	public void setBackgroundState(BackgroundState state);
}
