package app.hints;

/**
 * String resource ids of the start page hints.
 */
public final class Strings
{
	public static final int statusMessageFallback = R.string.status_message_fallback;
	public static final int lastShortcutDescription = R.string.last_shortcut_description;
	public static final int shortcutDescription = R.string.shortcut_description;
}
