package app.hints;

/**
 * String resource ids of the start page's widget list.
 */
public final class WidgetStrings
{
	public static final int startPageTitle = R.string.startpage_title;
}
