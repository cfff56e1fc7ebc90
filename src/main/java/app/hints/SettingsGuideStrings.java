package app.hints;

/**
 * String resource ids of the settings hint shown over the bottom navigation.
 */
public final class SettingsGuideStrings
{
	public static final int TEXT = R.string.settings_guide_text;
	public static final int LABEL = R.string.settings_guide_label;
	public static final int LATER_BUTTON = R.string.settings_guide_later;
	public static final int NOW_BUTTON = R.string.settings_guide_now;
}
