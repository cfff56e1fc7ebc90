/*
 * Shows a BankID login screen as a recycler list of a top spacer, a login button, a bottom spacer
 * and a start-menu item, and starts a BankID login when the button is tapped. The login object is
 * given callbacks that post each outcome into the activity-scoped LoginViewModel. The fragment
 * observes that view model's state. Depending on the state, it starts activation, shows an error,
 * fills the MandatesViewModel and navigates, opens the authentication app, or dismisses the
 * progress dialog. The loginInProgress flag blocks a second start while one is in progress.
 */
package se.selvelor.android.start.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.utils.autoCleared
import bankid.BankIdLogin
import app.databinding.RecyclerOnlyBinding
import progressdialog.UIManager
import app.viewutil.navigateTo
import app.viewutil.reportFragmentAnalytics
import decorations.Decorations
import app.bankid.BankIdIntents
import app.items.SpacerItem
import listing.ItemList
import app.ui.setupRecyclerView
import loginlib.R
import app.auth.link.LoginButtonModel
import app.auth.link.OpenStartMenuModel
import app.utils.ModelListBuilder
import app.theme.OpenStartActivity
import se.selvelor.android.activation.OpenStartBankIdActivationActivity
import se.selvelor.android.analytics.Interaction
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.UserProperties
import app.screen.EventObserver
import app.screen.FlatItemDecoration
import app.screen.ProgressDialogs
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.MandatesViewModel

class BankIdLoginFragment: ResumeTrackingFragment() {

    /**
     * Set when a login starts. It is cleared only by the auto-start-token callback, the failure
     * callback, or the callback handed to the progress dialog.
     */
    private var loginInProgress = false
    private val adapter = ItemList()
    /**
     * Collects the list models in the order they are added; its output is handed to adapter once
     * per view creation.
     */
    private val concatAdapter = ModelListBuilder(setOf(Decorations.defaultTrait()))

    /**
     * Lazy and scoped to the activity, so the view model survives view recreation and is only
     * looked up on first use, after the fragment is attached.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    /**
     * Also activity-scoped, so the mandate data written on SELECT is still held after navigating
     * away from this fragment.
     */
    private val activationViewModel: MandatesViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MandatesViewModel::class.java)
    }

    /**
     * Each branch casts the state to the class that matches its type. A state whose type and class
     * disagree throws ClassCastException.
     */
    private val stateObserver = EventObserver<LoginViewModel.LoginState> { state ->
        when(state.type) {
            LoginViewModel.LoginResultType.ACTIVATION -> {
                with(state as LoginViewModel.ActivationState) {
                    startActivationActivity(linkDTO, fallbackLink)
                    ProgressDialogs.dismissStartProgress(requireActivity())
                }
            }
            LoginViewModel.LoginResultType.FAIL -> {
                ProgressDialogs.dismissStartProgress(requireActivity())
                UIManager.showErrorDialog(
                    activity,
                    getString(R.string.login_failed_title),
                    (state as LoginViewModel.FailureMessageState).message
                )
            }
            LoginViewModel.LoginResultType.SELECT -> {
                with(state as LoginViewModel.SelectMandateState) {
                    activationViewModel.apply {
                        // Inside apply, `this` is the view model, so `this@with` is needed to read
                        // the state's fields.
                        this.dataSource = this@with.dataSource
                        this.loginMethod = this@with.loginMethod
                        this.mandatesLiveData.value = this@with.mandatesDTO
                    }

                    ProgressDialogs.dismissStartProgress(requireActivity())
                    // Navigates only after the mandate data is stored and the progress dialog is
                    // dismissed.
                    findNavController().navigateTo(R.id.action_select_mandate)
                }
            }
            LoginViewModel.LoginResultType.START_AUTHENTICATION_APP -> {
                // Leaves the progress dialog open while the external app handles authentication.
                openAuthApp((state as LoginViewModel.AutoStartTokenState).autoStartToken)
            }
            LoginViewModel.LoginResultType.LOGIN_STOPPED -> {
                ProgressDialogs.dismissStartProgress(requireActivity())
            }
            else -> {}
        }
    }

    private var binding by autoCleared<RecyclerOnlyBinding>()

    /**
     * Looks up the "bankid-login" link from the application's session manager. If the application
     * is not an SHBApplicationBase or no link exists, no login starts and no analytics are sent.
     */
    private fun startBankIdLogin() {
        if(!loginInProgress) {
            loginInProgress = true
            val app = this.activity?.applicationContext as? SHBApplicationBase
            val sessionManager = app?.sessionManager
            val loginLinkDTO = sessionManager?.getLink2("bankid-login")

            if (loginLinkDTO != null) {

                // The callbacks are positional, in this order: auto-start token, activation with
                // fallback, stopped, success, mandate selection, and failure. Each one forwards to
                // the matching LoginViewModel post method.
                BankIdLogin(
                    requireContext(),
                    { autoStartToken ->
                        loginViewModel.postAutoStartToken(autoStartToken)
                        loginInProgress = false
                    },
                    { activation, fallback -> loginViewModel.postActivation(activation, fallback) },
                    { loginViewModel.postLoginStopped() },
                    { loginViewModel.postSuccess() },
                    { loginMethodDTO, mandatesResponse, authenticationDataSource ->
                        loginViewModel.postSelect(
                            loginMethodDTO,
                            mandatesResponse,
                            authenticationDataSource
                        )
                    },
                    { _, message ->
                        loginViewModel.postFailureMessage(message)
                        loginInProgress = false
                    }
                ).let { bankIdLogin ->
                    ProgressDialogs.showStartProgress(requireActivity(), true, { bankIdLogin.paused = true; loginInProgress = false })
                    bankIdLogin.startLogin(loginLinkDTO)
                }
                reportFragmentAnalytics(Interaction.BANKID_LOGIN_BUTTON)
            }
        }
    }

    /**
     * Passes the activation link and the optional fallback link unchanged into the activation
     * activity's intent.
     */
    private fun startActivationActivity(activation: LinkDTO, fallback: LinkDTO?) {
        startActivity(
            OpenStartBankIdActivationActivity.createIntent(
                requireContext(),
                activation,
                fallback
            )
        )
    }

    private fun openAuthApp(autoStartToken: String) {
        startActivity(BankIdIntents.createAutoStartIntent(autoStartToken))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerOnlyBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Runs on every resume, so the login-method dimension is set to "bankid" and the screen is
     * reported each time the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.setCustomDimension(DimensionIndex.LoginMethod, UserProperties.SHB_STARTPAGE_LOGIN_METHOD, "bankid")
        SHBAnalyticsTracker.sendScreenWithTitle(null, SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE)
        reportFragmentAnalytics(Screen.START_PAGE_BANKID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view does not add a second one.
        loginViewModel.state.observe(viewLifecycleOwner, stateObserver)

        binding.recyclerView.apply {
            layoutManager =
                LinearLayoutManager(activity)
                    .apply {
                        // When the items do not fill the screen, stacking from the end places them
                        // at the bottom. Non-reversed layout keeps them in the order they were
                        // added.
                        setStackFromEnd(true)
                        setReverseLayout(false)
                    }

            setupRecyclerView()
            addItemDecoration(FlatItemDecoration())
            adapter = this@BankIdLoginFragment.adapter
        }

        concatAdapter.apply {
            // concatAdapter outlives the view, so it is cleared first to keep a recreated view
            // from duplicating the items.
            clearModels()
            addModel(SpacerItem(SpacerItem.Size.Dimen(R.dimen.login_spacer_top)))
            // The content description joins the description text and the accessibility text as
            // "description, button text". The click handler ignores both of its arguments.
            addModel(
                LoginButtonModel(
                    getString(R.string.bankid_login_title),
                    context?.let { ContextCompat.getDrawable(it, R.drawable.ic_bankid) }?.apply {
                        // mutate() makes the tint apply only to this drawable instance, not to
                        // other users of the same resource. If context is null, the button has no
                        // icon.
                        DrawableCompat.setTint(this.mutate(), ResourcesCompat.getColor(resources, R.color.bankid_icon_tint, null))
                    },
                    String.format("%s, %s",
                        getString(R.string.bankid_login_description),
                        getString(R.string.accessibility_button))
                ) { _, _ -> startBankIdLogin() }
            )
            addModel(SpacerItem(SpacerItem.Size.Dimen(R.dimen.login_spacer_bottom)))

            // Throws ClassCastException if the host activity is not an OpenStartActivity.
            addModel(OpenStartMenuModel.create(requireActivity() as OpenStartActivity))
        }

        adapter.setItems(concatAdapter.buildModels())
    }
}
