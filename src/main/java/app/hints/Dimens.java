package app.hints;

/**
 * Dimension resource ids of the start page hints and widgets.
 */
public final class Dimens
{
	public static final int elevation = R.dimen.hint_elevation;
	public static final int widgetSpacing = R.dimen.widget_spacing;
}
