package app.hints;

/**
 * Dimension resource ids of the hint bubbles.
 */
public final class HintDimensions
{
	public static final int PADDING_HORIZONTAL = R.dimen.hint_padding_horizontal;
	public static final int PADDING_VERTICAL = R.dimen.hint_padding_vertical;
}
