/*
 * Builds the logged-in settings screen as one RecyclerView list, which updateUI fills once the
 * view exists. Which rows appear depends on a boolean resource, stored login preferences and the
 * links SessionLinks holds for the session, read at the time the list is built. Tapping a row
 * either sends an analytics event and navigates through the navigation controller, or starts
 * another activity. The save-user-id switch is the exception: it writes its choice through
 * LoginPreferences and EncryptedPreference instead of navigating.
 */
package com.selvelor.mobile.android.fipriv.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import com.selvelor.android.resources.push.domain.PushPreferencesContextDTO
import com.selvelor.android.resources.push.settings.PushNotificationSettingsActivity
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.mobile.android.fipriv.R
import app.ui.ContentStateFragment
import app.divider.DividerDecoration
import app.adapter.ListController
import app.items.BadgeItem
import app.items.SpacerItem
import app.items.SwitchItem
import app.items.TextItem
import app.login3.LoginPreferences
import app.utils.ModelListBuilder
import app.viewutil.getNavController
import app.viewutil.navigateToDirections
import app.screen.TfaHelper
import app.screen.aboutInfoPageLink
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import app.session2.SessionLinks
import se.selvelor.android.activation.move.MoveBankIdActivity
import se.selvelor.android.activation.move.domain.MoveBankIdSupportContextDTO
import se.selvelor.android.activation.convert.ConvertBxIdActivity
import se.selvelor.android.activation.convert.domain.ConvertBxIdDTO
import se.selvelor.android.activation.renew.RenewBankIdActivity
import se.selvelor.android.activation.renew.domain.RenewBankIdDTO
import settingsnav.SettingsFragmentDirections

internal class LoggedInSettingsFragment : ContentStateFragment() {
    private lateinit var rootView: View
    /**
     * Created with the fragment rather than with the view, so the same adapter is attached again
     * each time a new view is made.
     */
    private val adapter: ListController = ListController()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_with_appbar_and_recyclerview, container, false)
        return rootView
    }

    override fun onViewCreated(view: View , savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAppBarLayout(rootView)
        setToolbarTitle(rootView, getString(R.string.logged_in_settings_title))

        // findRecyclerView may return null; setup is then skipped, but updateUI still submits the
        // models to the adapter.
        findRecyclerView(rootView)?.also {
            // Declares that adapter changes do not alter the RecyclerView's own size, so it need
            // not re-measure itself on each update.
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
            it.addItemDecoration(DividerDecoration(it.context))
        }
        updateUI()

        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_SETTINGS)
    }

    /**
     * Rows go in this order: spacer, the optional switch with its info text, start page,
     * notifications, any BankID rows, then About.
     */
    private fun updateUI() {

        val listBuilder = ModelListBuilder().apply {
            addModel(SpacerItem())

            // The switch is offered only when the save_personal_id_enable resource is true and
            // LoginPreferences does not report saving as disabled.
            if (resources.getBoolean(R.bool.save_personal_id_enable)) {

                if (!LoginPreferences.getOrSetSaveUserIdDisabled(context)) {
                    // This boolean becomes the switch's initial checked state.
                    val userId = LoginPreferences.getOrSetFilterSaveUserId(context)

                    // The switch and its explanatory text are added together, with dividers placed
                    // by addItemsWithDividers.
                    addItemsWithDividers(listOf(
                                SwitchItem(
                                    key = getString(R.string.savepersonalid_title),
                                    checked = userId,
                                    onSwitchChanged = { _, item ->
                                        val preference = context?.let { EncryptedPreference(it) }
                                        if (item.checked) {
                                            // Only enable when a user id has been stored
                                            if (!preference?.let {
                                                        // If context is null, preference is null, the let
                                                        // yields null and isNullOrEmpty is true, so nothing
                                                        // is enabled. A stored id that is null or empty is
                                                        // handled the same way.
                                                        TfaHelper.getUserId(it)
                                                    }.isNullOrEmpty()
                                            ) {
                                                // This is the only path that turns the preference on
                                                // and sends the ENABLE event, and it needs a
                                                // non-empty stored id.
                                                LoginPreferences.getOrSetShouldUseSavedUserId(context, true)
                                                SHBAnalyticsTracker.sendEvent(
                                                    category = SHBAnalyticsEventCategory.SETTINGS, action = SHBAnalyticsEventAction.ENABLE, label = SHBAnalyticsEventLabel.LABEL_SAVE_PERSONAL_NUMBER
                                                )
                                            }
                                        } else {
                                            // Switching off always turns the setting off, clears
                                            // any stored user id and sends the DISABLE event,
                                            // whether or not an id was saved.
                                            LoginPreferences.getOrSetShouldUseSavedUserId(context, false)
                                            preference?.let {
                                                TfaHelper.clearUserId(it)
                                            }
                                            SHBAnalyticsTracker.sendEvent(
                                                category = SHBAnalyticsEventCategory.SETTINGS, action = SHBAnalyticsEventAction.DISABLE, label = SHBAnalyticsEventLabel.LABEL_SAVE_PERSONAL_NUMBER
                                            )
                                        }
                                    }
                                ),

                                TextItem(
                                    text = getString(R.string.savepersonalid_enable_disable_info)
                                )

                        )
                    )
                }

            }


            // Logs a navigation event, then moves to the user settings destination.
            // getNavController can yield null, and in that case only the event is sent.
            addModel(BadgeItem(key = getString(R.string.settings_startpage),
                    onItemClicked = { _, _ ->
                        SHBAnalyticsTracker.sendEvent(category = SHBAnalyticsEventCategory.NAVIGATION, action = SHBAnalyticsEventAction.PRESS, label = SHBAnalyticsEventLabel.LABEL_SETTINGS_STARTPAGE)
                        val action = SettingsFragmentDirections.actionSettingsFragmentToUserSettingsFragment()
                        getNavController()?.navigateToDirections(directions = action)
                    }))
            // Added only when the session has a link for the push preference context rel.
            if (SessionLinks.getLink(PushPreferencesContextDTO.PUSH_PREFERENCE_CONTEXT_REL) != null)
                addModel(BadgeItem(key = getString(R.string.settings_notifications), onItemClicked = { _, _ ->
                    startActivity(Intent(context, PushNotificationSettingsActivity::class.java))
                }))
            // The BankID rows the session's links offer, each opening its flow with its link.
            listOf<Pair<String, Class<out BaseActionBarActivity2>>>(
                MoveBankIdSupportContextDTO.BANKID_SUPPORT_REL to MoveBankIdActivity::class.java,
                RenewBankIdDTO.BANKID_RENEW_REL to RenewBankIdActivity::class.java,
                ConvertBxIdDTO.BANKID_CONVERT_REL to ConvertBxIdActivity::class.java,
            ).forEach { (rel, screen) ->
                SessionLinks.getLink(rel)?.let { link ->
                    addModel(BadgeItem(key = link.title.orEmpty(), onItemClicked = { _, _ ->
                        startActivity(BaseActionBarActivity2.BaseLinkIntent(requireContext(), screen, link))
                    }))
                }
            }
            // Without a context, only the analytics event is sent. A missing about link still
            // opens the screen, with an empty title and a null link.
            addModel(BadgeItem(key = getString(R.string.settings_about),
                    onItemClicked = { _, _ ->
                        // Send event
                        SHBAnalyticsTracker.sendEvent(category = SHBAnalyticsEventCategory.NAVIGATION, action = SHBAnalyticsEventAction.PRESS, label = SHBAnalyticsEventLabel.LABEL_ABOUT_MOBILE_BANKING)

                         context?.let {
                             val link = SessionLinks.aboutInfoPageLink()
                             startActivity(DynamicComponentsActivity.createIntent(
                                     context = it ,
                                     title = link?.title.orEmpty(),
                                     link = link)
                             )
                        }
                    }))

        }

        // Replaces the whole list in one submit, so every row is rebuilt from the preferences and
        // links current at that moment.
        adapter.submitModels(listBuilder.buildModels(), true)

    }

}
