/*
 * Builds an onboarding teaser for the start page when the start-page context has neither an
 * account link nor a card link. getItems checks the type of the untyped data first, and buildItems
 * looks up both links by relation names read from string resources. Tapping the teaser sends a
 * navigation analytics event and then calls FiPrivNavigator.setup with the activity.
 */
package app.startpage.widget

import app.items.BaseItemModel
import app.items.TeaserItem
import app.navigation.FiPrivNavigator
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.startpage.domain.StartPageContextDTO
import se.selvelor.android.analytics.SHBAnalyticsConstants
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import startpage.BaseWidgetBuilder

class OnboardingWidget(private val activity: BaseActionBarActivity, private val data: Any?) : BaseWidgetBuilder() {

    /**
     * Any data that is not a StartPageContextDTO, including null, yields an empty list, so no
     * teaser is shown.
     */
    fun getItems(): List<BaseItemModel> = when {
        data is StartPageContextDTO -> buildItems(data)
        else -> mutableListOf()
    }

    private fun buildItems(data: StartPageContextDTO): List<BaseItemModel> {
        val items = mutableListOf<BaseItemModel>()
        val accounts = data.getLink(activity.getString(R.string.rel_account_startpage))
        val cards = data.getLink(activity.getString(R.string.rel_card_startpage))
        // Onboarding is only offered when there are neither accounts nor cards on the start page
        val onboardingVisible = accounts == null && cards == null

        if (onboardingVisible) {
            // If either link is present, nothing is added and the returned list stays empty.
            // Otherwise the list holds exactly this one teaser.
            items.add(TeaserItem(
                    title = activity.getString(R.string.widget_onboarding_header),
                    subtitle = activity.getString(R.string.widget_onboarding_message),
                    onItemClicked = { _, _ ->
                        val label = SHBAnalyticsEventLabel.LABEL_SET_NEW_STARTPAGE
                        SHBAnalyticsConstants.eventNavigationPuff(label).send()
                        FiPrivNavigator.setup(activity)
                    }
            ))
        }

        return items
    }

    companion object

}
