/*
 * Names layout resource ids for inflating with LayoutInflater or setContentView. Every initializer
 * spells out app.message.R, the R class of this same package, because a field of this class is
 * itself named R.
 */
package app.message;

/**
 * Layout resource ids of the classic (View based) screens.
 */
public final class LayoutRes
{
	public static final int expander_value = app.message.R.layout.expander_value;
	public static final int expander_placeholder = app.message.R.layout.expander_placeholder;
	public static final int HINT_VIEW = app.message.R.layout.hint_view;
	public static final int issue_report = app.message.R.layout.issue_report;
	public static final int activityDynamicComponents = app.message.R.layout.activity_dynamic_components;
	public static final int v_centered_text = app.message.R.layout.v_centered_text;
	public static final int d0 = app.message.R.layout.input_text_short_d0;
	public static final int e0 = app.message.R.layout.list_item_generic_e0;
	/**
	 * In Java a variable obscures a type of the same simple name. Inside this class a bare
	 * R.layout would therefore read as this int field and fail to compile, which is why each line
	 * uses the full app.message.R.
	 */
	public static final int R = app.message.R.layout.list_item_generic_r;
	public static final int S = app.message.R.layout.list_item_generic_s;
	public static final int T = app.message.R.layout.list_item_generic_t;
	public static final int progressDialog = app.message.R.layout.progress_dialog;
	public static final int navigation_sheet_item = app.message.R.layout.navigation_sheet_item;
	/**
	 * The three info_layer layouts sit together: activity, page and text item.
	 */
	public static final int infoLayerActivity = app.message.R.layout.info_layer_activity;
	public static final int infoLayerPage = app.message.R.layout.info_layer_page;
	public static final int infoLayerTextItem = app.message.R.layout.info_layer_text_item;
	public static final int pageIndicator = app.message.R.layout.page_indicator;
	public static final int activity_license = app.message.R.layout.activity_license;
	public static final int v_threevalueview = app.message.R.layout.v_threevalueview;
	public static final int v_labeledcompoundview = app.message.R.layout.v_labeledcompoundview;
	/**
	 * O holds pie_chart_layout's id; the field name does not follow the resource name.
	 */
	public static final int O = app.message.R.layout.pie_chart_layout;
	public static final int link_contact_view = app.message.R.layout.link_contact_view;
	public static final int v_iconvalueview = app.message.R.layout.v_iconvalueview;
	public static final int button_group = app.message.R.layout.button_group;
	public static final int image_page = app.message.R.layout.image_page;
}
