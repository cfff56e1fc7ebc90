/*
 * Lists ids that are mostly layout resources to inflate, taken from R, plus three fixed literal
 * ids and one dimension id.
 */
package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class LayoutIds
{
	/**
	 * 0x7f0700ac is 2130706432 + 7 × 65536 + 0xac, that is 2131165184 + 172 = 2131165356. The next
	 * literal is one higher, and 0x2de = 734 gives 2131165918 for the third.
	 */
	public static final int layout7f0700ac = 2131165356;
	public static final int layout7f0700ad = 2131165357;
	public static final int layout7f0702de = 2131165918;
	/**
	 * s and u point at two distinct summary layouts. Their one-letter names are used exactly as
	 * they stand.
	 */
	public static final int s = R.layout.flow_summary_s;
	public static final int u = R.layout.flow_summary_u;
	public static final int guideline_grid = R.layout.guideline_grid;
	public static final int N = R.layout.paging_view;
	public static final int bankIdActivation = R.layout.bank_id_activation;
	public static final int bankIdActivationActivity = R.layout.activity_bank_id_activation;
	public static final int bannerWidget = R.layout.banner_widget;
	public static final int blankRow = R.layout.blank_row;
	public static final int defaultItem = R.layout.release_info_default_item;
	public static final int fragmentOpenStartMenu = R.layout.fragment_open_start_menu;
	public static final int fragmentSelectEnvironment = R.layout.fragment_select_environment;
	public static final int headerRow = R.layout.header_row;
	public static final int loginButton = R.layout.login_button;
	public static final int loginHeader = R.layout.login_header;
	/**
	 * moodTopMargin is a dimension resource, not a layout. It is read as a size through the
	 * resources API and cannot be passed to a layout inflater.
	 */
	public static final int moodTopMargin = R.dimen.mood_top_margin;
	public static final int openStartMenuItem = R.layout.open_start_menu_item;
	public static final int openStartMenuView = R.layout.open_start_menu_view;
	public static final int overviewFragment = R.layout.overview_fragment;
	public static final int page_heading = R.layout.page_heading;
	public static final int quickBalanceButton = R.layout.quick_balance_button;
	public static final int quickBalanceLoading = R.layout.quick_balance_loading;
	public static final int quickBalanceStatement = R.layout.quick_balance_statement;
	public static final int recyclerOnly = R.layout.recycler_only;
	public static final int releaseInfoItem = R.layout.release_info_item;
	public static final int seekBarPopup = R.layout.seek_bar_popup;
	public static final int selectLoginMethodButton = R.layout.select_login_method_button;
	/**
	 * Field names mix camel case and snake case, so callers must use the exact spelling, such as
	 * seek_bar beside seekBarPopup.
	 */
	public static final int seek_bar = R.layout.seek_bar;
	public static final int step_indicator_view = R.layout.step_indicator_view;
	public static final int tab_pager = R.layout.tab_pager;
	public static final int toolbar_numpad = R.layout.toolbar_numpad;
	public static final int variantBRow = R.layout.variant_b_row;
	public static final int variantCRow = R.layout.variant_c_row;
	public static final int variantFRow = R.layout.variant_f_row;
	public static final int view_sg_input2 = R.layout.view_sg_input2;
	// Signing's screens
	public static final int relativeRecycler = R.layout.relative_recycler;
	/**
	 * These entries are ordinary layout ids like the rest and are inflated the same way.
	 */
	public static final int imageRow = R.layout.image_row;
	public static final int collapsingToolbar = R.layout.collapsing_toolbar;
	public static final int scrollForm = R.layout.scroll_form;
	public static final int linearFrame = R.layout.linear_frame;
}
