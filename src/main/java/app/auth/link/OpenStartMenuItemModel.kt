/*
 * Builds start-menu items, each with a title, icon resource and click callback, from links read
 * through SessionLinks when the factory runs. The about and info-page items start an activity
 * given the link, while the availability and security items open a link dialog with its title and
 * href. The demo login item exists only when a demo link is present. Its click shows progress,
 * asks LoginController for mandates and routes the outcome through a separate LoginViewModel to
 * either the select-mandate destination or an error dialog. Every callback holds the context it
 * was built with.
 */
package app.auth.link

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.items.BaseItemModel
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.MandatesViewModel
import app.login2.LoginController
import app.resources.DrawableIds
import app.resources.StringIds
import app.resources.ViewIds
import app.screen.EventObserver
import app.screen.dismissStartProgress
import app.screen.showStartProgress
import app.screen.aboutInfoPageLink
import app.screen.availabilityInfoLink
import app.screen.demoLoginLink
import app.screen.infoPageLoginLink
import app.screen.securityLink
import app.session2.SessionLinks
import app.theme.OpenStartActivity
import app.viewutil.navigateTo
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import com.selvelor.android.resources.session.SessionState2
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.Screen
import se.selvelor.android.start.AboutMobileServicesActivity

open class OpenStartMenuItemModel(
    val title: String? = null,
    val iconRes: Int? = null,
    val onClick: ((View, OpenStartMenuItemModel) -> Unit)? = null
) : BaseItemModel() {

   companion object {
        /**
         * The link is read once here, not on click, so a null link leaves the title null and
         * passes a null title and link on to the about activity.
         */
        fun aboutMobileServices(ctx: Context): OpenStartMenuItemModel {
            val dto = SessionLinks.aboutInfoPageLink()
            return OpenStartMenuItemModel(
                title = dto?.title,
                iconRes = DrawableIds.aboutMobileServicesIcon,
                onClick = { _, _ ->
                    ctx.startActivity(
                    AboutMobileServicesActivity.createIntent(
                        ctx,
                        dto?.title,
                        dto,
                        SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_ABOUT_MOBILE_APP,
                        Screen.ABOUT_THE_APP
                    )
                    )
                }
            )
        }

        /**
         * ctx must be an Activity, or the cast throws on click; the dialog shows the link's title
         * and href with a fixed text from resources.
         */
        fun availabilityInfo(ctx: Context): OpenStartMenuItemModel {
            val dto = SessionLinks.availabilityInfoLink()
            return OpenStartMenuItemModel(
                title = dto?.title,
                iconRes = DrawableIds.availabilityIcon,
                onClick = { _, _ ->
                    UIManager.showLinkDialog(
                        ctx as Activity,
                        dto?.title,
                        ctx.getString(StringIds.linkDialogText),
                        dto?.href
                    )
                }
            )
        }

        /**
         * Like aboutMobileServices, but opens DynamicComponentsActivity with the link and the
         * about-log-on screen names.
         */
        fun infoPageLogin(ctx: Context): OpenStartMenuItemModel {
            val dto = SessionLinks.infoPageLoginLink()
            return OpenStartMenuItemModel(
                title = dto?.title,
                iconRes = DrawableIds.infoPageIcon,
                onClick = { _, _ ->
                    val intent = DynamicComponentsActivity.createIntent(
                        ctx,
                        dto?.title,
                        dto,
                        SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_ABOUT_LOGON,
                        Screen.ABOUT_LOG_ON,
                    )
                    ctx.startActivity(intent)
                }
            )
        }

        /**
         * Same dialog as availabilityInfo, fed by the security link; the same Activity cast
         * applies.
         */
        fun security(ctx: Context): OpenStartMenuItemModel {
            val dto = SessionLinks.securityLink()
            return OpenStartMenuItemModel(
                title = dto?.title,
                iconRes = DrawableIds.securityIcon,
                onClick = { _, _ ->
                    UIManager.showLinkDialog(
                        ctx as Activity,
                        dto?.title,
                        ctx.getString(StringIds.linkDialogText),
                        dto?.href
                    )
                }
            )
        }

        /**
         * Returns null when there is no demo link, so callers must drop the item: demoLoginLink()
         * giving null yields no model at all.
         */
        fun demoLogin(ctx: FragmentActivity): OpenStartMenuItemModel? {
            val dto = SessionLinks.demoLoginLink()
            return dto?.let { createDemoLogin(ctx, it) }
        }

        /**
         * Unlike the other items, the title comes from a string resource, not from the link, which
         * is used only for the mandate request.
         */
        private fun createDemoLogin(
            activity: FragmentActivity,
            dto: LinkDTO
        ): OpenStartMenuItemModel {
            // Each click first removes earlier observers of the demo instance, so repeated clicks
            // don't handle one state several times, then shows progress and starts the request.
            // SELECT (tagged with the DEMO data source) and FAIL come back through the demo
            // instance, while success is posted to the default-keyed LoginViewModel and is not
            // handled here.
            return OpenStartMenuItemModel(
                title = activity.getString(StringIds.demoLoginTitle),
                iconRes = DrawableIds.demoLoginIcon,
                onClick = { _, _ ->
                    // A LoginViewModel of its own: a login screen's observer of the activity's one
                    // would take (and drop) the SELECT and FAIL states first.
                    val viewModel =
                        ViewModelProvider(activity).get("demo", LoginViewModel::class.java)
                    val mandatesViewModel =
                        ViewModelProvider(activity).get(MandatesViewModel::class.java)
                    viewModel.state.removeObservers(activity)
                    viewModel.state.observe(
                        activity,
                        EventObserver { loginState ->
                            when (loginState.type) {
                                // Branches key on the type field, and the casts below rely on that
                                // type matching the state's class.
                                LoginViewModel.LoginResultType.SELECT -> {
                                    val selectState =
                                        loginState as LoginViewModel.SelectMandateState
                                    // The mandates, login method and data source go into the
                                    // activity-scoped MandatesViewModel before navigating, so
                                    // anything getting it from this activity reads them; setValue
                                    // needs the main thread, where LiveData observers run.
                                    mandatesViewModel.mandatesLiveData.setValue(
                                        selectState.mandatesDTO
                                    )
                                    mandatesViewModel.loginMethod = selectState.loginMethod
                                    mandatesViewModel.dataSource = selectState.dataSource

                                    // The block waits until the activity is at least created;
                                    // progress is dismissed even when navigation is skipped.
                                    activity.lifecycleScope.launchWhenCreated {
                                        dismissStartProgress(activity)
                                        (activity as? OpenStartActivity)?.formNavigationController?.let {
                                            // Runs only when the activity is an OpenStartActivity
                                            // with a navigation controller; otherwise the safe
                                            // cast skips it.
                                            it.navigateTo(
                                                ViewIds.selectMandateDestination
                                            )
                                        }
                                    }
                                }

                                // A FAIL state must be a FailureMessageState, whose message
                                // becomes the error dialog body.
                                LoginViewModel.LoginResultType.FAIL -> {
                                    activity.lifecycleScope.launchWhenCreated {
                                        dismissStartProgress(activity)
                                        UIManager.showErrorDialog(
                                            activity,
                                            activity.getString(StringIds.loginErrorTitle),
                                            (loginState as LoginViewModel.FailureMessageState).message
                                        )
                                    }
                                }

                                else -> {}
                            }
                        }
                    )

                    showStartProgress(
                        activity,
                        false
                    )
                    LoginController(
                        activity,
                        { ViewModelProvider(activity).get(LoginViewModel::class.java).postSuccess() },
                        { loginMethod, mandates, _ ->
                            viewModel.postSelect(loginMethod, mandates, SessionState2.DataSource.DEMO)
                        },
                        { _, message -> viewModel.postFailureMessage(message) }
                    ).requestMandates(dto)
                }
            )
        }
    }
}
