/*
 * Collects the funds screens' string ids as constants; ok and cancel point at the Android
 * framework's own strings, the rest at this module's R.
 */
package res;

/**
 * String resource ids of the funds screens.
 */
public final class FundsStrings
{
	public static final int expandedText = R.string.funds_expanded;
	public static final int collapsedText = R.string.funds_collapsed;
	public static final int ok = android.R.string.ok;
	public static final int cancel = android.R.string.cancel;
	public static final int search_collapse = R.string.abc_toolbar_collapse_description;
	public static final int ERROR_TITLE = R.string.form_validation_title;
	public static final int ERROR_MESSAGE = R.string.form_validation_message;
}
