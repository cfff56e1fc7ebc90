/*
 * Builds the start page's contact entry as a list holding one badge item, keyed by the localized
 * header and showing a phone icon. Tapping it sends a start-page navigation analytics event with
 * the contact-us label and then navigates the start page's nav host to the contact graph. Each
 * call to getItems delegates to buildItems, so every call returns a new list.
 */
package app.startpage.widget

import androidx.navigation.Navigation
import app.actions.IconProps
import app.items.BadgeItem
import app.items.BaseItemModel
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import se.selvelor.android.analytics.SHBAnalyticsConstants
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import startpage.BaseWidgetBuilder

class ContactUsWidget(private val activity: BaseActionBarActivity) : BaseWidgetBuilder() {

    fun getItems(): List<BaseItemModel> {
        return buildItems()
    }

    private fun buildItems(): List<BaseItemModel> {
        val items = mutableListOf<BaseItemModel>()
        val header = activity.getString(R.string.widget_contact_us_header)
        // The header text also serves as the item's key, and the label gets the
        // accessibility_widget_open_contact_us string.
        items.add(BadgeItem(
                key = header,
                icon = IconProps(resId = R.drawable.myoffice_phone),
                onItemClicked = { _, _ ->
                    SHBAnalyticsConstants.eventNavigationStartPageIcon(SHBAnalyticsEventLabel.LABEL_CONTACT_US.rawValue).send()
                    Navigation.findNavController(activity, R.id.fragment_startpage).navigate(R.id.contact_us_nav_graph)
                },
                label = activity.getString(R.string.accessibility_widget_open_contact_us)
        ))
        return items
    }

    companion object

}
