package resources;

/**
 * XML keyboard layout ids of the custom keyboard.
 */
public final class KeyboardLayouts
{
	public static final int randomNumberSignKeyboard = R.xml.random_number_sign_keyboard;
	public static final int randomNumberLoginKeyboard = R.xml.random_number_login_keyboard;
	public static final int randomNumberKeyboard = R.xml.random_number_keyboard;
	public static final int numberKeyboard = R.xml.number_keyboard;
}
