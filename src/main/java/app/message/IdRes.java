package app.message;

/**
 * View and menu item ids of the classic (View based) screens.
 */
public final class IdRes
{
	public static final int labeledview_label = R.id.labeledview_label;
	public static final int root = R.id.root;
	public static final int progressBar = R.id.progressBar;
	public static final int labeledview_infotext = R.id.labeledview_infotext;
	public static final int labeledview_infobutton = R.id.labeledview_infobutton;
	public static final int labeledview_errortext = R.id.labeledview_errortext;
	public static final int labeledview_value = R.id.labeledview_value;
	public static final int labeledview_specialtext = R.id.labeledview_specialtext;
	public static final int HINT_LABEL = R.id.hint_label;
	public static final int HINT_TEXT = R.id.hint_text;
	public static final int HINT_BUTTON = R.id.hint_button;
	public static final int search = R.id.search;
	public static final int menu_show_office = R.id.menu_show_office;
	public static final int menu_office_list = R.id.menu_office_list;
	public static final int map = R.id.map;
	public static final int legend_container = R.id.legend_container;
	public static final int crs_legend = R.id.crs_legend;
	public static final int container = R.id.container;
	public static final int expander_value_text = R.id.expander_value_text;
	public static final int expander_value_image = R.id.expander_value_image;
	public static final int expander_value_holder = R.id.expander_value_holder;
	public static final int expander_label = R.id.expander_label;
	public static final int expander_icon = R.id.expander_icon;
	public static final int A1 = R.id.list_item_generic_a1;
	public static final int B1 = R.id.list_item_generic_b1;
	public static final int C1 = R.id.list_item_generic_c1;
	public static final int D1 = R.id.list_item_generic_d1;
	public static final int E1 = R.id.list_item_generic_e1;
	public static final int F1 = R.id.list_item_generic_f1;
	public static final int G1 = R.id.list_item_generic_g1;
	public static final int H1 = R.id.list_item_generic_h1;
	public static final int I1 = R.id.list_item_generic_i1;
	public static final int J1 = R.id.list_item_generic_j1;
	public static final int b3 = R.id.multi_text_b3;
	public static final int c3 = R.id.multi_text_c3;
	public static final int d3 = R.id.multi_text_d3;
	public static final int e3 = R.id.multi_text_e3;
	public static final int f3 = R.id.multi_text_f3;
	public static final int g3 = R.id.multi_text_g3;
	public static final int h3 = R.id.multi_text_h3;
	public static final int i3 = R.id.multi_text_i3;
	public static final int j3 = R.id.multi_text_j3;
}
