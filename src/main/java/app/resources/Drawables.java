package app.resources;

/**
 * Drawable resource ids of the SAML link items.
 */
public final class Drawables
{
	public static final int verificationIcon = R.drawable.verification_icon;
	public static final int samlLinkIcon = R.drawable.saml_link_icon;
}
