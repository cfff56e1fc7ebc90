package res;

/**
 * String resource ids of the funds screens.
 */
public final class FundsStrings
{
	public static final int expandedText = R.string.funds_expanded;
	public static final int collapsedText = R.string.funds_collapsed;
}
