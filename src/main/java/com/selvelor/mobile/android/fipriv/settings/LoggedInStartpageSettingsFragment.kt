/*
 * Shows the start-page settings as a list of account and card switches and saves each change
 * through the activity-scoped SettingsViewModel. When the view is created it observes
 * startPageLiveData, shows a progress bar and requests the settings. The result is turned into one
 * model list: an accounts section followed by a cards section. Toggling any switch rebuilds the
 * whole section's settings from the adapter's current items and sends them to the view model. A
 * successful save clears the start-page widget caches, and a failed one shows an error dialog that
 * leaves the screen.
 */
package com.selvelor.mobile.android.fipriv.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ListController
import app.items.BaseItemModel
import app.items.ColoredItem
import app.items.SwitchItem
import app.rest.error.Result
import app.ui.ContentStateFragment
import app.utils.ModelListBuilder
import app.viewutil.navigateUpSafely
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.settings.domain.AccountSettingDTO
import com.selvelor.mobile.android.fipriv.settings.domain.CardSettingDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingAccountDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingCardDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsStartPageDTO
import traits.DataKey
import datakey.DataKeyValue
import datakey.dataKeyValue
import datakey.filterItems
import datakey.filterItemsByDataKeyName
import decorations.Decorations
import app.divider.DividerDecoration
import syrotix.SyroTixView
import doubleswitchitem.SyroTixModel
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.SGSwitch2View
import startpage.StartPageWidgetLoader
import startpage.WidgetCache
import typeconfig.StartpageTypeConfig
import tc.SettingsViewModel

class LoggedInStartpageSettingsFragment : ContentStateFragment() {

    /**
     * Set in onCreateView and used by every later toolbar, progress and error-page call, so those
     * calls must come after onCreateView.
     */
    private lateinit var rootView : View

    /**
     * Scoped to the activity, so the LiveData can already hold a result from an earlier visit and
     * delivers it to the new observer at once.
     */
    private val viewModel by activityViewModels<SettingsViewModel>()
    private val adapter = StartpageAdapter()

    class StartpageAdapter : ListController() {
        // The type config is registered at construction, before any models are handed to the
        // adapter in bindSettings.
        init {
            typeRegistry.register(StartpageTypeConfig())
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_with_appbar_and_recyclerview, container, false).also {
            rootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // onStartPageResult only touches a live rootView.
        viewModel.startPageLiveData.observe(viewLifecycleOwner) { onStartPageResult(it) }
        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_SETTINGS_STARTPAGE)

        findRecyclerView(rootView)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@LoggedInStartpageSettingsFragment.adapter
            addItemDecoration(DividerDecoration(context))
        }

        setToolbarTitle(rootView, getString(R.string.logged_in_settings_startpage_title))
        // The progress bar is hidden again in onStartPageResult on both the success and the error
        // path.
        progressBarVisibility(rootView, true)
        loadSettings()
    }

    fun loadSettings() {
        (requireActivity() as? BaseActionBarActivity)?.let {
            // The request is made only when the host is a BaseActionBarActivity; otherwise no
            // result arrives and the progress bar stays visible.
            viewModel.requestStartPage(it)
        }
    }

    private fun onStartPageResult(result: Result<UserSettingsStartPageDTO>?) {
        progressBarVisibility(rootView, false)

        // A null result and a result without a value both lead to the error page, whose retry runs
        // loadSettings again.
        val model = result?.value
        if (model != null) {
            bindSettings(model)
        }
        else {
            // Show error screen
            showErrorPage(rootView,
                    getString(R.string.logged_in_settings_startpage_title),
                    result?.exceptionOrNull(),
                    dataFetcher = {
                        loadSettings()
                    }
            )
        }
    }

    private fun bindSettings(model: UserSettingsStartPageDTO) {
        // The items are appended to the list in the order:
        // 1 - Accounts
        // 2 - Cards
        val builder = ModelListBuilder().apply {
            clearModels()
        }

        // Add accounts
        val accounts = buildAccountItems(model.setting?.accountSetting?.accountSettings)
        // A section that builds to an empty list adds nothing here, so a user with no cards sees
        // only the accounts section.
        builder.addItemsWithDividers(accounts)

        // Add cards
        val cards = buildCardItems(model.setting?.cardSetting?.cardSettings)
        builder.addItemsWithDividers(cards)

        // Update adapter
        adapter.setModels(builder.buildModels(), true)
    }

    private fun buildAccountItems(accountSettings: List<UserSettingAccountDTO>?): List<BaseItemModel> {
        val items = mutableListOf<BaseItemModel>()
        // The header is added only when there is at least one entry, so a null or empty list gives
        // no heading.
        if (!accountSettings.isNullOrEmpty()) {
            // Add section heading
            items.add(createHeader(getString(R.string.bottom_navigation_title_accounts)))

            // Add individual accounts
            items += accountSettings.map { createAccountItem(it) }
        }
        return items
    }

    private fun createAccountItem(account: UserSettingAccountDTO): BaseItemModel {
        // One lambda serves both the left and the right switch, since either change saves the same
        // full list of account settings.
        val onSwitchChanged: (SyroTixView, SyroTixModel) -> Unit = { _, _ ->
            toggleLoadingOverlay(true)

            // Created the list of DTO for accounts based on the models
            val accountSettings = adapter.items.filterItems(keyValue = DATAKEY_ACCOUNT_SWITCH)
                    .filterItemsByDataKeyName(DATAKEY_ID)
                    .filterIsInstance<SyroTixModel>()
                    .map { model ->
                        AccountSettingDTO(model.dataKeyValue(DATAKEY_ID), model.leftValue, model.rightValue)
                    }

            (requireActivity() as? BaseActionBarActivity)?.let {
                viewModel.storeAccounts(it, accountSettings) {
                    handleSaveResult(it)
                }
            }
        }

        // The left switch is enabled only when payment or withdrawal permission is true, and a
        // null permission counts as false. A null setting shows both switches off.
        return SyroTixModel(key = getString(R.string.settings_startpage_shortcut_key), title = account.displayName, subtitle = account.number,
                description = if (account.paymentPermission == true) getString(R.string.settings_startpage_shortcut_payment_and_transfer) else getString(R.string.settings_startpage_shortcut_transfer),
                leftValue = account.setting?.startpageEnabled == true, leftEnabled = account.paymentPermission == true || account.withdrawalPermission == true,
                rightValue = account.setting?.startpageTransferAndPaymentEnabled == true, leftAction = onSwitchChanged, rightAction = onSwitchChanged
        ).apply {
            decorationTraits.add(Decorations.dividerTrait())
            // These traits are what the switch callback filters on, so an item without them is
            // never saved.
            itemTraits.add(DataKey(DATAKEY_ACCOUNT_SWITCH))
            account.setting?.settingId?.also {
                itemTraits.add(DataKeyValue(DATAKEY_ID, it))
            }
        }
    }

    private fun buildCardItems(cardSettings: List<UserSettingCardDTO>?): List<BaseItemModel> {
        val items = mutableListOf<BaseItemModel>()
        if (!cardSettings.isNullOrEmpty()) {
            // Add section heading
            items.add(createHeader(getString(R.string.bottom_navigation_title_cards)))

            // Add individual cards
            items += cardSettings.map {
                // A null card name becomes an empty key inside createCardItem, and a missing
                // setting shows the switch as off.
                createCardItem(it.card?.name, it.card?.numberMasked, it.setting?.startpageEnabled == true, it.setting?.settingId)
            }
        }
        return items
    }

    private fun createCardItem(cardName: String?, cardNumber: String?, startpageEnabled: Boolean, settingId: String?): SwitchItem {
        val onSwitchChanged: (SGSwitch2View, SwitchItem) -> Unit = { _, _ ->
            toggleLoadingOverlay(true)

            // Create the list of DTO for cards based on the current switch models
            val cardSettings = adapter.items.filterItems(keyValue = DATAKEY_CARD_SWITCH)
                    .filterItemsByDataKeyName(DATAKEY_ID)
                    .filterIsInstance<SwitchItem>()
                    .map { model ->
                        CardSettingDTO(model.dataKeyValue(DATAKEY_ID), model.checked)
                    }

            (requireActivity() as? BaseActionBarActivity)?.let {
                viewModel.storeCards(it, cardSettings) {
                    handleSaveResult(it)
                }
            }
        }

        return SwitchItem(key = cardName ?: "", subtitle = cardNumber, checked = startpageEnabled, onSwitchChanged = onSwitchChanged).apply {
            itemTraits.add(DataKey(DATAKEY_CARD_SWITCH))
            if (settingId != null) {
                itemTraits.add(DataKeyValue(DATAKEY_ID, settingId))
            }
        }
    }

    private fun handleSaveResult(result: Result<Any?>) {
        // This hides the loading overlay that the switch callbacks turned on before saving.
        toggleLoadingOverlay(false)
        if (result.isSuccess) {
            // Refresh the start page widgets
            StartPageWidgetLoader.clearCache()
            // Both caches are cleared, so the start page loads its widgets again with the new
            // settings.
            WidgetCache.clear()
        }
        else {
            // If the exception is missing or has no message, the generic error string is shown
            // instead.
            val message = result.exceptionOrNull()?.message ?: getString(R.string.common_error_message)
            // Dismissing the dialog navigates up, leaving the screen rather than retrying. The
            // switch that was just toggled is not reverted here.
            UIManager.showErrorDialog(requireActivity(), getString(R.string.error), message) { _, _ ->
                findNavController().navigateUpSafely()
            }
        }
    }

    /**
     * Section headings are ColoredItems that carry the title as their tag.
     */
    private fun createHeader(title: String) = ColoredItem(tag = title)

    companion object {
        // These names are the data keys that tie each switch item to its section and its setting
        // id, and the save callbacks filter on them.
        private const val DATAKEY_ACCOUNT_SWITCH = "account-switch"
        private const val DATAKEY_CARD_SWITCH = "card-switch"
        private const val DATAKEY_ID = "setting-id"
    }
}
