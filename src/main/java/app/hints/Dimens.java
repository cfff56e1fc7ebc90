package app.hints;

/**
 * Dimension resource ids of the start page hints and widgets.
 */
public final class Dimens
{
	public static final int elevation = R.dimen.hint_elevation;
	public static final int widgetSpacing = R.dimen.widget_spacing;
	public static final int buttonTextWidth = R.dimen.button_text_width;
	public static final int shortcutPaddingBottom = R.dimen.shortcut_padding_bottom;
	public static final int shortcutPaddingTop = R.dimen.shortcut_padding_top;
}
