/*
 * Supplies the pre-login start screen with its menu tiles, a secondary contact button, the SAML
 * link items and a quick-balance content item. Each tile's click lambda either starts another
 * activity or navigates the form navigation controller. Whether any users are activated, as Tfa
 * reports, decides whether the change-PIN tile and the second SAML link appear. Switching language
 * and the debug login tile both end by finishing this activity and calling
 * FiPrivNavigator.refresh. refresh clears cached user data and then opens MainNavigationActivity,
 * passing on the navigation target this activity was started with.
 */
package com.selvelor.mobile.android.fipriv

import android.content.Context
import android.content.Intent
import android.view.View
import app.auth.link.OpenStartMenuItemModel
import app.auth.link.SamlLinkItem
import app.login3.LoginPreferences
import app.navigation.FiPrivNavigator
import app.session2.SessionLinks
import app.theme.ContentProvider
import app.theme.ItemSource
import app.theme.OpenStartActivity
import app.theme.ScreenContent
import app.theme.ThemeProvider
import app.utils.Language
import app.utils.LanguageSelector
import app.viewutil.navigateTo
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.office.OfficeMapNearActivity
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.mobile.android.fipriv.contact.ContactUsActivity
import com.selvelor.mobile.android.fipriv.gcm.PushRegistrationIntentService
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.invest.funds.FundsActivity
import content.AnalyticsEventTrigger
import content.ContentItem
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import tc.RemoteUserSettings
import startpage.StartPageWidgetLoader
import view.model.SecondaryButton

class FiPrivOpenStartActivity : OpenStartActivity(), ThemeProvider, ScreenContent, ContentProvider, ItemSource {
    /**
     * Rebuilt on every read, so the resource strings, session links and Tfa state are read again
     * each time. listOfNotNull drops the change-PIN tile when Tfa reports no activated users, and
     * drops both debug tiles outside debug builds through takeIf.
     */
    override val contents
        get() = listOfNotNull(
            OpenStartMenuItemModel(getString(R.string.login_carousel_contact), R.drawable.open_start_ic_contact_us) { _, _ ->
                val intent = Intent(this, ContactUsActivity::class.java)
                startActivity(intent)
            },
            createMarketInfoItem(this),
            OpenStartMenuItemModel(getString(R.string.login_carousel_search), R.drawable.open_start_ic_kontor) { _, _ ->
                startOfficeMap()
            },
            OpenStartMenuItemModel.aboutMobileServices(this),
            OpenStartMenuItemModel.availabilityInfo(this),
            OpenStartMenuItemModel.infoPageLogin(this),
            OpenStartMenuItemModel.security(this),
            OpenStartMenuItemModel.demoLogin(this),
            OpenStartMenuItemModel(getString(R.string.menu_title_change_language), R.drawable.open_start_ic_change_language) { _, _ -> switchLanguage() },
            if (Tfa.hasActivatedUsers()) OpenStartMenuItemModel(getString(R.string.settings_change_pin_ends), R.drawable.open_start_ic_choose_pin) { _, _ ->
                val relChangePin = SessionLinks.getLink(getString(R.string.rel_change_pin))
                // Without a change-PIN link from the server, the app's own change-PIN flow runs.
                val loginIntent = if (relChangePin == null) OpenStartTfaActivationActivity.createIntent(
                    this, OpenStartTfaActivationActivity.ActivationType.TFA_CHANGE_PIN, null, null
                ) else DynamicComponentsActivity.createIntent(
                    this,
                    relChangePin?.title,
                    relChangePin,
                    SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_CHANGE_PIN
                )
                // Both branches start a change-PIN flow. When the server link is present, it is
                // shown in DynamicComponentsActivity with the link's title and the change-PIN
                // screen name for analytics.
                startActivity(loginIntent)
            } else null,
            // Only listed in debug builds
            OpenStartMenuItemModel(getString(R.string.login_button_tfa_title), R.drawable.open_start_ic_choose_pin) { _, _ ->
                // Posted, as the Debug tile's is, so the menu's closing does not pop it again
                window.decorView.post { formNavigationController.navigateTo(R.id.samlinkTfaLoginFragment) }
                // The navigation is queued on the decor view, so it runs after this handler
                // returns. By then the preferences below are stored, and finish and refresh have
                // been called.
                LoginPreferences.getOrSetSelectedLoginMethod(this, "TFA_SAMLINK")
                LoginPreferences.getOrSetFilterSaveUserId(this, true)
                finish()
                FiPrivNavigator.refresh(this)
            }.takeIf { BuildConfig.DEBUG },
            // The developer menu, only in debug builds; opened once the pre-login menu has closed
            OpenStartMenuItemModel(getString(R.string.menu_debug_submenu)) { _, _ ->
                window.decorView.post { formNavigationController.navigateTo(R.id.openStartDebugMenuFragment) }
            }.takeIf { BuildConfig.DEBUG },
        )

    /**
     * Built anew on each read. Tapping it opens ContactUsActivity, as the first tile does.
     */
    override val themeData: SecondaryButton
        get() = SecondaryButton(getString(R.string.login_carousel_contact)){ _, _ ->
            val intent = Intent(this, ContactUsActivity::class.java)
            startActivity(intent)
        }

    /**
     * Delegates to createStartMenuItems, so each read gives a fresh list that reflects the current
     * Tfa state.
     */
    override val items: List<SamlLinkItem>
        get() = createStartMenuItems()

    /** The mood screen's quick-balance widget: its tap or swipe reports the event and opens the quick balance. */
    override fun items(): List<ContentItem> = listOf(
        AnalyticsEventTrigger(getString(R.string.quick_balance_title)) { event ->
            event.send()
            formNavigationController.navigateTo(R.id.action_quick_balance)
        }
    )

    /**
     * Toggles between two languages, then restarts the start screen so the new language takes
     * effect.
     */
    private fun switchLanguage() {
        val context: Context = this@FiPrivOpenStartActivity
        val selectedLanguage = LanguageSelector.getSelectedLanguage(context)
        // Example: Finnish selected gives Swedish-in-Finland, and Swedish-in-Finland or any other
        // value gives Finnish.
        val newLanguage = if (selectedLanguage == Language.LANGUAGE_FINNISH) Language.LANGUAGE_SWEDISH_IN_FINLAND else Language.LANGUAGE_FINNISH
        LanguageSelector.setLanguage(context, newLanguage)
        // The event label is the new language formatted into "in %s".
        SHBAnalyticsTracker.sendEvent(
            SHBAnalyticsEventCategory.INTERACTION.rawValue,
            SHBAnalyticsEventAction.ACTION_MENU.rawValue,
            String.format("in %s", newLanguage)
        )
        // When getInstance yields null, the session locale is left unchanged, but the restart
        // below still happens.
        val sessionManager = SessionManagerImpl.getInstance()
        sessionManager?.setLocale(LanguageSelector.getLocale(context))
        // The activity is finished first, and FiPrivNavigator.refresh then receives this same
        // context to rebuild the screen.
        this.finish()
        FiPrivNavigator.refresh(context)
    }

    /**
     * Returns a mutable list of one or two SamlLinkItems.
     */
    private fun createStartMenuItems(): MutableList<SamlLinkItem> {
        val samlLinkItem = SamlLinkItem.Companion
        // The Mellavan link is always first. The SAML link is appended only when Tfa reports
        // activated users.
        return mutableListOf(samlLinkItem.createVerification(this)).apply {
            if (Tfa.hasActivatedUsers()) add(samlLinkItem.create(this@FiPrivOpenStartActivity))
        }
    }

    /**
     * The title and the target both come from the session's market-info link. When that link is
     * missing, the tile gets a null title and tapping it does nothing.
     */
    private fun createMarketInfoItem(context: Context): OpenStartMenuItemModel {
        val fundsDTO: LinkDTO? = SessionLinks.getLink(context.getString(R.string.internal_navigation_rel_market_info))
        return OpenStartMenuItemModel(
            fundsDTO?.title, R.drawable.open_start_ic_fonder,
            onClick = FundsClickHandler(fundsDTO, this)
        )
    }

    /**
     * Holds the link resolved when the tile was built, not when it is tapped, so this tile does
     * not see a link that arrives later.
     */
    private class FundsClickHandler(private val dto: LinkDTO?, private val activity: FiPrivOpenStartActivity): (View, OpenStartMenuItemModel) -> Unit {
        override fun invoke(view: View, item: OpenStartMenuItemModel) {
            dto?.let {
                SHBAnalyticsTracker.sendEvent(
                    category = SHBAnalyticsEventCategory.NAVIGATION,
                    action = SHBAnalyticsEventAction.ACTION_MENU,
                    label = SHBAnalyticsEventLabel.LABEL_FUNDS
                )
                // The analytics event is sent before FundsActivity is started with the same link.
                activity.startActivity(FundsActivity.newIntent(activity, dto))
            }
        }
    }

    /**
     * Restarts push registration and drops cached remote user settings and start-page widget data.
     * The main navigation is opened last, so both caches are cleared before the new screen is
     * launched.
     */
    override fun refresh() {
        val startServiceIntent = Intent(this, PushRegistrationIntentService::class.java)
        startService(startServiceIntent)
        RemoteUserSettings.clear(this)
        StartPageWidgetLoader.clearCache()
        openMainNavigation()
    }

    private fun openMainNavigation() {
        val intent = MainNavigationActivity.createBuilder(this)
        // NEW_TASK with CLEAR_TOP clears the activities above an existing main navigation instance
        // in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Forward the navigation target this activity was started with
        val navigationId=this.intent.getSerializableExtra("extra_navigation_id")
        // When this activity was started without the extra, null is forwarded.
        intent.putExtra("extra_navigation_id", navigationId)
        startActivity(intent)
    }

    private fun startOfficeMap() {
        // Opens the nearby-office map. The search tile reaches this method.
        startActivity(OfficeMapNearActivity.OfficeMapNearIntentBuilder(this))
    }
}
