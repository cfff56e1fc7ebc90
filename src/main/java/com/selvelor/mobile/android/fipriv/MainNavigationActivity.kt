/*
 * Hosts the logged-in bottom navigation: it builds nine menu items in a fixed order, inflates one
 * tagged page layout per item when asked, and opens on the item named by the launching intent.
 * onCreate stores that item in initialId before calling super, marks the remote user settings
 * active, and creates a widget list view model. The view model's widgets come from
 * createNavigationItems and its banners from createMessageItems. A coroutine then reads the secure
 * session's embedded user settings to choose between the onboarding guide and the
 * saved-personal-id hint. createBottomNavigationItems and getHomeItemId both read initialId, so it
 * must be assigned before either runs.
 */
package com.selvelor.mobile.android.fipriv

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.BottomNavigationItem
import app.bottomsheet.MenuItemMapper
import app.common.AppPrefs
import app.common.AppVersionProvider
import app.jalvavex.JalvaVexDecoration
import app.funds.FundsViewModel
import app.hints.ItemsAdapter
import app.hints.HintGuide
import app.hints.WidgetListViewModel
import app.items.BannerItem
import app.cydazo.ShortcutPairDelegate
import app.ui.adapter.AreaHeadingItemDelegate
import app.ui.adapter.BadgeItemDelegate
import app.ui.adapter.SystemBannerItemDelegate
import app.ui.adapter.TextItemDelegate
import delegates.ListRowDelegate
import app.login3.LoginPreferences
import app.message.SystemMessageManager
import app.navigation.FiPrivNavigator
import progressdialog.UIManager
import app.rest.error.RestException
import app.session2.SessionLinks
import app.spacing.SpacingDecoration
import app.startpage.ShortcutPairView
import app.startpage.widget.ContactUsWidget
import app.startpage.widget.OnboardingWidget
import app.startpage.widget.StartPageAccountsWidget
import app.startpage.widget.StartPageCardsWidget
import app.startpage.widget.ToDoWidget
import app.systemmessage.SystemMessageBannerFactory
import app.ui.FiPrefs
import tc.RemoteUserSettings
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BottomNavigationActivity
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.android.resources.infolayer.LoggedInInfoLayerActivity
import com.selvelor.android.resources.infolayer.LoggedInInfoLayerRepository
import com.selvelor.android.resources.domain.SessionUserSettingMenuItemDTO
import com.selvelor.android.resources.domain.SessionUserSettingsDTO
import com.selvelor.android.resources.domain.SystemMessageDTO
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsStartPageDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsStoreOnboardingDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsType
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageAccountWidgetDTO
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageCardWidgetDTO
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageUserTasksDTO
import com.selvelor.mobile.android.startpage.domain.StartPageContextDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navsettings.RemoteUserSettingsDTO
import navsettings.UserSettingsViewModel
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import startpage.SecoWidgetBuilder
import startpage.StartPageWidgetLoader
import startpage.WidgetInfo

/**
 * Just a container for the tabbed bottom navigation.
 */
class MainNavigationActivity : BottomNavigationActivity() {
    /**
     * Item the activity opens on and reports as home. It is lateinit, so reading it before
     * onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var initialId: MenuItemId
    /**
     * Keys handed to the widget list view model. Each of the six matches the key of exactly one
     * WidgetInfo built in createNavigationItems.
     */
    private val widgetKeys = listOf("seco", "todo", "onboarding", "account", "card", "contact")

    /**
     * Returns at most one banner builder. A pending message is wrapped in a lambda, so the banner
     * is only built when the view model invokes it. With no pending message, the current one is
     * shown through SystemMessageManager and the list stays empty.
     */
    private fun createMessageItems(dataViewModel: WidgetListViewModel): List<() -> BannerItem> {
        val messageItems = mutableListOf<() -> BannerItem>()
        val message: SystemMessageDTO? = SystemMessageManager.popMessage(this)

        if (message != null) {
            messageItems.add { SystemMessageBannerFactory.createBanner(this, message, dataViewModel) }
        } else {
            SystemMessageManager.showCurrentMessage(this)
        }
        return messageItems
    }

    /**
     * "contact" and "seco" are placeholders with no rel or DTO type, and their builders ignore all
     * three arguments. The seco builder casts the adapter to ItemsAdapter and throws
     * ClassCastException if the live data holds another type.
     */
    private fun createNavigationItems(
        dataViewModel: WidgetListViewModel
    ) = listOf<WidgetInfo>(
            WidgetInfo("contact", refreshable = true) { _, _, _ -> ContactUsWidget(this).getItems() },
            WidgetInfo(
                "account", getString(R.string.rel_account_startpage), StartPageAccountWidgetDTO::class.java
            ) { model: Any?, relUri: String?, status: Boolean ->
                StartPageAccountsWidget(
                    this, dataViewModel, model, relUri, status
                ).createItems()
            },
            WidgetInfo(
                "card",
                getString(R.string.rel_card_startpage),
                StartPageCardWidgetDTO::class.java
            ) { model: Any?, relUri: String?, status: Boolean ->
                StartPageCardsWidget(
                    this, model, relUri, status
                ).getItems()
            },
            WidgetInfo("todo", getString(R.string.rel_usertask), StartPageUserTasksDTO::class.java
            ) { model: Any?, relUri: String?, status: Boolean ->
                ToDoWidget(
                    this, model, relUri, status
                ).getItems()
            },
            WidgetInfo(
                "onboarding", "startpage-context", StartPageContextDTO::class.java
            ) { model: Any?, relUri: String?, status: Boolean ->
                OnboardingWidget(this, model).getItems()
            },
            WidgetInfo("seco", refreshable = true) { _, _, _ ->
                SecoWidgetBuilder(
                    this, (dataViewModel.getAdapter().value as ItemsAdapter)
                ).getWidgets()
            })

    /**
     * Yields the embedded "user-settings" resource only in a secure session. If the factory
     * returns no manager, the safe call makes state null and the is-check fails. Any non-Secure
     * state also returns null, and so does a missing embedded entry if getFromEmbedded gives null.
     */
    private suspend fun loadUserSettings(): SessionUserSettingsDTO? {
        val sessionMgr = SessionManagerImpl.FACTORY.getInstance()
        val state = sessionMgr?.currentState
        if (state is SessionState2.Secure) {
            val userSettingsSecurityEntry = state.secureEntryPoint
            return userSettingsSecurityEntry.getFromEmbedded(
                "user-settings",
                SessionUserSettingsDTO::class.java
            )
        }

        return null
    }

    /**
     * The adapter gets six item delegates, and the list gets two decorations: JalvaVexDecoration
     * for ShortcutPairView and the spacing decoration. Both lambdas receive the created view
     * model. This lets widget and banner builders reach it, for example the seco builder reading
     * its adapter, without the activity keeping a reference.
     */
    private fun initDataView() {
        val adapter =  ItemsAdapter(listOf(ShortcutPairDelegate(), BadgeItemDelegate(), AreaHeadingItemDelegate(), ListRowDelegate(), TextItemDelegate(), SystemBannerItemDelegate()))
        val decorations = listOf<RecyclerView.ItemDecoration>(
                JalvaVexDecoration(this, listOf(ShortcutPairView::class.java)),
                SpacingDecoration(this)
            )

        WidgetListViewModel.Factory.create(
            this,
            widgetKeys,
            { dataViewModel: WidgetListViewModel -> createNavigationItems(dataViewModel) },
            adapter,
            decorations
        ) { dataViewModel: WidgetListViewModel -> createMessageItems(dataViewModel) }
    }

    /**
     * Anchors the hint guide to the fifth bottom navigation item view. It then stores an
     * onboarding DTO with both flags true. The listener ignores success, errors and start-page
     * results, so a failed store is neither reported nor retried. Each call repeats the store,
     * including calls from onConfigurationChanged.
     */
    private fun setupOnboarding(){
        HintGuide.show(this, FiPrivNavigator, findViewById(R.id.bottom_navigation_component_item_5))
        RemoteUserSettings.store(
            this,
            object : RemoteUserSettings.Listener{
                override fun onSuccess(){}
                override fun onError(error: RestException?, type: UserSettingsType){}
                override fun onStartPageLoaded(dto: UserSettingsStartPageDTO?){}
            },
            UserSettingsStoreOnboardingDTO(true, true),
            RemoteUserSettings.StoreType.STORE_ONBOARDING
        )
    }

    /**
     * Example: the hint was last recorded for version code 41, the app is now 42, and the saved id
     * is not in use. The dialog appears and 42 is recorded, so it stays hidden until the version
     * code changes again.
     */
    private fun showPersonalIdHint() {
        // Shown only when the saved personal id is not in use and the stored value differs from the current one
        if (!LoginPreferences.getOrSetShouldUseSavedUserId(this)
            && FiPrefs.hintSavePersonalIdDisplayedInVersion(this) != AppVersionProvider.getVersionCode(this)
        ) {
            UIManager.showDialog(
                this,
                this.getString(R.string.savepersonalid_hint_title),
                this.getString(R.string.savepersonalid_hint_text),
                false,
                this.getString(R.string.savepersonalid_hint_ok_title),
                this.getString(R.string.savepersonalid_hint_cancel_title),
                { _, _ -> onPersonalIdHintOk() },
                { _, _ -> onPersonalIdHintCancel() }
            )
            // Recorded as soon as the dialog is requested, so the hint counts as shown whichever
            // button is pressed, or none.
            FiPrefs.hintSavePersonalIdDisplayedInVersion(this, AppVersionProvider.getVersionCode(this))
        }
    }

    /**
     * OK button: hands this activity to FiPrivNavigator.setup.
     */
    private fun onPersonalIdHintOk() {
        FiPrivNavigator.setup(this)
    }

    /**
     * Cancel button: the two-argument overload writes false to the saved-user-id preference.
     */
    private fun onPersonalIdHintCancel() {
        LoginPreferences.getOrSetShouldUseSavedUserId(this, false)
    }

    /**
     * Clears the list first, so repeated calls rebuild the nine items instead of appending
     * duplicates. Only HOLDINGS_ID carries an analytics screen name; the rest pass null for ga.
     */
    override fun createBottomNavigationItems() {
        getBottomNavigationData().getItems().clear()
        for (id in listOf(
            MenuItemId.START_ID,
            MenuItemId.ACCOUNTS_ID,
            MenuItemId.PAYMENTS_ID,
            MenuItemId.HOLDINGS_ID,
            MenuItemId.LOANS_ID,
            MenuItemId.CARDS_ID,
            MenuItemId.MESSAGES_ID,
            MenuItemId.OFFICE_ID,
            MenuItemId.CONTACT_US_ALT_ID
        )) {
            var anal:  SHBAnalyticsEventScreenName? = null
            if (id == MenuItemId.HOLDINGS_ID)
                anal = SHBAnalyticsEventScreenName.SCREEN_NAME_FUNDS
            getBottomNavigationData().getItems().add(
                MenuItemMapper.buildNavigationItem(this, SessionUserSettingMenuItemDTO(id, ga = anal))
            )
        }

        // Runs on the main dispatcher once the items above are in place. If initialId matches none
        // of the nine ids, firstOrNull returns null and no item is selected.
        lifecycleScope.launch(Dispatchers.Main) {
            setupBottomNavigation()
            getBottomNavigationData().getItems().firstOrNull { it.getMenuItemId() == initialId }
                ?.let { onNavigationItemSelected(it) }
        }
    }

    /**
     * Deliberately empty: clearing happens at the start of createBottomNavigationItems.
     */
    override fun clearNavigationItems() {}

    /**
     * Home is whichever item the intent opened, so it is START_ID only when the extra was absent
     * or unusable.
     */
    override fun getHomeItemId(): MenuItemId = initialId

    /**
     * Either returns the view already tagged with this item's id or inflates the item's layout and
     * tags it, so the next call finds and reuses it. Inflation uses attachToRoot false, so the
     * view is not added to the frame here. If the frame is missing, the lookup is skipped and
     * layouts are inflated with a null parent.
     */
    override fun createItemView(item: BottomNavigationItem): View {
        val parent = findViewById<FrameLayout>(R.id.bottom_navigation_frame)
        // Reuse a view already tagged for this item
        val resultView: FrameLayout? = parent?.findViewWithTag<FrameLayout>(item.getMenuItemId().id)

        return if (resultView != null) resultView else when (item.getMenuItemId()) {
            // Posts the fund holdings link to the activity-scoped FundsViewModel before inflating.
            // postValue returns Unit, so let discards it and only orders the inflation after the
            // post. LiveData delivers the posted value later on the main thread.
            MenuItemId.HOLDINGS_ID ->
                (ViewModelProvider(this)[FundsViewModel::class.java])
                    .linkLiveData
                    .postValue(SessionLinks.getLink(getString(R.string.rel_fund_holdings)))
                    .let {
                        layoutInflater.inflate(R.layout.activity_funds, parent, false)
                    }
                    .apply { tag = MenuItemId.HOLDINGS_ID.id }
            MenuItemId.ACCOUNTS_ID ->
                layoutInflater.inflate(R.layout.fragment_accounts, parent, false)
                    .apply { tag = MenuItemId.ACCOUNTS_ID.id }
            MenuItemId.PAYMENTS_ID ->
                layoutInflater.inflate(R.layout.fragment_pay_and_transfer, parent, false)
                    .apply { tag = MenuItemId.PAYMENTS_ID.id }
            MenuItemId.LOANS_ID ->
                layoutInflater.inflate(R.layout.fragment_loans, parent, false)
                    .apply { tag = MenuItemId.LOANS_ID.id }
            MenuItemId.CARDS_ID ->
                layoutInflater.inflate(R.layout.fragment_cards, parent, false)
                    .apply { tag = MenuItemId.CARDS_ID.id }
            MenuItemId.MESSAGES_ID ->
                layoutInflater.inflate(R.layout.fragment_message, parent, false)
                    .apply { tag = MenuItemId.MESSAGES_ID.id }
            MenuItemId.OFFICE_ID ->
                layoutInflater.inflate(R.layout.activity_office_map, parent, false)
                    .apply { tag = MenuItemId.OFFICE_ID.id }
            MenuItemId.CONTACT_US_ALT_ID ->
                layoutInflater.inflate(R.layout.fragment_contact_us, parent, false)
                    .apply { tag = MenuItemId.CONTACT_US_ALT_ID.id }
            else ->
                layoutInflater.inflate(R.layout.fragment_startpage, parent, false)
                    .apply { tag = MenuItemId.START_ID.id }
        }
    }

    /**
     * While the guide is visible, setupOnboarding runs again before super, re-anchoring the guide
     * to the current item view after the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (HintGuide.isShowing()) {
            setupOnboarding()
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so it is set for anything super triggers. A missing extra or
        // one of another type yields null through as? and falls back to START_ID.
        initialId = (intent.getSerializableExtra("extra_navigation_id") as? MenuItemId) ?: MenuItemId.START_ID

        super.onCreate(savedInstanceState)
        // The user's remote settings are in use in the logged-in session, so the items' order can
        // be changed in the bottom sheet.
        ViewModelProvider(this)[UserSettingsViewModel::class.java].settings.value = RemoteUserSettingsDTO(active = true)
        // Runs after the settings value is set, so the view model and adapter exist before the
        // coroutine below can show dialogs.
        initDataView()

        // Tied to lifecycleScope, so it is cancelled when the activity is destroyed. The branches
        // never show the guide and the personal-id hint in the same run. Missing settings, missing
        // onboarding or onboarding already shown all lead to the hint.
        lifecycleScope.launch {
            val userSettings = loadUserSettings()
            val onboarding = userSettings?.onboarding

            // Onboarding only when the user settings say it has not been shown yet
            if (userSettings != null && onboarding != null){
                if(!onboarding.shown)
                    setupOnboarding()
                else showPersonalIdHint()
            } else {
                showPersonalIdHint()
            }
            // The info layer opens whenever the repository returns entries, whichever branch ran
            // above.
            if (LoggedInInfoLayerRepository.getInstance().load(this@MainNavigationActivity).isNotEmpty())
                startActivity(Intent(this@MainNavigationActivity, LoggedInInfoLayerActivity::class.java))
        }

        // Set to true on every creation of this activity.
        AppPrefs.newNavigationStarted(this, true)

        // Registers a block under the companion that clears the stored remote user settings and
        // the start page widget cache.
        register(Companion) {
            RemoteUserSettings.clear(this)
            StartPageWidgetLoader.clearCache()
        }
    }

    companion object {
        fun createBuilder(context: Context): BaseActionBarActivity.LinkActivityIntent {
            return ActivityBuilder(context, MainNavigationActivity::class.java)
        }

        @JvmStatic
        fun builderFor(context: Context): BaseActionBarActivity.LinkActivityIntent {
            return createBuilder(context)
        }

        /**
         * The internal constructor keeps direct construction inside this module; other callers go
         * through createBuilder or builderFor.
         */
        class ActivityBuilder internal constructor(context: Context, c: Class<MainNavigationActivity>) :
            BaseActionBarActivity.LinkActivityIntent(context, c)
    }
}
