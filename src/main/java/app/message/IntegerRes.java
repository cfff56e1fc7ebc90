package app.message;

/**
 * Integer resource ids.
 */
public final class IntegerRes
{
	public static final int default_map_zoom = R.integer.default_map_zoom;
}
