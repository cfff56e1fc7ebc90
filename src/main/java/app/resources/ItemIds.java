package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class ItemIds
{
	/**
	 * 0x7f0f0000 = 2130706432 + 983040, and its low 16 bits are zero.
	 */
	public static final int item7f0f0000 = 2131689472;
}
