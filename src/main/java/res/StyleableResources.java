package res;

/**
 * Styleable attribute arrays and indices of the style guide views.
 */
public final class StyleableResources
{
	public static final int keyText = R.styleable.Key_keyText;
	public static final int keyResId = R.styleable.Key_keyResId;
	public static final int keyIcon = R.styleable.Key_keyIcon;
	public static final int keyDescription = R.styleable.Key_keyDescription;
	public static final int keyCode = R.styleable.Key_keyCode;
	public static final int[] keyAttrs = R.styleable.Key;
	public static final int SGAIconView_iconSize = R.styleable.SGAIconView_sgaIconSize;
	public static final int SGAIconView_customIconWidth = R.styleable.SGAIconView_customIconWidth;
	public static final int SGAIconView_customIconHeight = R.styleable.SGAIconView_customIconHeight;
	public static final int[] SGAIconView = R.styleable.SGAIconView;
	public static final int SGBaseComposeView_shapePosition = R.styleable.SGBaseComposeView_shapePosition;
	public static final int SGBaseComposeView_compact = R.styleable.SGBaseComposeView_compact;
	public static final int[] SGBaseComposeView = R.styleable.SGBaseComposeView;
}
