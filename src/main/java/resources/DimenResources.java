package resources;

/**
 * Dimension resource ids of the style guide components.
 */
public final class DimenResources
{
	public static final int sectionSpacing = R.dimen.section_spacing;
	public static final int keyIconSpacing = R.dimen.key_icon_spacing;
	public static final int iconReferenceSize = R.dimen.icon_reference_size;
	public static final int cornerRadius = R.dimen.corner_radius;
	public static final int bannerIconSpacing = R.dimen.banner_icon_spacing;
	public static final int DEFAULT_SIZE = R.dimen.sized_list_item_default;
	public static final int icon_spacing = R.dimen.icon_spacing;
	public static final int ICON_SPACING = R.dimen.icon_spacing;
	public static final int icon_end_spacing = R.dimen.icon_end_spacing;
	public static final int iconStartPadding = R.dimen.icon_start_padding;
	public static final int badgeIconEndPadding = R.dimen.badge_icon_end_padding;
	public static final int DEFAULT = R.dimen.spacer_default;
	public static final int defaultPadding = R.dimen.default_padding;
	public static final int numpadKeyHeight = R.dimen.numpad_key_height;
	public static final int badgePaddingVertical = R.dimen.badge_padding_vertical;
	public static final int badgePaddingHorizontal = R.dimen.badge_padding_horizontal;
	public static final int badgeCornerRadius = R.dimen.badge_corner_radius;
	public static final int elevation = R.dimen.compose_view_elevation;
	public static final int jalvaVexSpacing = R.dimen.jalva_vex_spacing;
	public static final int switchStartPadding = R.dimen.switch_start_padding;
}
