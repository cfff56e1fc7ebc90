package app.resources;

/**
 * Colour resource ids of the SAML link items.
 */
public final class Colors
{
	public static final int samlLinkIconTint = R.color.saml_link_icon_tint;
	public static final int lastShortcut = R.color.last_shortcut;
}
