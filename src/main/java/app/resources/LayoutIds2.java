package app.resources;

/** Layout ids of the start screens and their bindings. */
public final class LayoutIds2
{
	public static final int bannerWidget = R.layout.banner_widget;
	public static final int fragmentOpenStartMenu = R.layout.fragment_open_start_menu;
	public static final int quickBalanceButton = R.layout.quick_balance_button;
	public static final int recyclerOnly = R.layout.recycler_only;
}
