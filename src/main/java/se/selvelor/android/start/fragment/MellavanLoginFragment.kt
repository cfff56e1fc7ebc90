/*
 * Builds a Mellavan username screen each time it resumes, checks the entered code when Next is
 * tapped, and starts a MellavanLogin that reports back through the activity-scoped LoginViewModel.
 * The login's callbacks post to the view model. Its state LiveData is observed by
 * authStateObserver, so opening the code app, closing the progress dialog, showing errors and
 * saving the user id all happen in that observer rather than in the click path. onViewCreated must
 * run before onResume because it sets the encrypted preference that loading and storing the
 * username read.
 */
package se.selvelor.android.start.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.login.LoginCommon
import view.model.PrimaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.session.SessionState2.DataSource
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.android.resources.utils.autoCleared
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import app.screen.EventObserver
import app.screen.FlatItemDecoration
import app.screen.ProgressDialogs
import app.screen.TfaHelper
import app.screen.codeAppLoginLink
import app.screen.showStartProgress
import app.common.AppPrefs
import app.common.InputFilterFactory
import progressdialog.UIManager
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.InputField
import app.items.SpacerItem
import app.bankid.BankIdLauncher
import app.session2.SessionLinks
import listing.ItemList
import app.auth.link.OpenStartMenuModel
import app.login3.LoginPreferences
import se.selvelor.android.analytics.SHBAnalyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.UserProperties
import se.selvelor.android.loginlib.R
import app.databinding.RecyclerOnlyBinding
import app.theme.OpenStartActivity
import app.mellavan.MellavanLogin
import app.keyboard.Result
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.LoginViewModel.FailureMessageState
import app.login.viewmodel.LoginViewModel.LoginResultType
import app.login.viewmodel.LoginViewModel.LoginState
import app.login.viewmodel.LoginViewModel.UserSuccessState
import app.ui.setupRecyclerView

/**
 * Username entry screen that starts a Mellavan login, either through a local code app or on
 * another device.
 */
class MellavanLoginFragment : ResumeTrackingFragment() {

    /**
     * Scoped to the activity, so state posted by the login callbacks reaches whichever instance of
     * this fragment is observing it.
     */
    private val viewModel
            by lazy { ViewModelProvider(requireActivity()).get(LoginViewModel::class.java) }
    /**
     * Created once per fragment instance. onResume replaces its items, and onViewCreated attaches
     * it to each new RecyclerView.
     */
    private val recyclerViewAdapter = ItemList()

    private var binding: RecyclerOnlyBinding by autoCleared()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerOnlyBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt on every resume, so the username field is set again from saved state
        // and any text typed before leaving the screen is replaced.
        val items = mutableListOf<BaseItemModel>()
        SpacerItem().also { items.add(it) }

        // UI
        val username = InputField(
            key = "username",
            label = getString(R.string.login_hint_username),
            value = createUsernameInputState(),
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
            inputFilters = listOf(
                InputFilter.LengthFilter(resources.getInteger(R.integer.username_length)),
                InputFilterFactory.createRegexFilter("[\\da-zA-Z]+")
            ),
            validator = { _, _, _ -> Result.success("") },
        )
        // The field masks its text as a password, caps its length at the username_length resource
        // and accepts only ASCII letters and digits. Its validator accepts anything, so the length
        // check happens in validateAndLogin.
        items.add(username)

        val nextButton = PrimaryButton(
            text = getString(R.string.button_next),
            onClick = { _, _ ->
                validateAndLogin()
            }
        )

        listOf(nextButton).also {
            items.add(CardListItem(it))
        }

        // When the device has activated users, the menu comes from OpenStartMenuModel.create;
        // otherwise its first click navigates to the start menu. Both branches cast the activity
        // to OpenStartActivity, which fails if the fragment is hosted elsewhere.
        val openStartMenuModel = if (Tfa.hasActivatedUsers()) {
            OpenStartMenuModel.create(requireActivity() as OpenStartActivity)
        } else {
            val openStartActivity = activity as OpenStartActivity
            OpenStartMenuModel(onFirstClick = {
                openStartActivity.formNavigationController.navigate(R.id.action_start_menu)
            })
        }
        items.add(openStartMenuModel)

        recyclerViewAdapter.setItems(items)

        /* Send to Analytics */
        SHBAnalyticsTracker.setCustomDimension(
            DimensionIndex.LoginMethod,
            UserProperties.SHB_STARTPAGE_LOGIN_METHOD, "mellavan"
        )

        // Sent after the login method dimension is set to mellavan, so the screen view recorded on
        // every resume carries it.
        SHBAnalyticsTracker.sendScreenWithTitle(null, SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE)
    }

    /**
     * Returns an empty value whenever LoginPreferences says the saved user id should not be used.
     */
    private fun createUsernameInputState() = if (LoginPreferences.getOrSetShouldUseSavedUserId(requireContext())) {
        InputField.Value(loadSavedUsername())
    } else InputField.Value("")

    /**
     * Reading and writing both go through the EncryptedPreference set in onViewCreated; because
     * preference is lateinit, calling either one earlier throws.
     */
    private fun loadSavedUsername() = TfaHelper.getUserId(preference)

    private fun storeUsername(userId: String) = TfaHelper.setUserId(preference, userId)

    private fun validateAndLogin() {
        // Reads the code from the first InputField in the adapter's current items, which is the
        // username field built in onResume; the result is null if the list has none.
        val authenticationCode =
            (recyclerViewAdapter.items?.firstOrNull { it is InputField } as? InputField)?.value?.text
        // The LengthFilter caps input at username_length, so passing this check means the code is
        // exactly that long. For example, with a length of 8, seven characters show the invalid
        // code dialog and no login starts.
        if (authenticationCode.isNullOrEmpty() || authenticationCode.length < resources.getInteger(
                R.integer.username_length
            )
        ) {
            UIManager.showErrorDialog(
                requireActivity(),
                getString(R.string.invalid_code_title),
                getString(R.string.invalid_code_message)
            )
            return
        }

        // A launch intent means the code app is on this device, so the login starts at once with
        // the on-device message.
        if (context?.let { BankIdLauncher.getLaunchIntent(it) } != null) {
            startMellavanLogin(authenticationCode, true)
        } else {
            val confirmationMessage = getString(R.string.codeapp_not_installed_message)
            val positive = getString(R.string.dialog_button_positive)
            val negative = getString(R.string.dialog_button_negative)
            // Without the app, the user must confirm first, and the login then continues with the
            // other-device message. Declining does nothing more.
            UIManager.showDialog(
                activity,
                message = confirmationMessage,
                positiveButtonText = positive,
                negativeButtonText = negative,
                positiveClickListener = { _, _ ->
                    startMellavanLogin(authenticationCode, false)
                }
            )
            // The analytics event is sent when the dialog is shown, whichever button is chosen
            // afterwards.
            val analyticEvent = SHBAnalyticsEvent(
                SHBAnalyticsEventCategory.INFO,
                SHBAnalyticsEventAction.INFO_SHOWN,
                confirmationMessage
            )
            analyticEvent.send()
        }
    }


    private fun startMellavanLogin(authenticationCode: String, testLogin: Boolean) {
        // When no code app login link is available, nothing happens and no progress dialog
        // appears.
        SessionLinks.codeAppLoginLink()?.let { loginLink ->
            val onStart: () -> Unit = {
                viewModel.postAuthenticationAppStart()
            }
            // Success posts this screen's code as the user id, which authStateObserver stores on
            // SUCCESS.
            val onSuccessUser: () -> Unit = {
                viewModel.postSuccessForUser(authenticationCode)
            }
            val onMandate: (LoginCommon, MandatesResponseDTO, DataSource) -> Unit =
                { _, _, _ ->
                    // Mandates are not handled by this callback
                }
            // The exception is dropped; only the retry link is passed to postFailureMessage.
            val onFailure: (Exception?, String?) -> Unit = { throwable, retryLink ->
                viewModel.postFailureMessage(retryLink)
            }

            val mellavanLogin = MellavanLogin(
                authenticationCode,
                onStart,
                requireContext(),
                onSuccessUser,
                onMandate,
                onFailure
            )

            // Cancelling the dialog only sets stopped on this MellavanLogin instance.
            showStartProgress(
                requireActivity(),
                true,
                { dialog ->
                    mellavanLogin.stopped = true
                },
                getLoginMessage(testLogin)
            )

            // Records the current time as the moment the app went to the background, right before
            // the login starts. The login's start callback leads to the code app being launched.
            AppPrefs.appBackgroundedAt(
                context,
                System.currentTimeMillis()
            )
            mellavanLogin.startLogin(loginLink)
        }
    }

    /**
     * The flag passed from validateAndLogin is true when the code app was found on this device.
     */
    private fun getLoginMessage(onDevice: Boolean): String {
        return if (onDevice) resources.getString(R.string.login_started_on_device)
        else resources.getString(R.string.login_started_on_other_device)
    }

    /**
     * preference is set before the observer is registered, because a SUCCESS state calls
     * storeUsername, which reads it. Observing with viewLifecycleOwner stops delivery when the
     * view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        preference = EncryptedPreference(requireContext())
        viewModel.state.observe(viewLifecycleOwner, authStateObserver)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(activity)
            setupRecyclerView()
            addItemDecoration(FlatItemDecoration())
            adapter = recyclerViewAdapter
        }
    }

    /**
     * The FAIL branch casts to FailureMessageState and throws on a mismatch. SUCCESS stores the
     * user id of this screen's login (a UserSuccessState) before the progress dialog closes.
     */
    private val authStateObserver = EventObserver<LoginState> { loginState ->
        when (loginState.type) {
            LoginResultType.START_AUTHENTICATION_APP -> openAuthenticatorApp()
            // FAIL closes the progress dialog, then shows the message that came from the onFailure
            // callback.
            LoginResultType.FAIL -> {
                ProgressDialogs.dismissStartProgress(requireActivity())
                UIManager.showErrorDialog(
                    activity,
                    getString(R.string.login_error_title),
                    (loginState as FailureMessageState).message
                )
            }
            LoginResultType.SUCCESS -> {
                (loginState as? UserSuccessState)?.userId?.let {
                    storeUsername(it)
                }
                ProgressDialogs.dismissStartProgress(requireActivity())
            }
            else -> {}
        }
    }

    private lateinit var preference: EncryptedPreference

    /**
     * Runs for START_AUTHENTICATION_APP, which follows the MellavanLogin start callback. It
     * launches nothing when no launch intent is found.
     */
    private fun openAuthenticatorApp() {
        BankIdLauncher.getLaunchIntent(requireContext())?.let { startActivity(it) }
    }
}
