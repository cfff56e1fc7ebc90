/*
 * Names colour resource ids of this package's R for View code. Each field copies one R.color id,
 * which still has to be resolved to get a colour, for example with ContextCompat.getColor. Field
 * names often differ from resource names, and some resources can be reached under two names.
 */
package app.message;

/**
 * Colour resource ids of the classic (View based) screens.
 */
public final class ColorIds
{
	/**
	 * keyTextPressedColor and keyTextColor hold two separate resources, key_text_pressed and
	 * key_text.
	 */
	public static final int keyTextPressedColor = R.color.key_text_pressed;
	public static final int keyTextColor = R.color.key_text;
	public static final int P = R.color.hb_text_button_p;
	public static final int M = R.color.hb_text_button_m;
	public static final int O = R.color.hb_text_button_o;
	public static final int progressOnlyBackground = R.color.progress_only_background;
	public static final int positiveText = R.color.positive_text;
	public static final int negativeText = R.color.negative_text;
	public static final int navigationIcon = R.color.navigation_icon;
	public static final int keyLabelColor = R.color.key_label;
	public static final int equity = R.color.equity;
	public static final int bond = R.color.bond;
	public static final int alternative = R.color.alternative;
	/**
	 * divider holds list_divider's id, not a resource called divider.
	 */
	public static final int divider = R.color.list_divider;
	public static final int dialogBackground = R.color.dialog_background;
	public static final int defaultText = R.color.default_text;
	public static final int bodyText = R.color.body_text;
	public static final int L = R.color.flow_summary_l;
	public static final int J = R.color.flow_summary_j;
	/**
	 * HINT_ARROW uses constant-style naming, unlike its neighbours; it holds hint_arrow's id.
	 */
	public static final int HINT_ARROW = R.color.hint_arrow;
	public static final int F = R.color.list_item_generic_f;
	public static final int E = R.color.clearable_edit_text_e;
	public static final int listItemBorder = R.color.list_item_border;
	public static final int bottomSheetBackground = R.color.bottom_sheet_background;
	/**
	 * negativeColor, negative and negativeText name three different resources: negative_color,
	 * negative and negative_text. The positive colours are split the same way.
	 */
	public static final int negativeColor = R.color.negative_color;
	public static final int positiveColor = R.color.positive_color;
	public static final int landscapeBackground = R.color.landscape_background;
	public static final int negative = R.color.negative;
	public static final int positive = R.color.positive;
	/**
	 * Same id as bottomSheetBackground, so both names follow any change to
	 * bottom_sheet_background.
	 */
	public static final int bottom_sheet_background = R.color.bottom_sheet_background;
	public static final int sheet_item_selected = R.color.sheet_item_selected;
	public static final int red = R.color.red;
	public static final int N = R.color.n;
	public static final int D = R.color.d;
	public static final int q = R.color.q;
	public static final int border = R.color.border;
	public static final int dayBackground = R.color.day_background;
	public static final int dayText = R.color.day_text;
	public static final int disabledBackground = R.color.disabled_background;
	public static final int disabledText = R.color.disabled_text;
	public static final int gridLine = R.color.grid_line;
	public static final int highlight = R.color.highlight;
	public static final int outsideMonthBackground = R.color.outside_month_background;
	public static final int outsideMonthText = R.color.outside_month_text;
	public static final int selectedBackground = R.color.selected_background;
	public static final int selectedText = R.color.selected_text;
	/**
	 * Same id as bodyText.
	 */
	public static final int body_text = R.color.body_text;
	public static final int title_text = R.color.title_text;
	public static final int error = R.color.error;
}
