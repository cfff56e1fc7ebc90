package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class DrawableIds
{
	/**
	 * 0x7f020021 is 2130837537: 0x7f000000 plus 0x020000 plus 33.
	 */
	public static final int drawable7f020021 = 2130837537;
	public static final int drawable7f020022 = 2130837538;
}
