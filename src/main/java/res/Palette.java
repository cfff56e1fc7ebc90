package res;

/**
 * Colour resource ids of the checkbox label in its checked and unchecked states.
 */
public final class Palette
{
	public static final int checkedLabel = R.color.checkbox_checked_label;
	public static final int uncheckedLabel = R.color.checkbox_unchecked_label;
}
