package resources;

/** Icon drawable ids of the BankID activation screens. */
public final class IconIds
{
	public static final int iconPrimary = R.drawable.bankid_activation_card_reader_icon;
	public static final int iconSecondary = R.drawable.bankid_activation_notice_icon;
}
