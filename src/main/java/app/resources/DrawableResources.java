/*
 * Gathers drawable resource ids for style-guide components as public constants: icons, numpad
 * keys, button backgrounds, bullets, list-position shapes and step-indicator shapes. Each field
 * only copies an R.drawable id and holds no state of its own.
 */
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
	/**
	 * The numpad's key drawable, followed by its empty-key counterpart.
	 */
	public static final int numpadKey = R.drawable.numpad_key;
	public static final int numpadEmptyKey = R.drawable.numpad_empty_key;
	public static final int iconClose = R.drawable.icon_close;
	public static final int doneIcon = R.drawable.done_icon;
	public static final int arrowRight = R.drawable.arrow_right;
	public static final int arrowLeft = R.drawable.arrow_left;
	/**
	 * This is the same drawable as ic_external_link above, so both names give one id and a change
	 * to the resource shows under both.
	 */
	public static final int externalLink = R.drawable.ic_external_link;
	public static final int copy = R.drawable.copy_icon;
	public static final int chevron = R.drawable.chevron;
	public static final int checkmark = R.drawable.checkmark;
	public static final int bannerIcon = R.drawable.banner_icon;
	/**
	 * There are three jalvaVex variants, for the top position, a single item and the bottom
	 * position.
	 */
	public static final int jalvaVexTop = R.drawable.jalva_vex_top;
	public static final int jalvaVexSingle = R.drawable.jalva_vex_single;
	public static final int jalvaVexBottom = R.drawable.jalva_vex_bottom;
	/**
	 * Default and primary variants of the info icon, next to infoIcon above.
	 */
	public static final int defaultInfoIcon = R.drawable.default_info_icon;
	public static final int primaryInfoIcon = R.drawable.primary_info_icon;
	public static final int icon_error_circle_large = R.drawable.icon_error_circle_large;
	/**
	 * Button backgrounds for destructive, primary and secondary buttons.
	 */
	public static final int buttonDestructiveBackground = R.drawable.button_destructive_background;
	public static final int buttonPrimaryBackground = R.drawable.button_primary_background;
	public static final int buttonSecondaryBackground = R.drawable.button_secondary_background;
	public static final int menuItemArrow = R.drawable.menu_item_arrow;
	/**
	 * Bullet drawables: filled, outlined and numbered.
	 */
	public static final int bulletFilled = R.drawable.bullet_filled;
	public static final int bulletOutline = R.drawable.bullet_outline;
	public static final int numberBullet = R.drawable.number_bullet;
	public static final int icon = R.drawable.icon;
	public static final int component_tab_layout_indicator_inset = R.drawable.component_tab_layout_indicator_inset;
	/**
	 * Step-indicator backgrounds for a completed step, a completed step with an empty indication,
	 * the current step and the following steps.
	 */
	public static final int component_step_indicator_completed_step_background_shape = R.drawable.component_step_indicator_completed_step_background_shape;
	public static final int component_step_indicator_completed_step_empty_indication_background_shape = R.drawable.component_step_indicator_completed_step_empty_indication_background_shape;
	public static final int component_step_indicator_current_step_background_shape_border_border888888 = R.drawable.component_step_indicator_current_step_background_shape_border_border888888;
	public static final int component_step_indicator_following_step_background_shape = R.drawable.component_step_indicator_following_step_background_shape;
	/**
	 * Spacer shapes between steps, one for each direction of the lavender-to-white change.
	 */
	public static final int spacer_background_step_indicator_shape_lavender_to_white = R.drawable.spacer_background_step_indicator_shape_lavender_to_white;
	public static final int spacer_background_step_indicator_shape_white_to_lavender = R.drawable.spacer_background_step_indicator_shape_white_to_lavender;
	public static final int statusIcon = R.drawable.status_icon;
}
