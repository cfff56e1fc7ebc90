/*
 * Holds the navigation action ids of the analytics log screens as constants: a default action plus
 * three moves, log to entry, log to log details and entry to entry details.
 */
package resources;

/**
 * Navigation action ids of the analytics debug screens.
 */
public final class ActionIds
{
	public static final int actionMobiAnalyticsLogFragmentDefault = R.id.action_mobiAnalyticsLogFragment_default;
	public static final int actionMobiAnalyticsLogFragmentToMobiAnalyticsEntryFragment = R.id.action_mobiAnalyticsLogFragment_to_mobiAnalyticsEntryFragment;
	public static final int actionMobiAnalyticsLogFragmentToMobiAnalyticsLogDetailsFragment = R.id.action_mobiAnalyticsLogFragment_to_mobiAnalyticsLogDetailsFragment;
	public static final int actionMobiAnalyticsEntryFragmentToMobiAnalyticsEntryDetailsFragment = R.id.action_mobiAnalyticsEntryFragment_to_mobiAnalyticsEntryDetailsFragment;
}
