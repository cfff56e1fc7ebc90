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
}
