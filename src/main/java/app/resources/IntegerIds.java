package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class IntegerIds
{
	/**
	 * 0x7f050008 = 2130706432 + 327680 + 8 = 2131034120.
	 */
	public static final int integer7f050008 = 2131034120;
	public static final int featureEnabled = R.bool.feature_enabled;
}
