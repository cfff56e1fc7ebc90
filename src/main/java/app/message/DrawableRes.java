/*
 * Names drawable resource ids of this package's R. Load one with ContextCompat.getDrawable, or set
 * it with setImageResource or setBackgroundResource. Most fields keep the resource name, but some
 * do not, such as key (key_normal) and deleteIcon (key_delete_icon).
 */
package app.message;

/**
 * Drawable resource ids of the classic (View based) screens.
 */
public final class DrawableRes
{
	/**
	 * keyInactive, keyPressed, key and keyActive below are four separate key drawables:
	 * key_inactive, key_pressed, key_normal and key_active.
	 */
	public static final int keyInactive = R.drawable.key_inactive;
	public static final int keyPressed = R.drawable.key_pressed;
	public static final int key = R.drawable.key_normal;
	/**
	 * alert_filled, alert and arrow_alert are three separate resources.
	 */
	public static final int alert_filled = R.drawable.alert_filled;
	public static final int shb_state_background = R.drawable.shb_state_background;
	public static final int y = R.drawable.list_item_generic_y;
	public static final int shb_label_warn = R.drawable.shb_label_warn;
	public static final int section_background_flow = R.drawable.section_background_flow;
	public static final int section_background = R.drawable.section_background;
	public static final int r = R.drawable.hb_text_button_r;
	public static final int q = R.drawable.hb_text_button_q;
	public static final int p = R.drawable.hb_text_button_p;
	/**
	 * Three marker drawables: marker_cdm, marker_branch and marker_atm.
	 */
	public static final int marker_cdm = R.drawable.marker_cdm;
	public static final int marker_branch = R.drawable.marker_branch;
	public static final int marker_atm = R.drawable.marker_atm;
	public static final int m0 = R.drawable.clearable_edit_text_m0;
	public static final int m = R.drawable.list_item_generic_m;
	public static final int keyActive = R.drawable.key_active;
	public static final int info = R.drawable.info;
	public static final int icon_spacer = R.drawable.icon_spacer;
	/**
	 * The expanded and collapsed expander drawables sit side by side as a pair.
	 */
	public static final int expander_expanded = R.drawable.expander_expanded;
	public static final int expander_collapsed = R.drawable.expander_collapsed;
	public static final int expandable_section_background = R.drawable.expandable_section_background;
	public static final int deleteIcon = R.drawable.key_delete_icon;
	public static final int bodyTextBackground = R.drawable.body_text_background;
	public static final int arrow_alert = R.drawable.arrow_alert;
	public static final int arrow = R.drawable.arrow;
	public static final int alert = R.drawable.alert;
	/**
	 * HINT_POPUP_BACKGROUND uses constant-style naming; it holds hint_popup_background's id.
	 */
	public static final int HINT_POPUP_BACKGROUND = R.drawable.hint_popup_background;
	public static final int summaryBackground = R.drawable.summary_background;
	/**
	 * The option icons ic_first_option to ic_third_option and the action icons first_action_icon
	 * to third_action_icon are numbered in their names; sheet_divider sits between them.
	 */
	public static final int ic_first_option = R.drawable.ic_first_option;
	public static final int ic_second_option = R.drawable.ic_second_option;
	public static final int ic_third_option = R.drawable.ic_third_option;
	public static final int first_action_icon = R.drawable.first_action_icon;
	public static final int second_action_icon = R.drawable.second_action_icon;
	public static final int sheet_divider = R.drawable.sheet_divider;
	public static final int third_action_icon = R.drawable.third_action_icon;
	/**
	 * indicatorActive and indicatorInactive name indicator_active and indicator_inactive.
	 */
	public static final int indicatorActive = R.drawable.indicator_active;
	public static final int indicatorInactive = R.drawable.indicator_inactive;
	public static final int d = R.drawable.d;
	public static final int e = R.drawable.e;
	public static final int c = R.drawable.c;
	public static final int f = R.drawable.f;
	public static final int q0 = R.drawable.q0;
	public static final int r0 = R.drawable.r0;
	public static final int ic_error = R.drawable.ic_error;
	public static final int ic_search = R.drawable.ic_search;
}
