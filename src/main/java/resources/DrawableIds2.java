package resources;

/** Drawable ids of the activation screens. */
public final class DrawableIds2
{
	public static final int animatedIcon = R.drawable.activation_receipt_icon;
}
