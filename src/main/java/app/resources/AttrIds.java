package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class AttrIds
{
	/**
	 * 0x7f15014a = 0x7f150000 (2132082688) plus 0x14a (330) = 2132083018.
	 */
	public static final int attr7f15014a = 2132083018;
	public static final int attr7f150368 = 2132083560;
	public static final int[] a = R.styleable.GroupHeadingView;
	public static final int b = R.styleable.GroupHeadingView_headingSubText;
	public static final int c = R.styleable.GroupHeadingView_headingText;
	public static final int d = R.styleable.GroupHeadingView_android_text;
	public static final int[] K0 = R.styleable.HBTextButton;
	public static final int L0 = R.styleable.HBTextButton_textButtonType;
	public static final int[] n3 = R.styleable.SHBTextStyle;
	public static final int o3 = R.styleable.SHBTextStyle_shbFontStyle;
	public static final int[] s3 = R.styleable.SHBTextAppearance;
	public static final int t3 = R.styleable.SHBTextAppearance_android_textAppearance;
	public static final int[] p3 = R.styleable.SHBTextView;
	public static final int q3 = R.styleable.SHBTextView_backgroundState;
	public static final int r3 = R.styleable.SHBTextView_shbFontStyle;
	public static final int[] InputTextView = R.styleable.InputTextView;
	public static final int InputTextView_android_imeOptions = R.styleable.InputTextView_android_imeOptions;
	public static final int InputTextView_android_enabled = R.styleable.InputTextView_android_enabled;
	public static final int InputTextView_allowEmpty = R.styleable.InputTextView_allowEmpty;
	public static final int InputTextView_android_maxLength = R.styleable.InputTextView_android_maxLength;
	public static final int InputTextView_decimalDigits = R.styleable.InputTextView_decimalDigits;
	public static final int InputTextView_skipValidation = R.styleable.InputTextView_skipValidation;
	public static final int InputTextView_android_inputType = R.styleable.InputTextView_android_inputType;
	public static final int InputTextView_android_nextFocusDown = R.styleable.InputTextView_android_nextFocusDown;
	public static final int[] LabeledView = R.styleable.LabeledView;
	public static final int LabeledView_labelText = R.styleable.LabeledView_labelText;
	public static final int LabeledView_valueText = R.styleable.LabeledView_valueText;
	public static final int LabeledView_hintText = R.styleable.LabeledView_hintText;
	public static final int LabeledView_specialText = R.styleable.LabeledView_specialText;
	public static final int LabeledView_showInfoButton = R.styleable.LabeledView_showInfoButton;
	public static final int LabeledView_infoText = R.styleable.LabeledView_infoText;
	public static final int LabeledView_errorText = R.styleable.LabeledView_errorText;
	public static final int BackgroundStateView_backgroundState = R.styleable.LabeledView_backgroundState;
	public static final int[] ButtonWithIcon = R.styleable.ButtonWithIcon;
	public static final int ButtonWithIcon_buttonDrawable = R.styleable.ButtonWithIcon_buttonDrawable;
	public static final int[] CompoundButton = R.styleable.LabeledCompoundView;
	public static final int CompoundButton_android_checked = R.styleable.LabeledCompoundView_android_checked;
	public static final int[] M = R.styleable.CircleIndicatorView;
	public static final int N = R.styleable.CircleIndicatorView_indicatorAnimator;
	public static final int O = R.styleable.CircleIndicatorView_indicatorAnimatorReverse;
	public static final int P = R.styleable.CircleIndicatorView_indicatorDrawable;
	public static final int Q = R.styleable.CircleIndicatorView_indicatorDrawableUnselected;
	public static final int R = R.styleable.CircleIndicatorView_indicatorGravity;
	public static final int S = R.styleable.CircleIndicatorView_indicatorMargin;
	public static final int T = R.styleable.CircleIndicatorView_indicatorSize;
	public static final int[] M0 = R.styleable.HBTextView;
	public static final int N0 = R.styleable.HBTextView_hbTextStyle;
	public static final int[] M3 = R.styleable.SummaryAmountView;
	public static final int N3 = R.styleable.SummaryAmountView_summaryLabel;
	public static final int O3 = R.styleable.SummaryAmountView_summaryAmount;
	public static final int P3 = R.styleable.SummaryAmountView_summaryAutoChangeState;
	public static final int Q3 = R.styleable.SummaryAmountView_summaryCurrency;
	public static final int[] u1 = R.styleable.AmountView;
	public static final int v1 = R.styleable.AmountView_amount;
	public static final int w1 = R.styleable.AmountView_currency;
	public static final int x1 = R.styleable.AmountView_amountAutoChangeState;
	public static final int[] V3 = R.styleable.SummaryView;
	public static final int W3 = R.styleable.SummaryView_summaryHeader;
	public static final int X3 = R.styleable.SummaryView_summaryHeaderLarge;
	public static final int Y3 = R.styleable.SummaryView_backgroundState;
	public static final int Z3 = R.styleable.SummaryView_summaryMode;
	public static final int[] itemTextView = R.styleable.ItemTextView;
	public static final int itemTextViewAutoChangeState = R.styleable.ItemTextView_itemAutoChangeState;
	public static final int[] summaryTextView = R.styleable.SummaryTextView;
	public static final int summaryTextViewLabel = R.styleable.SummaryTextView_summaryTextLabel;
	public static final int summaryTextViewValue = R.styleable.SummaryTextView_summaryTextValue;
	public static final int summaryTextViewAutoChangeState = R.styleable.SummaryTextView_summaryTextAutoChangeState;
	public static final int[] j4 = R.styleable.TextButtonView;
	public static final int k4 = R.styleable.TextButtonView_matchParentWidth;
	public static final int receiptTheme = R.style.ReceiptTheme;
}
