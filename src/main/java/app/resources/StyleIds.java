/*
 * Collects style resource ids for text, headings, amounts and summaries. All but one literal are
 * copied from R, and each can be passed wherever a style or text appearance id is expected.
 */
package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class StyleIds
{
	/**
	 * 0x7f120001 equals 2130706432 + 18 × 65536 + 1, that is 2130706432 + 1179648 + 1 =
	 * 2131886081.
	 */
	public static final int style7f120001 = 2131886081;
	public static final int p = R.style.SHBTextViewP;
	public static final int f = R.style.GroupHeadingF;
	public static final int e = R.style.SHBEditTextE;
	public static final int b = R.style.SHBCheckBoxB;
	public static final int valueTextStyle = R.style.ValueTextStyle;
	public static final int specialTextStyle = R.style.SpecialTextStyle;
	public static final int sectionHeading = R.style.SectionHeading;
	public static final int secondarySectionHeading = R.style.SecondarySectionHeading;
	public static final int pageHeading = R.style.PageHeading;
	public static final int labelTextStyle = R.style.LabelTextStyle;
	public static final int iconTextStyle = R.style.IconTextStyle;
	public static final int headerTextStyle = R.style.HeaderTextStyle;
	public static final int customViewPlaceholder = R.style.CustomViewPlaceholder;
	/**
	 * The positive, neutral and negative amount styles are three separate resources. Swapping one
	 * for another changes only the styling, not the id type.
	 */
	public static final int amountPositiveStyle = R.style.AmountPositiveStyle;
	public static final int amountNeutralStyle = R.style.AmountNeutralStyle;
	public static final int amountNegativeStyle = R.style.AmountNegativeStyle;
	/**
	 * One-letter fields such as a, d, h, n, o, s and t each map to one named style. Because the
	 * letter alone gives no hint, use the field shown here rather than guessing a letter.
	 */
	public static final int a = R.style.BadgeTextViewA;
	public static final int d = R.style.DocumentItemViewD;
	public static final int h = R.style.PageHeadingViewH;
	public static final int headerTitle = R.style.HeaderTitle;
	public static final int n = R.style.CapsTextViewN;
	public static final int o = R.style.SummaryAmountLarge;
	public static final int s = R.style.SummaryViewText;
	public static final int summaryTextStyle = R.style.SummaryTextStyle;
	public static final int t = R.style.SummaryAmountCurrency;
}
