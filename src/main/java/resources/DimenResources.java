/*
 * Holds dimension resource ids of the style guide components as int constants. Each is an id, not
 * a size: callers turn it into pixels through Resources, for example getDimensionPixelSize, so the
 * value follows screen density and resource qualifiers. Several constants share one resource, and
 * some names differ from the resource they point at.
 */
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
	/**
	 * DEFAULT_SIZE points at sized_list_item_default, not at a resource of its own name.
	 */
	public static final int DEFAULT_SIZE = R.dimen.sized_list_item_default;
	/**
	 * icon_spacing, ICON_SPACING and iconSpacing below all hold R.dimen.icon_spacing, so changing
	 * that one resource moves all three.
	 */
	public static final int icon_spacing = R.dimen.icon_spacing;
	public static final int ICON_SPACING = R.dimen.icon_spacing;
	public static final int icon_end_spacing = R.dimen.icon_end_spacing;
	public static final int iconStartPadding = R.dimen.icon_start_padding;
	public static final int badgeIconEndPadding = R.dimen.badge_icon_end_padding;
	/**
	 * DEFAULT is the spacer_default resource, unrelated to DEFAULT_SIZE above.
	 */
	public static final int DEFAULT = R.dimen.spacer_default;
	public static final int defaultPadding = R.dimen.default_padding;
	public static final int numpadKeyHeight = R.dimen.numpad_key_height;
	/**
	 * The badge sizes are spread over this class: vertical and horizontal padding and corner
	 * radius here, badgePadding and badgeIconEndPadding elsewhere.
	 */
	public static final int badgePaddingVertical = R.dimen.badge_padding_vertical;
	public static final int badgePaddingHorizontal = R.dimen.badge_padding_horizontal;
	public static final int badgeCornerRadius = R.dimen.badge_corner_radius;
	/**
	 * elevation reads compose_view_elevation.
	 */
	public static final int elevation = R.dimen.compose_view_elevation;
	public static final int jalvaVexSpacing = R.dimen.jalva_vex_spacing;
	public static final int switchStartPadding = R.dimen.switch_start_padding;
	public static final int iconSpacing = R.dimen.icon_spacing;
	public static final int spacing = R.dimen.spacing;
	public static final int searchBarMinHeight = R.dimen.search_bar_min_height;
	public static final int emptyStateImageBottomPadding = R.dimen.empty_state_image_bottom_padding;
	public static final int emptyStateImageSize = R.dimen.empty_state_image_size;
	public static final int horizontalPadding = R.dimen.horizontal_padding;
	public static final int paddingAbove = R.dimen.padding_above;
	public static final int paddingBelow = R.dimen.padding_below;
	public static final int buttonMinWidth = R.dimen.button_min_width;
	/**
	 * The three seek bar sizes: arrow width, label spacing and popup offset.
	 */
	public static final int seekBarArrowWidth = R.dimen.seek_bar_arrow_width;
	public static final int seekBarLabelSpacing = R.dimen.seek_bar_label_spacing;
	public static final int seekBarPopupOffset = R.dimen.seek_bar_popup_offset;
	public static final int iconBottomSpacing = R.dimen.icon_bottom_spacing;
	public static final int labelBottomSpacing = R.dimen.label_bottom_spacing;
	public static final int itemSpacing = R.dimen.item_spacing;
	public static final int separatorInset = R.dimen.separator_inset;
	public static final int progressEndSpacing = R.dimen.progress_end_spacing;
	public static final int menuIconSpacing = R.dimen.menu_icon_spacing;
	public static final int menuTrailingSpacing = R.dimen.menu_trailing_spacing;
	public static final int badgePadding = R.dimen.badge_padding;
	public static final int iconPadding = R.dimen.icon_padding;
	/**
	 * Two column widths, a default and a wide one, as separate resources.
	 */
	public static final int columnWidthDefault = R.dimen.column_width_default;
	public static final int columnWidthWide = R.dimen.column_width_wide;
	/**
	 * These snake_case fields repeat their resource names as they are.
	 */
	public static final int height_of_tab_layout_insetted = R.dimen.height_of_tab_layout_insetted;
	public static final int small_element_spacing = R.dimen.small_element_spacing;
	public static final int variable_step_current_size = R.dimen.variable_step_current_size;
	public static final int variable_step_size = R.dimen.variable_step_size;
	public static final int iconMargin = R.dimen.icon_margin;
	public static final int iconSize = R.dimen.icon_size;
	/**
	 * informationBarButtonSpacing and informationBarPadding come from separate resources, so each
	 * can change alone.
	 */
	public static final int informationBarButtonSpacing = R.dimen.information_bar_button_spacing;
	public static final int informationBarPadding = R.dimen.information_bar_padding;
	public static final int buttonBorderWidth = R.dimen.button_border_width;
	public static final int legendIconSpacing = R.dimen.legend_icon_spacing;
	public static final int cardHorizontalPadding = R.dimen.card_horizontal_padding;
}
