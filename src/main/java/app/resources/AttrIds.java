package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class AttrIds
{
	/**
	 * 0x7f15014a = 0x7f150000 (2132082688) plus 0x14a (330) = 2132083018.
	 */
	public static final int attr7f15014a = 2132083018;
	public static final int attr7f150368 = 2132083560;
}
