package app.resources;

// The signing receipt's indicator icons: OK, continue and any other indicator.
public final class ReceiptDrawables
{
	public static final int okClickIcon = R.drawable.success_icon;
	public static final int continueIcon = R.drawable.receipt_continue_icon;
	public static final int defaultIcon = R.drawable.receipt_default_icon;
}
