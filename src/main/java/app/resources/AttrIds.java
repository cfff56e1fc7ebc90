/*
 * Collects resource constants for reading XML attributes through the Android styled-attribute API.
 * Most entries copy generated R values in groups. First comes an int[] styleable listing attribute
 * ids, which is passed to obtainStyledAttributes. Then come int indexes into the TypedArray that
 * call returns. An index only works against the nearest int[] declared before it. Two literal ids
 * stand apart from R, and the last field is a style id rather than attribute data.
 */
package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class AttrIds
{
	/**
	 * The literal equals the hexadecimal digits in its name: 0x7f15014a is 2130706432 + 0x15 ×
	 * 65536 + 0x14a, that is 2130706432 + 1376256 + 330 = 2132083018. Being a plain literal, it
	 * does not follow R when R is regenerated.
	 */
	public static final int attr7f15014a = 2132083018;
	/**
	 * Same scheme: 0x368 is 872, so 2130706432 + 1376256 + 872 = 2132083560.
	 */
	public static final int attr7f150368 = 2132083560;
	/**
	 * Assigning an array copies only the reference, so this field and R share one array object and
	 * writing an element changes it for every reader. b, c and d are positions in the TypedArray
	 * obtained with this array.
	 */
	public static final int[] a = app.resources.R.styleable.GroupHeadingView;
	public static final int b = app.resources.R.styleable.GroupHeadingView_headingSubText;
	public static final int c = app.resources.R.styleable.GroupHeadingView_headingText;
	/**
	 * android_text indexes a framework attribute inside the app's own styleable, so it is read
	 * from the same TypedArray as the two custom heading attributes.
	 */
	public static final int d = app.resources.R.styleable.GroupHeadingView_android_text;
	public static final int[] K0 = app.resources.R.styleable.HBTextButton;
	public static final int L0 = app.resources.R.styleable.HBTextButton_textButtonType;
	public static final int[] n3 = app.resources.R.styleable.SHBTextStyle;
	/**
	 * shbFontStyle also appears in SHBTextView as r3. The two indexes come from different arrays
	 * and need not be equal, so o3 must not be used on a TypedArray built from p3.
	 */
	public static final int o3 = app.resources.R.styleable.SHBTextStyle_shbFontStyle;
	public static final int[] s3 = app.resources.R.styleable.SHBTextAppearance;
	public static final int t3 = app.resources.R.styleable.SHBTextAppearance_android_textAppearance;
	public static final int[] p3 = app.resources.R.styleable.SHBTextView;
	public static final int q3 = app.resources.R.styleable.SHBTextView_backgroundState;
	public static final int r3 = app.resources.R.styleable.SHBTextView_shbFontStyle;
	/**
	 * Eight indexes follow, all resolved against this one array: five point at framework android
	 * attributes and three at custom ones.
	 */
	public static final int[] InputTextView = app.resources.R.styleable.InputTextView;
	public static final int InputTextView_android_imeOptions = app.resources.R.styleable.InputTextView_android_imeOptions;
	public static final int InputTextView_android_enabled = app.resources.R.styleable.InputTextView_android_enabled;
	public static final int InputTextView_allowEmpty = app.resources.R.styleable.InputTextView_allowEmpty;
	public static final int InputTextView_android_maxLength = app.resources.R.styleable.InputTextView_android_maxLength;
	public static final int InputTextView_decimalDigits = app.resources.R.styleable.InputTextView_decimalDigits;
	public static final int InputTextView_skipValidation = app.resources.R.styleable.InputTextView_skipValidation;
	public static final int InputTextView_android_inputType = app.resources.R.styleable.InputTextView_android_inputType;
	public static final int InputTextView_android_nextFocusDown = app.resources.R.styleable.InputTextView_android_nextFocusDown;
	public static final int[] LabeledView = app.resources.R.styleable.LabeledView;
	public static final int LabeledView_labelText = app.resources.R.styleable.LabeledView_labelText;
	public static final int LabeledView_valueText = app.resources.R.styleable.LabeledView_valueText;
	public static final int LabeledView_hintText = app.resources.R.styleable.LabeledView_hintText;
	public static final int LabeledView_specialText = app.resources.R.styleable.LabeledView_specialText;
	public static final int LabeledView_showInfoButton = app.resources.R.styleable.LabeledView_showInfoButton;
	public static final int LabeledView_infoText = app.resources.R.styleable.LabeledView_infoText;
	public static final int LabeledView_errorText = app.resources.R.styleable.LabeledView_errorText;
	/**
	 * This index is generated for LabeledView's styleable, so it applies to a TypedArray obtained
	 * with the LabeledView array.
	 */
	public static final int BackgroundStateView_backgroundState = app.resources.R.styleable.LabeledView_backgroundState;
	public static final int[] ButtonWithIcon = app.resources.R.styleable.ButtonWithIcon;
	public static final int ButtonWithIcon_buttonDrawable = app.resources.R.styleable.ButtonWithIcon_buttonDrawable;
	/**
	 * The field named CompoundButton holds the LabeledCompoundView array, and the checked index on
	 * the next line is resolved against that same array.
	 */
	public static final int[] CompoundButton = app.resources.R.styleable.LabeledCompoundView;
	public static final int CompoundButton_android_checked = app.resources.R.styleable.LabeledCompoundView_android_checked;
	public static final int[] M = app.resources.R.styleable.CircleIndicatorView;
	public static final int N = app.resources.R.styleable.CircleIndicatorView_indicatorAnimator;
	public static final int O = app.resources.R.styleable.CircleIndicatorView_indicatorAnimatorReverse;
	public static final int P = app.resources.R.styleable.CircleIndicatorView_indicatorDrawable;
	public static final int Q = app.resources.R.styleable.CircleIndicatorView_indicatorDrawableUnselected;
	/**
	 * This class declares an int field named R, and a field takes precedence over a type of the
	 * same name. A bare R.styleable inside this class would therefore resolve to this int, so
	 * every reference here must keep the full app.resources.R path.
	 */
	public static final int R = app.resources.R.styleable.CircleIndicatorView_indicatorGravity;
	public static final int S = app.resources.R.styleable.CircleIndicatorView_indicatorMargin;
	public static final int T = app.resources.R.styleable.CircleIndicatorView_indicatorSize;
	public static final int[] M0 = app.resources.R.styleable.HBTextView;
	public static final int N0 = app.resources.R.styleable.HBTextView_hbTextStyle;
	/**
	 * The letters N3 to Q3 echo N to T above, but these indexes belong to SummaryAmountView's
	 * array and are unrelated to the indicator ones.
	 */
	public static final int[] M3 = app.resources.R.styleable.SummaryAmountView;
	public static final int N3 = app.resources.R.styleable.SummaryAmountView_summaryLabel;
	public static final int O3 = app.resources.R.styleable.SummaryAmountView_summaryAmount;
	public static final int P3 = app.resources.R.styleable.SummaryAmountView_summaryAutoChangeState;
	public static final int Q3 = app.resources.R.styleable.SummaryAmountView_summaryCurrency;
	public static final int[] u1 = app.resources.R.styleable.AmountView;
	public static final int v1 = app.resources.R.styleable.AmountView_amount;
	public static final int w1 = app.resources.R.styleable.AmountView_currency;
	public static final int x1 = app.resources.R.styleable.AmountView_amountAutoChangeState;
	public static final int[] V3 = app.resources.R.styleable.SummaryView;
	public static final int W3 = app.resources.R.styleable.SummaryView_summaryHeader;
	public static final int X3 = app.resources.R.styleable.SummaryView_summaryHeaderLarge;
	/**
	 * SummaryView has its own backgroundState index, separate from q3 in SHBTextView and from the
	 * LabeledView one. Each view must read it through the constant paired with its own array.
	 */
	public static final int Y3 = app.resources.R.styleable.SummaryView_backgroundState;
	public static final int Z3 = app.resources.R.styleable.SummaryView_summaryMode;
	public static final int[] itemTextView = app.resources.R.styleable.ItemTextView;
	public static final int itemTextViewAutoChangeState = app.resources.R.styleable.ItemTextView_itemAutoChangeState;
	public static final int[] summaryTextView = app.resources.R.styleable.SummaryTextView;
	public static final int summaryTextViewLabel = app.resources.R.styleable.SummaryTextView_summaryTextLabel;
	public static final int summaryTextViewValue = app.resources.R.styleable.SummaryTextView_summaryTextValue;
	public static final int summaryTextViewAutoChangeState = app.resources.R.styleable.SummaryTextView_summaryTextAutoChangeState;
	public static final int[] j4 = app.resources.R.styleable.TextButtonView;
	public static final int k4 = app.resources.R.styleable.TextButtonView_matchParentWidth;
	/**
	 * Unlike every other field here, this is a style resource id, not styleable data. It serves as
	 * a theme or default style, not as an index.
	 */
	public static final int receiptTheme = app.resources.R.style.ReceiptTheme;
}
