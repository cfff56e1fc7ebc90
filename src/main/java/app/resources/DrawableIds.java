/*
 * Groups drawable and animation resource ids. Most are copied from the generated R class and two
 * are fixed literals.
 */
package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class DrawableIds
{
	/**
	 * 0x7f020021 is 2130706432 + 0x02 × 65536 + 0x21, that is 2130706432 + 131072 + 33 =
	 * 2130837537. The next literal is one higher.
	 */
	public static final int drawable7f020021 = 2130837537;
	public static final int drawable7f020022 = 2130837538;
	public static final int aboutMobileServicesIcon = R.drawable.about_mobile_services_icon;
	public static final int availabilityIcon = R.drawable.availability_icon;
	public static final int demoLoginIcon = R.drawable.demo_login_icon;
	public static final int infoPageIcon = R.drawable.info_page_icon;
	public static final int securityIcon = R.drawable.security_icon;
	public static final int background = R.drawable.flat_item_background;
	/**
	 * enterAnimation and exitAnimation come from R.anim, not R.drawable, so they are loaded
	 * through animation APIs rather than drawable lookups.
	 */
	public static final int enterAnimation = R.anim.enter_animation;
	public static final int exitAnimation = R.anim.exit_animation;
	public static final int portraitBackground = R.drawable.portrait_background;
	public static final int quickBalanceDialogBackground = R.drawable.quick_balance_dialog_background;
	public static final int quickBalanceErrorIcon = R.drawable.quick_balance_error_icon;
	public static final int quickBalanceIntroIcon = R.drawable.quick_balance_intro_icon;
	public static final int s = R.drawable.circle_indicator_selected;
	public static final int t = R.drawable.circle_indicator_unselected;
	public static final int screenBackground = R.drawable.screen_background;
}
