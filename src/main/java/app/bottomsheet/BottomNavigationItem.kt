package app.bottomsheet

import com.selvelor.android.resources.bottomnavigation.MenuItemId
import se.selvelor.android.styleguide.lib.view.atoms.SGABadgeView
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName

/**
 * One destination of the bottom navigation: its tab title and icon, the longer label and icon in
 * the bottom sheet, and the analytics screen name sent when it is shown.
 */
class BottomNavigationItem(
    private val id: MenuItemId,
    val ga: SHBAnalyticsEventScreenName?,
    val title: String,
    val icon: Int,
    val bottomSheetItem: String,
    val bottomSheetIcon: Int = icon
) {
    /** The badge shown on the item's row in the sheet; none while null. */
    var badgeProps: SGABadgeView.Props? = null

    /** The icon of the item's row in the sheet. */
    val iconRes: Int get() = bottomSheetIcon

    fun getMenuItemId(): MenuItemId = id
}
