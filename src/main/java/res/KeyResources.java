package res;

/**
 * Text appearance style ids of the numpad keys.
 */
public final class KeyResources
{
	public static final int digitKey = R.style.NumpadDigitKey;
	public static final int deleteKey = R.style.NumpadDeleteKey;
}
