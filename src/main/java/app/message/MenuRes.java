/*
 * Menu resource ids, for inflating with MenuInflater.
 */
package app.message;

/**
 * Menu resource ids.
 */
public final class MenuRes
{
	public static final int test_menu = R.menu.test_menu;
	public static final int searchMenu = R.menu.search_menu;
	public static final int office_map_menu = R.menu.office_map_menu;
	public static final int default_menu = R.menu.default_menu;
	/**
	 * menu_search, searchMenu and search name three different menus: picker_search_menu,
	 * search_menu and analytics_debug_search.
	 */
	public static final int menu_search = R.menu.picker_search_menu;
	public static final int search = R.menu.analytics_debug_search;
	public static final int analytics_debug_log = R.menu.analytics_debug_log;
	public static final int analytics_debug_sources = R.menu.analytics_debug_sources;
}
