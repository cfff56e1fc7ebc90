package res;

/**
 * Layout resource ids of the funds rows.
 */
public final class Layouts
{
	public static final int falafelButton = R.layout.falafel_button;
}
