package app.resources;

/**
 * Drawable resource ids of the style guide components.
 */
public final class DrawableResources
{
	public static final int infoIcon = R.drawable.info_icon;
	public static final int successIcon = R.drawable.success_icon;
	public static final int ic_external_link = R.drawable.ic_external_link;
	public static final int documentIcon = R.drawable.document_icon;
	public static final int ExpandMore = R.drawable.expand_more;
	public static final int ExpandLess = R.drawable.expand_less;
	public static final int numpadKey = R.drawable.numpad_key;
	public static final int numpadEmptyKey = R.drawable.numpad_empty_key;
	public static final int iconClose = R.drawable.icon_close;
	public static final int doneIcon = R.drawable.done_icon;
	public static final int arrowRight = R.drawable.arrow_right;
	public static final int arrowLeft = R.drawable.arrow_left;
	public static final int externalLink = R.drawable.ic_external_link;
	public static final int copy = R.drawable.copy_icon;
	public static final int chevron = R.drawable.chevron;
	public static final int checkmark = R.drawable.checkmark;
	public static final int bannerIcon = R.drawable.banner_icon;
	public static final int jalvaVexTop = R.drawable.jalva_vex_top;
	public static final int jalvaVexSingle = R.drawable.jalva_vex_single;
	public static final int jalvaVexBottom = R.drawable.jalva_vex_bottom;
}
