/*
 * Names dimension resource ids of this package's R. Each value is an id, not a size: convert it
 * with Resources.getDimensionPixelSize or getDimension before using it as pixels.
 */
package app.message;

/**
 * Dimension resource ids of the classic (View based) screens.
 */
public final class DimenRes
{
	public static final int section_spacing = R.dimen.section_spacing;
	public static final int small_spacing = R.dimen.small_spacing;
	public static final int n = R.dimen.shb_view_n;
	public static final int labelSize = R.dimen.key_label_size;
	public static final int keyTextSize = R.dimen.key_text_size;
	public static final int u = R.dimen.clearable_edit_text_u;
	public static final int shb_background_radius = R.dimen.shb_background_radius;
	public static final int section_side_margin = R.dimen.section_side_margin;
	public static final int section_elevation = R.dimen.section_elevation;
	/**
	 * HINT_ARROW_WIDTH and HINT_ARROW_HEIGHT hold two separate resources, hint_arrow_width and
	 * hint_arrow_height.
	 */
	public static final int HINT_ARROW_WIDTH = R.dimen.hint_arrow_width;
	public static final int HINT_ARROW_HEIGHT = R.dimen.hint_arrow_height;
	public static final int x = R.dimen.space_x;
	public static final int version_padding_end = R.dimen.version_padding_end;
	public static final int s = R.dimen.hb_text_button_s;
	public static final int m = R.dimen.hb_text_button_m;
	public static final int keyOffset = R.dimen.key_offset;
	/**
	 * elevation holds flow_summary_elevation. section_elevation and HINT_ELEVATION, which holds
	 * hint_popup_elevation, are separate resources.
	 */
	public static final int elevation = R.dimen.flow_summary_elevation;
	public static final int divider_height = R.dimen.divider_height;
	public static final int bodyTextOffset = R.dimen.body_text_offset;
	public static final int actionLabelSize = R.dimen.action_label_size;
	public static final int HINT_ELEVATION = R.dimen.hint_popup_elevation;
	/**
	 * mediumSpace and smallSpace point at medium_space and small_space. space_medium and
	 * space_small below point at different resources, space_medium and space_small.
	 */
	public static final int mediumSpace = R.dimen.medium_space;
	public static final int smallSpace = R.dimen.small_space;
	public static final int p = R.dimen.p;
	public static final int t = R.dimen.t;
	public static final int v = R.dimen.v;
	public static final int space_medium = R.dimen.space_medium;
	public static final int space_small = R.dimen.space_small;
	public static final int o = R.dimen.o;
	public static final int shb_minimum_interactive_height = R.dimen.shb_minimum_interactive_height;
}
