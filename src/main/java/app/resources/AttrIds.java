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
}
