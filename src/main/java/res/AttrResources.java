package res;

/**
 * Theme attribute ids of the style guide views.
 */
public final class AttrResources
{
	public static final int sgaTextViewStyle = R.attr.sgaTextViewStyle;
}
