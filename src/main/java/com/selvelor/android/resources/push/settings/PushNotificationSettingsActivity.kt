/*
 * Shows the user's push notification preferences, combining a preference context fetched from the
 * server with the device's own notification state. onResume reports the screen and calls
 * refreshContext, which shows a loading dialog and asks the view model for the context. The result
 * arrives at the observer registered in onCreate, which dismisses the dialog and either rebuilds
 * the list in bindPreferences or shows an error. Toggling a switch sends a PUT to the context's
 * "update" link and then refreshes the context again. All of these paths share one loading dialog,
 * held in loadingDialog.
 */
package com.selvelor.android.resources.push.settings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import analytics.AnalyticsId
import app.analytics2.AnalyticsScreenId as AnalyticsScreen
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.push.domain.PreferenceDTO
import com.selvelor.android.resources.push.domain.PreferenceSpecificationDTO
import com.selvelor.android.resources.push.domain.PreferenceSwitchDTO
import com.selvelor.android.resources.push.domain.PushPreferencesContextDTO
import com.selvelor.android.resources.push.domain.StatusDTO
import app.divider.DividerDecoration as ListItemDecoration
import app.items.BannerItem
import app.items.BaseItemModel
import app.items.ClickableItem
import app.items.ItemList
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.SpacerItem
import app.items.SwitchItem
import login.LoginAware
import view.model.GenericButton
import app.network.RestClientWrapper
import notifications.NotificationSettings
import push.preferences.PushPreferencesViewModel
import progressdialog.ProgressDialog
import progressdialog.UIManager
import res.R
import app.rest.error.Result
import app.rows.LabelTextValue
import se.selvelor.android.analytics.SHBAnalyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.UserProperties
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant
import app.session2.SessionLinks
import app.utils.ModelListBuilder
import app.viewutil.reportActivityAnalytics

/**
 * Hosts the preference list and reloads it from the server on every resume.
 */
class PushNotificationSettingsActivity : BaseActionBarActivity2() , LoginAware{
    private val adapter: ListController = ListController()
    private val viewModel: PushPreferencesViewModel by viewModels()
    /**
     * Holds the one visible progress dialog, or null when none is shown. showLoading creates a
     * dialog only when this is null, so overlapping requests never stack dialogs.
     */
    private var loadingDialog: ProgressDialog? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_notification_settings)
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
            adapter = this@PushNotificationSettingsActivity.adapter
            layoutManager = LinearLayoutManager(this@PushNotificationSettingsActivity)
            addItemDecoration(ListItemDecoration(this@PushNotificationSettingsActivity))
        }
        // Registered once, so each result of requestPreferences, including those from refreshes
        // after a switch toggle, passes through handleContextResult.
        viewModel.liveData.observe(this) {
            handleContextResult(it)
        }
    }

    override fun onResume() {
        super.onResume()
        reportActivityAnalytics(AnalyticsScreen.SETTINGS_NOTIFICATIONS)
        // Reloading here means that returning from the system notification settings opened by this
        // screen rebuilds the banner and switches with the new device state.
        refreshContext()
    }
    
    /**
     * Clearing the field lets the next showLoading create a fresh dialog.
     */
    private fun dismissLoading() {
        UIManager.dismissProgressDialog(loadingDialog)
        loadingDialog = null
    }
    
    private fun refreshContext() {
        showLoading()
        (application as SHBApplicationBase).defaultProviderValue
        // A request is made only when the session holds this link. The loading dialog shown above
        // is dismissed when the result reaches the observer, or at once when the link is missing.
        SessionLinks.getLink("push-preferences-context")?.also {
            viewModel.requestPreferences(it)
            it.gaScreenName?.let { name ->
                SHBAnalyticsTracker.sendScreenWithTitle(name)
            }
        } ?: dismissLoading()
    }

    /**
     * A null result or a result without a value shows an error instead. The exception passed may
     * itself be null when the result is null.
     */
    private fun handleContextResult(it: Result<PushPreferencesContextDTO?>?) {
        dismissLoading()
        it?.value?.also { context ->
            bindPreferences(context)
        } ?: UIManager.showError(this, it?.exceptionOrNull())
    }

    /**
     * From Android 8.0 (API 26) the app's notification settings page is opened by package extra.
     * Older versions open the general app details page through a URI such as
     * "package:com.example.app".
     */
    private fun openNotificationSettings(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            startActivity(intent)
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.parse(String.format("package:%s", packageName))
            intent.data = uri
            startActivity(intent)
        }
    }

    /**
     * Rebuilds the whole list from scratch on each call and submits it at the end, so no item
     * state carries over between refreshes.
     */
    fun bindPreferences(pushPreferenceContext: PushPreferencesContextDTO) {
        val models = ModelListBuilder()
        val title = pushPreferenceContext.pushPreferenceContextTexts?.title.orEmpty()
        setTitle(title)
        val notificationsEnabled = NotificationSettings.areEnabled(this)
        val switchStates = NotificationSettings.switchStates(this)
        val dimensions = mutableSetOf<String>()
        val switchGroups = pushPreferenceContext.preferenceSwitchGroups

        // Flattens every group's switches into one list. Groups or switch lists that are null add
        // nothing.
        val allPreferenceSwitches = mutableListOf<PreferenceSwitchDTO>().apply {
            switchGroups?.forEach { addAll(it.preferenceSwitches.orEmpty()) }
        }
        // This is false when any switch the server marks enabled has no true local state for its
        // type. For example, type "A" with enabled=true and no "A" entry in switchStates gives
        // false. An empty list gives true.
        val switchesEnabled = allPreferenceSwitches.none { psw ->
            psw.enabled == true && switchStates[psw.type.orEmpty()] != true
        }

        // The banner appears only when device notifications are on but some enabled preference is
        // off locally. It cannot be closed, and its button opens the system settings.
        if(notificationsEnabled && !switchesEnabled) {
            val bannerTitle = pushPreferenceContext.pushPreferenceContextTexts?.bannerTitle.orEmpty()
            val bannerMessage = pushPreferenceContext.pushPreferenceContextTexts?.bannerBody.orEmpty()
            val btnTitle = pushPreferenceContext.pushPreferenceContextTexts?.bannerBtnText.orEmpty()
            models.addModel(
                BannerItem(
                    title = bannerTitle,
                    message = bannerMessage,
                    closable = false,
                    action = ItemList(listOf(
                        GenericButton(
                            type = ButtonVariant.SECONDARY,
                            text = btnTitle,
                            onClick = { _, _ -> openNotificationSettings() }
                        )
                    ))
                )
            )
        }
        models.addModel(SpacerItem())

        // A disabled device state adds a heading, the disabled info text and a clickable row that
        // opens the system settings. An enabled state shows only the enabled info text.
        if (!notificationsEnabled) {
            val disabledTitle = pushPreferenceContext.pushPreferenceContextTexts?.notificationsDisabledHeader.orEmpty()
            models.addModel(PageHeadingItem(heading = disabledTitle))
        }
        
        val info = if(notificationsEnabled) {
            pushPreferenceContext.pushPreferenceContextTexts?.notificationsEnabledInfo
        } else {
            pushPreferenceContext.pushPreferenceContextTexts?.notificationsDisabledInfo
        }.orEmpty()
        val infoText = LabelValueSection(labelValueRows = listOf(LabelTextValue(value = info)))
        models.addModel(infoText)
        
        if(!notificationsEnabled) {
            val settingsLabel = pushPreferenceContext.pushPreferenceContextTexts?.notificationsEnableText.orEmpty()
            val btn = ClickableItem(
                key = settingsLabel,
                onItemClicked = { _, _ ->
                    openNotificationSettings()
                }
            )
            models.addModel(btn)
        }

        // Each group becomes a heading, a spacer and its switches, added with dividers in server
        // order.
        switchGroups?.forEach { group ->
            val preferenceSwitches = group.preferenceSwitches?.map {
                // Only switches that are on contribute their dimension number, and the set drops
                // duplicates shared between switches.
                if (it.enabled == true) {
                    it.customDimensionNumber?.let {
                        dimensions.add(it)
                    }
                }

                // The switch shows the server value. A toggle sends one PreferenceDTO for this
                // type and then reloads the whole context, whether the PUT succeeded or failed, so
                // the list always returns to the server's state. The loading dialog is dismissed
                // at once if the context has no "update" link.
                SwitchItem(
                    key = it.title.orEmpty(),
                    description = it.text.orEmpty(),
                    checked = it.enabled ?: false,
                    onSwitchChanged = { _, switchItem ->
                        showLoading()

                        val action =
                            if (switchItem.checked) SHBAnalyticsEventAction.ENABLE else SHBAnalyticsEventAction.DISABLE
                        SHBAnalyticsEvent(
                            SHBAnalyticsEventCategory.INTERACTION,
                            action, it.type.orEmpty()
                        ).send()

                        pushPreferenceContext.getLink("update")?.also { link ->
                            RestClientWrapper.putGeneric(link, StatusDTO::class.java,
                                PreferenceSpecificationDTO(
                                    preferences = listOf(
                                        PreferenceDTO(
                                            preference = it.type.orEmpty(),
                                            enabled = switchItem.checked
                                        )
                                    )
                                )
                            ) { result ->
                                dismissLoading()
                                // refreshContext shows a new loading dialog straight after the
                                // dismissal above, which covers the reload.
                                refreshContext()
                                if (result.isFailure) {
                                    UIManager.showErrorWithMode(this, result.exceptionOrNull(), true)
                                }
                            }
                        } ?: dismissLoading()
                        sendNotificationEvent(switchItem.checked, it.type)
                    }
                )
            }.orEmpty()

            val list = mutableListOf<BaseItemModel>().apply {
                add(PageHeadingItem(heading = group.title.orEmpty()))
                add(SpacerItem(size = SpacerItem.Size.Dimen(R.dimen.section_spacing)))
                addAll(preferenceSwitches)
            }
            models.addItemsWithDividers(list)
        }
        
        // Numbers are sorted as strings and joined with "_". For example, {"12", "3"} gives
        // "12_3". If no switch is on, the value is "0".
        val dimensionValues = dimensions.takeIf { it.isNotEmpty() }?.sorted()?.joinToString("_") ?: "0"
        SHBAnalyticsTracker.setCustomDimension(DimensionIndex.NotificationsTypeActivated, UserProperties.SHB_ACTIVATED_NOTIFICATIONS, dimensionValues)
        adapter.submitModels(models.buildModels(), true)
    }

    /**
     * Only two preference types map to analytics ids. Any other or null type reports nothing.
     */
    private fun sendNotificationEvent(enabled: Boolean, type: String?) {
        val analyticsId = if (enabled) {
            when(type) {
                "SE_PRIV_E_INVOICE" -> AnalyticsId.SETTINGS_NOTIFICATIONS_INVOICE_ON
                "CARD_CURRENCY_SURCHARGE" -> AnalyticsId.SETTINGS_NOTIFICATIONS_SURCHARGE_ON
                else -> null
            }
        } else {
            when(type) {
                "SE_PRIV_E_INVOICE" -> AnalyticsId.SETTINGS_NOTIFICATIONS_INVOICE_OFF
                "CARD_CURRENCY_SURCHARGE" -> AnalyticsId.SETTINGS_NOTIFICATIONS_SURCHARGE_OFF
                else -> null
            }
        }
        analyticsId?.let {
            reportActivityAnalytics(it)
        }
    }

    /**
     * Does nothing while a dialog is already shown, so a switch toggle during loading reuses the
     * existing dialog.
     */
    private fun showLoading() {
        if(loadingDialog == null) loadingDialog = UIManager.showProgressDialog(this, false, listener = null)
    }
    
    companion object
}
