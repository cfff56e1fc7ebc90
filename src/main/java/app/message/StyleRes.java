/*
 * Style and theme resource ids, passed as a style, a text appearance or a dialog theme.
 */
package app.message;

/**
 * Style and theme resource ids.
 */
public final class StyleRes
{
	/**
	 * Field names follow no single rule: version_text_appearance holds VersionTextAppearance,
	 * while AlertDialogTheme keeps the style's name.
	 */
	public static final int version_text_appearance = R.style.VersionTextAppearance;
	public static final int section_text = R.style.SectionText;
	public static final int q = R.style.HBTextButtonQ;
	public static final int progressDialogTheme = R.style.ProgressDialogTheme;
	public static final int progressDialogStyle = R.style.ProgressDialogStyle;
	public static final int n = R.style.GroupHeadingN;
	public static final int bodyText = R.style.BodyText;
	public static final int AlertDialogTheme = R.style.AlertDialogTheme;
	public static final int o = R.style.SummaryAmountViewO;
	public static final int l = R.style.HBTextViewL;
	public static final int m = R.style.HBTextViewM;
}
