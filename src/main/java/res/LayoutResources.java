/*
 * Constants for the numpad's key layout XML files, one per input kind: PIN, whole, negative or
 * decimal numbers, most in a plain and a Nav form, plus a decimal form with a dot key.
 */
package res;

/**
 * XML resource ids of the numpad key layouts.
 */
public final class LayoutResources
{
	public static final int pinInput = R.xml.numpad_pin_input;
	public static final int numberNavInput = R.xml.numpad_number_nav_input;
	public static final int numberInput = R.xml.numpad_number_input;
	public static final int negativeNumberNavInput = R.xml.numpad_negative_number_nav_input;
	public static final int negativeNumberInput = R.xml.numpad_negative_number_input;
	public static final int decimalNumberWithDotInput = R.xml.numpad_decimal_number_with_dot_input;
	public static final int decimalNumberNavInput = R.xml.numpad_decimal_number_nav_input;
	public static final int decimalNumberInput = R.xml.numpad_decimal_number_input;
}
