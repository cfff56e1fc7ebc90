package resources;

/**
 * Navigation destination and action ids.
 */
public final class NavIds
{
	public static final int bankIdStart = R.id.bankIdStart;
}
