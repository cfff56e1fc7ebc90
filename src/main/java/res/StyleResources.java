package res;

/**
 * Style resource ids of the style guide views.
 */
public final class StyleResources
{
	public static final int toolbarTextAppearance = R.style.ToolbarTextAppearance;
	public static final int toolbarPopupTheme = R.style.ToolbarPopupTheme;
	public static final int badgeTextAppearance = R.style.BadgeTextAppearance;
	public static final int buttonTextAppearance = R.style.ButtonTextAppearance;
}
