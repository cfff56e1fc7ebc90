package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class StyleIds
{
	/**
	 * 0x7f120001 = 2131886080 + 1. Only the low 16 bits differ from the 0x7f12 base.
	 */
	public static final int style7f120001 = 2131886081;
}
