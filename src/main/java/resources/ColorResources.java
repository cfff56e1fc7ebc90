package resources;

/**
 * Colour resource ids of the style guide components.
 */
public final class ColorResources
{
	public static final int bannerForeground = R.color.banner_foreground;
	public static final int teaserBlueText = R.color.teaser_blue_text;
	public static final int warningColor = R.color.warning_color;
	public static final int textDefault = R.color.text_default;
	public static final int teaserDefaultText = R.color.teaser_default_text;
	public static final int black = R.color.black;
	public static final int teaserDefaultIcon = R.color.teaser_default_icon;
	public static final int teaserDefaultBackground = R.color.teaser_default_background;
	public static final int teaserBlueBackground = R.color.teaser_blue_background;
	public static final int switchUncheckedTrack = R.color.switch_unchecked_track;
	public static final int switchUncheckedThumb = R.color.switch_unchecked_thumb;
	public static final int switchCheckedTrack = R.color.switch_checked_track;
	public static final int switchCheckedThumb = R.color.switch_checked_thumb;
	public static final int lightText = R.color.light_text;
	public static final int lightBackground = R.color.light_background;
	public static final int keyColorDefault = R.color.key_color_default;
	public static final int initialsTextColor = R.color.initials_text;
	public static final int infoBackground = R.color.info_background;
	public static final int horizontalLayout = R.color.horizontal_layout_text;
	public static final int defaultLayout = R.color.default_layout_text;
	public static final int cardThemeTransparent = R.color.card_theme_transparent;
	public static final int cardThemeDefault = R.color.card_theme_default;
	public static final int cardThemeBlue = R.color.card_theme_blue;
	public static final int info = R.color.info;
	public static final int warning = R.color.warning;
	public static final int link_text = R.color.link_text;
	public static final int infoGrey = R.color.info_grey;
	public static final int defaultText = R.color.text_default;
	public static final int DEFAULT_TINT = R.color.default_tint;
	public static final int CHEVRON_TINT = R.color.chevron_tint;
	public static final int PINK = R.color.pink;
	public static final int ORANGE = R.color.orange;
	public static final int GREEN = R.color.green;
	public static final int BLUE = R.color.blue;
	public static final int DEFAULT_TINT_COLOR = R.color.default_tint;
	public static final int DEFAULT_TEXT_COLOR = R.color.text_default;
	public static final int toolbarBackground = R.color.toolbar_background;
	public static final int transparentBackground = R.color.transparent_background;
	public static final int primaryBackground = R.color.primary_background;
	public static final int textInverse = R.color.text_inverse;
	public static final int toolbarContent = R.color.toolbar_content;
	public static final int toolbarBackgroundLight = R.color.toolbar_background_light;
	public static final int toolbarBackgroundDark = R.color.toolbar_background_dark;
	public static final int pinkContrast = R.color.pink_contrast;
	public static final int pink = R.color.pink;
	public static final int orange = R.color.orange;
	public static final int green = R.color.green;
	public static final int blue = R.color.blue;
	public static final int defaultBackground = R.color.default_background;
	public static final int notificationText = R.color.notification_text;
	public static final int notificationBackground = R.color.notification_background;
	public static final int textColor = R.color.text_default;
	public static final int labelEnabled = R.color.switch_label_enabled;
	public static final int labelDisabled = R.color.switch_label_disabled;
	public static final int subLabelEnabled = R.color.switch_sub_label_enabled;
}
