/*
 * Hosts the pre-login start screen with two navigation controllers: one for the main page graph
 * and one for a login form graph inside a container view that is shown or hidden. The
 * application's session manager drives navigation. An open, foregrounded session loads the start
 * image, passes on system messages, and then either redirects once to the start page or shows the
 * form container after a short delay. A Ready state shows the login form instead. Two companion
 * flags keep the start redirect and the release info layer to one time each for as long as the
 * class stays loaded. The orientation is saved across recreation so that a repeated event on the
 * mood screen can be skipped.
 */
package app.theme

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.SystemClock
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import carousel.CarouselHolder
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.session.SessionState2
import app.common.AppConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.login3.LoginPreferences
import app.message.SystemMessageManager
import app.network.systemMessages
import res.R
import app.screen.EventObserver
import app.screen.ImageLoader
import app.screen.countItems
import app.screen.dismissStartProgress
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.SGNumpadView
import mobi.dorrevia.select.BranchSelectViewModel
import app.utils.LanguageSelector
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.StartPageImageViewModel
import app.viewutil.navigateTo

open class OpenStartActivity : AppCompatActivity(), FeatureFlags {
    private val loginViewModel: LoginViewModel by viewModels()
    private val challengeViewModel: BranchSelectViewModel by viewModels()
    private val sessionViewModel: StartPageImageViewModel by viewModels()

    lateinit var mainNavigationController: NavController
    lateinit var formNavigationController: NavController
    lateinit var formFragmentContainerView: FragmentContainerView
    lateinit var numpadView: SGNumpadView


    val startFlag = AtomicBoolean(false)

    /**
     * On a SUCCESS event, this casts the activity to ScreenContent, so any subclass that logs in
     * must implement it. It also sets isLoggedIn, which onStop clears while dismissing the start
     * progress.
     */
    private val loginResultObserver = EventObserver<LoginViewModel.LoginState> {
        if (it.type == LoginViewModel.LoginResultType.SUCCESS) {
            (this as ScreenContent).refresh()
            loginViewModel.isLoggedIn = true
        }
    }

    private val challengeObserver = EventObserver<BranchSelectViewModel.BranchState> {
    }

    /**
     * Holds the last orientation seen. It is restored in onCreate and overwritten by every call to
     * isRepeatOnMoodScreen.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT


    /**
     * Returns true only when the main graph is on the mood fragment and the given orientation
     * equals the current one. It always stores the current orientation, so the next call compares
     * against this one. For example, if portrait was stored and the device turns to landscape on
     * the mood screen, the result is false, the navigation runs again, and the field becomes
     * landscape.
     */
    private fun isRepeatOnMoodScreen(oldOrientation: Int): Boolean {
        val repeat =
            mainNavigationController.currentDestination?.id == R.id.moodFragment && oldOrientation == resources.configuration.orientation

        orientation = resources.configuration.orientation
        return repeat

    }


    /**
     * A Ready session state leads here. The form container is hidden because the login screen
     * belongs to the main graph.
     */
    private fun showLoginForm() {

        formFragmentContainerView.visibility = View.GONE
        mainNavigationController.navigateTo(R.id.action_show_login)
    }

    private fun navigateToStart() {
        navigateToLoginMethod()
        formFragmentContainerView.visibility = View.GONE
        mainNavigationController.navigateTo(R.id.action_show_start)
    }

    /**
     * The form is reset to the login method before it is made visible. The main graph is then
     * popped back to the start page, so the info layer or the mood screen opens from the start
     * page rather than on top of earlier screens.
     */
    private fun showFormContainer() {
        navigateToLoginMethod()
        formFragmentContainerView.visibility = View.VISIBLE

        // pop back to the start page
        mainNavigationController.popBackStack(R.id.startFragment, false)
        // After an app update the release info is shown once before the mood screen; it goes on to the mood itself.
        if ((getApplication() as SHBApplicationBase).sessionManager?.appConfig?.versionChanged == true && !releaseInfoShown) {
            // The flag is set before navigating, so any later call skips the info layer and goes
            // straight to the mood screen.
            releaseInfoShown = true
            formFragmentContainerView.visibility = View.GONE
            mainNavigationController.navigateTo(R.id.action_show_info_layer)
            return
        }
        mainNavigationController.navigateTo(R.id.action_show_mood)
    }

    private fun navigateToLoginMethod() {
        val numberOfLoginMethods = countItems(this)
        // Popping with inclusive false keeps the method start page as the base, so repeated calls
        // do not stack login screens.
        formNavigationController.popBackStack(R.id.loginMethodStartFragment, false)
        // With several methods the stored choice is used. With exactly one, the single item's
        // preference is used, but only when this is a ScreenContent. With none, the form stays on
        // the method start.
        if (numberOfLoginMethods > 1) {
            val loginMethod = LoginPreferences.getOrSetSelectedLoginMethod(this)
            navigateToLoginScreen(loginMethod)
        } else if (numberOfLoginMethods == 1) {
            val loginMethod = (this as? ScreenContent)?.items?.get(0)?.methodPreferenceValue
            loginMethod?.let {
                navigateToLoginScreen(it)
            }
        }
    }

    /**
     * Maps a stored method value to a form graph action. REFERENCE_ID leaves the form on the
     * method start page. Any unknown value also stays there but sends the choose-login screen name
     * to analytics.
     */
    private fun navigateToLoginScreen(loginMethod: String) {

        when (loginMethod) {
            "BANK_ID" -> formNavigationController.navigateTo(R.id.action_bank_id)
            "MELLAVAN" -> formNavigationController.navigateTo(R.id.action_mellavan)
            "TFA" -> formNavigationController.navigateTo(R.id.action_tfa)
            "GENERIC_TFA" -> formNavigationController.navigateTo(R.id.action_generic_tfa)
            "TFA_SAMLINK" -> formNavigationController.navigateTo(R.id.action_tfa_samlink)
            "REFERENCE_ID" -> { // no screen to navigate to
            }

            else -> {
                SHBAnalyticsTracker.sendScreenWithTitle(
                    null,
                    SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_CHOOSE_LOGIN
                )
            }
        }
    }

    /**
     * Draws the content edge to edge and then keeps it clear of the navigation bar. In portrait it
     * adds a bottom margin of the bar's height. In landscape it adds a right margin only when the
     * display rotation is ROTATION_90. Other rotations get no margin.
     */
    private fun removeStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // getIdentifier returns 0 when the platform has no dimen by this name.
        val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val height: Int = resources.getDimensionPixelSize(resourceId)

        val contentContainer = findViewById<ConstraintLayout>(R.id.orientation_container)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                height
            )
        } else {
            // The landscape margin is set inside a coroutine on the main dispatcher, which reads
            // the rotation from the window's display.
            CoroutineScope(Dispatchers.Main).launch {
                window?.decorView?.display?.let { display ->
                    if (display.rotation == Surface.ROTATION_90) {
                        layoutParams.setMargins(
                            layoutParams.leftMargin,
                            layoutParams.topMargin,
                            height,
                            layoutParams.bottomMargin
                        )
                    }
                }
            }

        }
        contentContainer.layoutParams = layoutParams
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // The locale is applied after the base context is attached, so the resources this activity
        // loads use the selected language.
        LanguageSelector.applyLocaleConfiguration(this)
    }

    override fun isLargeScreen(resources: Resources) = super<FeatureFlags>.isLargeScreen(resources)

    private fun handleSessionState(state: SessionState2.Open, oldOrientation: Int) {
        when {
            // When the same open state arrives again on the mood screen without a rotation, the
            // start image, messages and navigation are left as they are.
            isRepeatOnMoodScreen(oldOrientation) -> return // no need to trigger any more navigations
        }

        // The time is taken before the image load starts, so delayNavigateToMoodFragment measures
        // against the moment this state was handled.
        val durationStart = SystemClock.elapsedRealtime()
        sessionViewModel.loadStartPageImage(state.openEntryPoint)

        state.openEntryPoint.systemMessages?.let {
            if (it.isEmpty().not()) {
                SystemMessageManager.selectMessage(it)
            }
        }
        when {
            state.secureEnabled -> {
                // The start-page redirect happens once per class load, and only on large screens
                // with secure enabled. Later open states take the delayed mood path.
                if (isLargeScreen(resources) && !startRedirectDone) {
                    startFlag.set(true)
                    startRedirectDone = true
                    navigateToStart()
                } else {
                    delayNavigateToMoodFragment(durationStart, state.timestamp)
                }
            }

            else -> {
                delayNavigateToMoodFragment(durationStart, state.timestamp)
            }
        }
    }

    private fun delayNavigateToMoodFragment(durationStart: Long, timestamp: Long) {
        // The time of the state is taken as is against durationStart. For example, a timestamp 250
        // ms after durationStart gives a 550 ms wait. A timestamp 750 ms after gives 50, which is
        // under 100, so there is no wait. Any timestamp before durationStart gives more than 800,
        // so there is also no wait.
        val delayMillis = 800L - (timestamp - durationStart)
        // lifecycleScope cancels this coroutine when the activity is destroyed, so
        // showFormContainer does not run afterwards.
        lifecycleScope.launch {
            // only wait when the remaining time is between 100 and 800 ms
            if (delayMillis in 100L..800L) {
                delay(delayMillis)
            }
            showFormContainer()
        }
    }

    /**
     * Returns to the bare start page and registers the session manager again with a fresh
     * AppConfig built from this activity.
     */
    fun resetSession() {
        formFragmentContainerView.visibility = View.GONE
        mainNavigationController.popBackStack(R.id.startFragment, false)
        (getApplication() as SHBApplicationBase).sessionManager?.register(AppConfig(this))
    }

    override fun onBackPressed() {
        // Back closes an open numpad first, and only then does the normal back handling.
        if (numpadView.visibility == View.VISIBLE) {
            numpadView.hide(this, formFragmentContainerView)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // check if activity has just been resumed by user clicking icon in launcher
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action == Intent.ACTION_MAIN
        ) {

            // A launcher relaunch of a task that already has activities would add a second start
            // screen on top, so this one finishes before any view or observer is set up.
            finish()
            return
        }

        // FLAG_SECURE stops screenshots and hides the window content in the recent apps view.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        setContentView(R.layout.activity_open_start)
        removeStatusBar()
        CarouselHolder.imageCarousel = ImageLoader(
            applicationContext
        ).createImageCarousel()


        // The layout must contain both nav host fragments. If either is missing, its lateinit
        // controller stays unset and the matching setGraph call throws.
        supportFragmentManager.findFragmentById(R.id.main_nav_host)?.findNavController()?.let {
            mainNavigationController = it
        }
        mainNavigationController.setGraph(R.navigation.main_graph)

        formFragmentContainerView = findViewById(R.id.activity_open_start_form_container)

        supportFragmentManager.findFragmentById(R.id.activity_open_start_form_container)?.findNavController()?.let {
            formNavigationController = it
        }
        formNavigationController.setGraph(R.navigation.form_graph)

        // The session flow is collected last, so every lateinit field is set before the first
        // state can lead to navigation.
        numpadView = findViewById(R.id.activity_open_refid_numpad)
        loginViewModel.navigation.observe(this, loginResultObserver)

        // After recreation this restores the orientation from before the rotation, which lets
        // isRepeatOnMoodScreen notice the change. On a first launch it uses the current
        // orientation.
        orientation = savedInstanceState?.getInt("orientation") ?: resources.configuration.orientation

        (getApplication() as SHBApplicationBase).sessionManager?.observeState()?.onEach { sessionEvent ->
            when {
                // Only open states of type OPEN that arrive while the app is foregrounded lead to
                // navigation. All other states are ignored.
                sessionEvent is SessionState2.Open && sessionEvent.type == SessionState2.MobiType.OPEN && sessionEvent.appState == SessionState2.AppState.FOREGROUNDED -> {
                    handleSessionState(sessionEvent, orientation)
                }
                sessionEvent is SessionState2.Ready -> {
                    showLoginForm()
                }
            }
        }?.launchIn(lifecycleScope)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is stored under the key that onCreate reads back.
        outState.putInt("orientation", resources.configuration.orientation)
    }

    override fun onStop() {
        super.onStop()
        if (numpadView.visibility == View.VISIBLE) {
            numpadView.hide(this, formFragmentContainerView)
        }
        // Resetting the flag first means the start progress is dismissed once per successful
        // login.
        if (loginViewModel.isLoggedIn) {
            loginViewModel.isLoggedIn = false
            dismissStartProgress(this)
        }
    }

    companion object {
        /**
         * Being in the companion object, these flags outlive activity recreation such as rotation,
         * so the redirect and the release info are not shown again.
         */
        private var startRedirectDone = false
        private var releaseInfoShown = false
    }


}
