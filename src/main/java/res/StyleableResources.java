/*
 * Exposes the styleable arrays and attribute indices of the style guide views. Each int[] lists
 * the attributes a view passes to obtainStyledAttributes; each int is an index into the TypedArray
 * that call returns and is valid only with its own array. A view reads SGAIconView_iconSize from a
 * TypedArray obtained with SGAIconView, never with another array.
 */
package res;

/**
 * Styleable attribute arrays and indices of the style guide views.
 */
public final class StyleableResources
{
	/**
	 * The key indices pair with keyAttrs below, which holds the Key array they index.
	 */
	public static final int keyText = R.styleable.Key_keyText;
	public static final int keyResId = R.styleable.Key_keyResId;
	public static final int keyIcon = R.styleable.Key_keyIcon;
	public static final int keyDescription = R.styleable.Key_keyDescription;
	public static final int keyCode = R.styleable.Key_keyCode;
	public static final int[] keyAttrs = R.styleable.Key;
	/**
	 * SGAIconView_iconSize names the sgaIconSize attribute; the field drops the prefix, while the
	 * index stays that of the attribute.
	 */
	public static final int SGAIconView_iconSize = R.styleable.SGAIconView_sgaIconSize;
	public static final int SGAIconView_customIconWidth = R.styleable.SGAIconView_customIconWidth;
	public static final int SGAIconView_customIconHeight = R.styleable.SGAIconView_customIconHeight;
	public static final int[] SGAIconView = R.styleable.SGAIconView;
	/**
	 * SGBaseComposeView's two indices, shapePosition and compact, belong to the array after them.
	 */
	public static final int SGBaseComposeView_shapePosition = R.styleable.SGBaseComposeView_shapePosition;
	public static final int SGBaseComposeView_compact = R.styleable.SGBaseComposeView_compact;
	public static final int[] SGBaseComposeView = R.styleable.SGBaseComposeView;
	public static final int[] SGInput2View = R.styleable.SGInput2View;
	/**
	 * label through inputType carry no array prefix but index only into SGInput2View; the android_
	 * ones read framework attributes such as contentDescription through that same array.
	 */
	public static final int label = R.styleable.SGInput2View_label;
	public static final int contentDescription = R.styleable.SGInput2View_android_contentDescription;
	public static final int maxLines = R.styleable.SGInput2View_android_maxLines;
	public static final int maxLength = R.styleable.SGInput2View_android_maxLength;
	public static final int decimalSeparator = R.styleable.SGInput2View_decimalSeparator;
	public static final int inputType = R.styleable.SGInput2View_sgInputType;
	/**
	 * SGAButton_type indexes the SGAButton array above it.
	 */
	public static final int[] SGAButton = R.styleable.SGAButton;
	public static final int SGAButton_type = R.styleable.SGAButton_type;
	/**
	 * SeekBar and SliderView are separate arrays: SeekBar_sv_min and SliderView_min are different
	 * indices and cannot stand in for each other.
	 */
	public static final int[] SeekBar = R.styleable.SeekBar;
	public static final int SeekBar_sv_min = R.styleable.SeekBar_sv_min;
	public static final int SeekBar_sv_max = R.styleable.SeekBar_sv_max;
	public static final int SeekBar_sv_value = R.styleable.SeekBar_sv_value;
	public static final int SeekBar_sv_step = R.styleable.SeekBar_sv_step;
	public static final int SeekBar_sv_showLabel = R.styleable.SeekBar_sv_showLabel;
	public static final int SeekBar_sv_unit = R.styleable.SeekBar_sv_unit;
	public static final int SeekBar_sv_colorRes = R.styleable.SeekBar_sv_colorRes;
	public static final int SeekBar_sv_showPercentage = R.styleable.SeekBar_sv_showPercentage;
	public static final int[] SliderView = R.styleable.SliderView;
	public static final int SliderView_value = R.styleable.SliderView_value;
	public static final int SliderView_min = R.styleable.SliderView_min;
	public static final int SliderView_max = R.styleable.SliderView_max;
	public static final int SliderView_lowerLimit = R.styleable.SliderView_lowerLimit;
	public static final int SliderView_upperLimit = R.styleable.SliderView_upperLimit;
	public static final int SliderView_step = R.styleable.SliderView_step;
	public static final int SliderView_unit = R.styleable.SliderView_unit;
	public static final int SliderView_decimals = R.styleable.SliderView_decimals;
	public static final int SliderView_labelVisible = R.styleable.SliderView_labelVisible;
	public static final int SliderView_showPercentage = R.styleable.SliderView_showPercentage;
}
