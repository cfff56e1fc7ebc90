package app.resources;

/** Icons of the BankID order screens. */
public final class IconIds
{
	public static final int qrCodeIcon = R.drawable.qr_code_icon;
	public static final int successIcon = R.drawable.success_icon;
}
