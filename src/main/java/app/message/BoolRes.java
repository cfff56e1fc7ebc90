/*
 * Ids of two boolean resources, flag_enabled and crs_supported, from this package's R.
 */
package app.message;

/**
 * Boolean resource ids.
 */
public final class BoolRes
{
	public static final int flag_enabled = R.bool.flag_enabled;
	public static final int crs_supported = R.bool.crs_supported;
}
