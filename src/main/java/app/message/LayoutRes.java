package app.message;

/**
 * Layout resource ids of the classic (View based) screens.
 */
public final class LayoutRes
{
	public static final int expander_value = R.layout.expander_value;
	public static final int expander_placeholder = R.layout.expander_placeholder;
	public static final int HINT_VIEW = R.layout.hint_view;
	public static final int issue_report = R.layout.issue_report;
	public static final int activityDynamicComponents = R.layout.activity_dynamic_components;
	public static final int v_centered_text = R.layout.v_centered_text;
	public static final int d0 = R.layout.input_text_short_d0;
	public static final int e0 = R.layout.list_item_generic_e0;
	public static final int R = R.layout.list_item_generic_r;
	public static final int S = R.layout.list_item_generic_s;
	public static final int T = R.layout.list_item_generic_t;
	public static final int progressDialog = R.layout.progress_dialog;
	public static final int navigation_sheet_item = R.layout.navigation_sheet_item;
	public static final int infoLayerActivity = R.layout.info_layer_activity;
	public static final int infoLayerPage = R.layout.info_layer_page;
	public static final int infoLayerTextItem = R.layout.info_layer_text_item;
	public static final int pageIndicator = R.layout.page_indicator;
	public static final int activity_license = R.layout.activity_license;
	public static final int v_threevalueview = R.layout.v_threevalueview;
	public static final int v_labeledcompoundview = R.layout.v_labeledcompoundview;
	public static final int O = R.layout.pie_chart_layout;
	public static final int link_contact_view = R.layout.link_contact_view;
	public static final int v_iconvalueview = R.layout.v_iconvalueview;
	public static final int button_group = R.layout.button_group;
	public static final int image_page = R.layout.image_page;
}
