package resources;

/**
 * Drawable resource ids of the info layer images.
 */
public final class InfoLayerDrawables
{
	public static final int NOTIFICATION_WARNING_IMAGE = R.drawable.info_layer_notification_warning;
	public static final int SAMSUNG_PAY_IMAGE = R.drawable.info_layer_samsung_pay;
	public static final int PUSH_IMAGE = R.drawable.info_layer_push;
	public static final int CHAT_IMAGE = R.drawable.info_layer_chat;
}
