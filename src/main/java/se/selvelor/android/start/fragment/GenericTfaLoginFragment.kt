/*
 * Runs a login screen with a user ID field, a PIN field driven by the activity's numpad, a "save
 * ID" switch and one submit button. Whether any Tfa user is activated on the device decides the
 * mode. With one, the PIN field shows and the button logs in; with none, the PIN field hides and
 * the button starts activation. A login pushes the PIN into Tfa, runs a TfaLogin whose callbacks
 * post results to the activity-scoped LoginViewModel, and loginStateObserver turns those results
 * into dialogs, navigation or input cleanup. The saved user ID and the
 * first-login-after-activation flag live in an EncryptedPreference that onViewCreated creates
 * before onResume or any callback reads it.
 */
package se.selvelor.android.start.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.InputFilterFactory
import extensions.configureInputEditText
import app.items.CardListItem
import app.items.InputField
import app.items.SwitchItem
import app.keyboard.MaxLengthFilter
import app.keyboard.Result
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.MandatesViewModel
import app.screen.EventObserver
import app.screen.countItems
import app.screen.ProgressDialogs
import app.screen.TfaHelper
import app.screen.UserIdValidator
import app.screen.pinnedLoginLink
import app.screen.setOrientationBackground
import app.rest.error.RestException
import app.session2.SessionLinks
import app.tfa.TfaLogin
import app.viewutil.captureViewState
import app.viewutil.getNavController
import app.viewutil.navigateTo
import app.viewutil.navigateUpSafely
import card.shape.CardTheme
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.android.resources.utils.autoCleared
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import components.SwitchBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import progressdialog.UIManager
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.UserProperties
import se.selvelor.android.loginlib.R
import se.selvelor.android.loginlib.databinding.FragmentGenericTfaLoginBinding
import app.theme.OpenStartActivity
import se.selvelor.android.styleguide.lib.view.SGInput2View
import se.selvelor.android.styleguide.lib.view.SGNumpadView
import view.model.PrimaryButton

class GenericTfaLoginFragment : ResumeTrackingFragment() {

    /**
     * Held through autoCleared, so it is tied to the fragment's view and is only usable between
     * onCreateView and onDestroyView.
     */
    private var binding: FragmentGenericTfaLoginBinding by autoCleared()
    /**
     * Assigned in onViewCreated; onResume, the switch setup and the login callbacks all read it,
     * so none of them may run earlier.
     */
    private lateinit var preference: EncryptedPreference
    /**
     * Scoped to the activity, so the same instance and its state LiveData outlive this fragment's
     * view and are shared with other fragments of that activity.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()

    /**
     * Also fetched from the activity's ViewModelProvider, which lets the mandate selection screen
     * read what the SELECT branch stores here.
     */
    private val mandatesViewModel: MandatesViewModel by lazy {
        ViewModelProvider(requireActivity())[MandatesViewModel::class.java]
    }

    // Checks for activated TFA users off the main thread, then updates the form on the main thread.
    val updateUi: () -> Unit = {
        lifecycleScope.launch(Dispatchers.IO) {
            // This call runs on the IO dispatcher; its result picks card-reader mode (true) or
            // activation mode (false) for every UI update below.
            val useCardReader = Tfa.hasActivatedUsers()
            launch(Dispatchers.Main) {
                // runCatching swallows any exception thrown while touching binding or resources,
                // so a refresh that lands after the view is gone ends silently.
                runCatching {
                    val login = binding.genericTfaLoginPassword
                    val personal = binding.genericTfaLoginPersonalId
                    updateInputsVisibility(login, personal, useCardReader)
                    binding.saveIdSwitch.visibility = if (useCardReader) View.VISIBLE else View.GONE
                    updateHelperText(binding.genericTfaLoginPersonalId, useCardReader)
                    setupSubmitButton(useCardReader)
                }
            }
        }
    }

    /**
     * Turning the switch on stores the current formatted user ID right away. Turning it off
     * deletes the stored ID and posts a UI refresh to the switch view's message queue.
     */
    private val onSaveIdToggled: (View, Boolean) -> Unit = { view, isOn ->
        if (isOn) {
            saveUserId()
        } else {
            clearSavedUserId()
            view.post { updateUi() }
        }
    }

    private val loginStateObserver = EventObserver<LoginViewModel.LoginState> { state ->
        when (state.type) {
            LoginViewModel.LoginResultType.FAIL -> handleFailure(state)
            LoginViewModel.LoginResultType.SUCCESS -> {
                // After a successful login the ID is kept or wiped to match the switch, and the
                // PIN field is always emptied.
                if (!binding.saveIdSwitch.isChecked) {
                    TfaHelper.announceClearedInput(binding.genericTfaLoginPersonalId)
                    clearSavedUserId()
                } else {
                    saveUserId()
                }
                TfaHelper.clearPinInput(binding.genericTfaLoginPassword)
            }

            LoginViewModel.LoginResultType.SELECT -> {
                // The cast depends on a SELECT result always arriving as SelectMandateState; any
                // other state type here throws ClassCastException.
                val selectState = state as LoginViewModel.SelectMandateState
                // Mandates, login method and data source go into the shared view model before
                // navigating, so the next screen finds them already set.
                mandatesViewModel.mandatesLiveData.value = selectState.mandatesDTO
                mandatesViewModel.loginMethod = selectState.loginMethod
                mandatesViewModel.dataSource = selectState.dataSource
                ProgressDialogs.dismissStartProgress(requireActivity())
                getNavController()?.navigateTo(R.id.action_select_mandate)
            }

            LoginViewModel.LoginResultType.PROFILE_REMOVED -> {
                ProgressDialogs.dismissStartProgress(requireActivity())
                val removedState = state as LoginViewModel.ProfileRemovedState
                // updateUi is handed to the dialog helper as a callback, together with the removed
                // user wrapped as a DefaultTfaUsername.
                TfaHelper.showDeleteUserDialog(
                    requireActivity(),
                    binding.genericTfaLoginPassword,
                    removedState.error,
                    DefaultTfaUsername(removedState.user),
                    updateUi
                )
            }

            else -> {}
        }
    }

    private fun handleFailure(state: LoginViewModel.LoginState) {
        // The start progress is dismissed for every failure kind before any dialog appears.
        ProgressDialogs.dismissStartProgress(requireActivity())
        when (state) {
            is LoginViewModel.FailureMessageState -> {
                UIManager.showErrorDialog(
                    activity,
                    getString(R.string.generic_tfa_login_error_title),
                    state.message
                )
            }

            is LoginViewModel.FailureState -> {
                showFailureState(state)
            }

            else -> {}
        }
    }

    private fun showFailureState(state: LoginViewModel.FailureState) {
        val inputField = binding.genericTfaLoginPassword
        // A wrong PIN gets a retry dialog, a RestException gets an error built from that
        // exception, and any other exception gets a generic error.
        when (val exception = state.exception) {
            is Tfa.IncorrectPinException -> TfaHelper.showRetryDialog(requireActivity(), inputField)
            is RestException -> TfaHelper.showError(requireActivity(), inputField, exception)
            else -> TfaHelper.showError(requireActivity(), inputField)
        }
    }

    /**
     * Validation function for PIN input.
     * Accepts either empty string or a string matching the expected PIN length.
     */
    private val pinValidation: (SGInput2View, String) -> Result<String> = { _, text ->
        if (text.isEmpty() || text.length == resources.getInteger(R.integer.pin_length)) {
            // An empty field passes so that leaving it blank is not flagged; otherwise only an
            // exact match with the pin_length resource passes, so a PIN one digit short fails.
            Result.success(text)
        } else {
            Result.failure(Exception(getString(R.string.generic_tfa_login_pin_length_error)))
        }
    }

    /**
     * With refreshUi true, every valid check also calls updateUi, which relaunches the IO lookup
     * of activated users.
     */
    private fun userIdValidator(refreshUi: Boolean = true): (SGInput2View, String) -> Result<String> =
        { _, unformattedText ->
            val validator = UserIdValidator(requireContext(), unformattedText)
            if (validator.isValid) {
                if (refreshUi) {
                    updateUi.invoke()
                }
                Result.success(unformattedText)
            } else {
                Result.failure(Exception(getString(R.string.generic_tfa_login_user_id_error)))
            }
        }

    private fun startTfaActivation() {
        // Activation starts only if the ID field passes its check. The formatted and unformatted
        // forms of the ID both go into the intent, with the card-reader activation type and a true
        // flag.
        if (TfaHelper.checkInput(binding.genericTfaLoginPersonalId)) {
            val activity = activity
            if (activity != null) {
                val intent = OpenStartTfaActivationActivity.createIntent(
                    activity,
                    OpenStartTfaActivationActivity.ActivationType.TFA_CARD_READER,
                    readUserId(true),
                    readUserId(false),
                    true
                )
                startActivity(intent)
            }
        }
    }

    /**
     * hideHelper is true in card-reader mode, where the helper text is switched off; in activation
     * mode the helper string is shown.
     */
    private fun updateHelperText(view: SGInput2View, hideHelper: Boolean) {
        val textInputLayout = view.textInputLayout
        if (hideHelper) {
            textInputLayout.isHelperTextEnabled = false
            textInputLayout.helperText = null
        } else {
            textInputLayout.isHelperTextEnabled = true
            textInputLayout.helperText = getString(R.string.generic_tfa_login_personal_id_helper)
        }
    }

    private fun attemptLogin() {
        // canAttemptLogin may already have shown a dialog when it returns false.
        if (!canAttemptLogin()) return

        // PIN characters left from an earlier attempt are cleared, then the PIN is pushed into Tfa
        // before the login starts. If the user ID or PIN checks fail, nothing is pushed.
        Tfa.clearPinChars()
        // The unformatted PIN text is fed into Tfa one character at a time.
        binding.genericTfaLoginPassword.getText(false).forEach { Tfa.inputPinChar(it) }

        // The four callbacks are, in order, profile removed, success, mandate selection and
        // failure. The first two also write the first-login flag, false on removal and true on
        // success, and each result is posted to loginViewModel.
        val tfaLogin = TfaLogin(
            requireContext(),
            readUserId(true),
            { error, user ->
                setFirstLoginPostActivation(false)
                loginViewModel.postProfileRemoved(error, user)
            },
            {
                setFirstLoginPostActivation(true)
                loginViewModel.postSuccess()
            },
            { loginMethod, mandates, dataSource ->
                loginViewModel.postSelect(loginMethod, mandates, dataSource)
            },
            { exception, message ->
                when {
                    // An exception, when present, takes priority over the plain message.
                    exception != null -> loginViewModel.postFailure(exception)
                    else -> loginViewModel.postFailureMessage(message)
                }
            }
        )

        // Without a pinned login link the method returns here, before the progress dialog is shown
        // or a login starts.
        val link = SessionLinks.pinnedLoginLink() ?: return
        ProgressDialogs.showStartProgress(requireActivity(), false)
        tfaLogin.startLogin(link)
    }

    private fun canAttemptLogin(): Boolean {
        // The infix "and" evaluates both operands, so finishInput and isValid on the PIN field
        // always run, even when the ID check already failed.
        val valid = TfaHelper.checkInput(binding.genericTfaLoginPersonalId)
        binding.genericTfaLoginPassword.finishInput()
        val isValid = valid and (binding.genericTfaLoginPassword.isValid() and
            binding.genericTfaLoginPassword.getText(false).isNotEmpty())
        // Even with valid input, an ID that Tfa does not report as activated shows a dialog and
        // blocks the login.
        if (isValid && !Tfa.isActivated(DefaultTfaUsername(readUserId(true)))) {
            TfaHelper.showDialog(requireActivity(), binding.genericTfaLoginPersonalId)
            return false
        }
        return isValid
    }

    private fun updateInputsVisibility(
        passwordInput: SGInput2View,
        personalIdInput: SGInput2View,
        visible: Boolean
    ) {
        // Hints are reassigned on every refresh, whichever mode is active.
        personalIdInput.textInputLayout.hint = getString(R.string.generic_tfa_login_personal_id_hint)
        passwordInput.textInputLayout.hint = getString(R.string.generic_tfa_login_password_hint)
        if (visible) {
            passwordInput.visibility = View.VISIBLE
            // Focus moves to the PIN field when an ID is already filled and to the ID field
            // otherwise. Both moves depend on passwordInput.isShown, so nothing changes while the
            // PIN field is not on screen.
            if (readUserId(true).isNotEmpty()) {
                personalIdInput.clearFocus()
                if (passwordInput.isShown) {
                    passwordInput.requestFocus()
                }
            } else {
                if (passwordInput.isShown) {
                    personalIdInput.requestFocus()
                }
            }
            // In card-reader mode the ID field takes a text-password input type and becomes
            // masked; in activation mode it is plain text.
            personalIdInput.applyInputType(
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
                null
            )
        } else {
            personalIdInput.applyInputType(InputType.TYPE_CLASS_TEXT, null)
            passwordInput.visibility = View.GONE
        }
    }

    private fun setupSaveIdSwitch() {
        binding.saveIdSwitch.setProps(
            SwitchItem(
                key = getString(R.string.generic_tfa_login_save_id_switch_label),
                background = CardTheme.TRANSPARENT,
                checked = storedUserId().isNotEmpty(),
                onSwitchChanged = { view, model -> onSaveIdToggled(view, model.checked) },
                style = SwitchBlock.SwitchStyle.DEFAULT
            )
        )
    }

    private fun setupPasswordInput(
        passwordInput: SGInput2View,
        numpadView: SGNumpadView,
        fragmentContainer: ViewGroup
    ) {
        passwordInput.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.input_background)
        )
        passwordInput.setPaddingMode(InputField.DescriptionPlacement.NONE_ABOVE_OR_BELOW)
        passwordInput.elevation = 0f
        passwordInput.onDoneValidation = pinValidation
        passwordInput.onLostFocusValidation = pinValidation
        // This holds the resource id, not the length; the length itself is read through getInteger
        // on each use below.
        val maxLength = R.integer.pin_length
        // The filter caps typed input at the PIN length, and the same maxLength picks the numpad
        // keyboard layout.
        passwordInput.setInputFilters(
            arrayOf<InputFilter>(MaxLengthFilter(passwordInput.resources.getInteger(maxLength)))
        )
        passwordInput.maxLength = passwordInput.resources.getInteger(maxLength)
        passwordInput.attachNumpad(
            requireActivity(),
            numpadView,
            TfaHelper.getPinKeyboardForLengt(passwordInput.maxLength),
            fragmentContainer
        )
        passwordInput.textInputEditText.configureInputEditText()
    }

    private fun setupUserIdInput(personalIdInput: SGInput2View) {
        personalIdInput.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.input_background)
        )
        personalIdInput.setPaddingMode(InputField.DescriptionPlacement.NONE_ABOVE_OR_BELOW)
        personalIdInput.elevation = 0f
        // IME_ACTION_DONE makes the soft keyboard's action key fire done, which runs
        // onDoneValidation.
        personalIdInput.textInputLayout.editText
            ?.imeOptions = EditorInfo.IME_ACTION_DONE

        val lengthFilter = InputFilter.LengthFilter(
            personalIdInput.resources.getInteger(R.integer.max_user_id_length)
        )
        // The length filter caps the ID at max_user_id_length, and the regex filter allows only
        // digits, ASCII letters, '.', '@', '_' and '-'.
        val regExFilter = InputFilterFactory.createRegexFilter("[\\da-zA-Z.@_-]*")
        personalIdInput.setInputFilters(arrayOf(lengthFilter, regExFilter))
        // The default refreshUi = true applies, so each valid ID check also refreshes the whole
        // form.
        personalIdInput.onDoneValidation = userIdValidator()
        personalIdInput.onLostFocusValidation = userIdValidator()
        personalIdInput.attachListeners()
        personalIdInput.textInputEditText.configureInputEditText()
    }

    private fun saveUserId() {
        // The formatted ID is stored, and onResume later restores it through setTextAndSuffix.
        TfaHelper.setUserId(preference, readUserId(true))
    }

    private fun setupSubmitButton(useCardReader: Boolean) {
        val button = when {
            useCardReader -> PrimaryButton(
                getString(R.string.generic_tfa_login_button),
                onClick = { _, _ -> attemptLogin() }
            )

            else -> PrimaryButton(
                getString(R.string.generic_tfa_login_activate_button),
                onClick = { _, _ -> startTfaActivation() }
            )
        }

        val submitButton = binding.button
        submitButton.setProps(CardListItem(listOf(button)))
        submitButton.elevation = 0f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // inflate is called without the container, so the root is not attached here and the
        // fragment framework attaches it.
        binding = FragmentGenericTfaLoginBinding.inflate(inflater)
        val root = binding.root
        setOrientationBackground(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The PIN characters fed to Tfa are cleared when the view goes, so they do not outlive the
        // screen.
        Tfa.clearPinChars()
    }

    override fun onResume() {
        super.onResume()
        val savedUserId = storedUserId()

        // A stored ID fills the field and turns the switch on. Without one, the field is only
        // announced as cleared when the first-login-after-activation flag is set.
        if (savedUserId.isNotEmpty()) {
            binding.saveIdSwitch.isChecked = true
            binding.genericTfaLoginPersonalId.setTextAndSuffix(savedUserId)
        } else {
            if (TfaHelper.isFirstLoginPostActivation(preference)) {
                TfaHelper.announceClearedInput(binding.genericTfaLoginPersonalId)
            }
        }
        // The PIN is emptied on every resume before updateUi redraws the form for the current Tfa
        // state.
        TfaHelper.clearPinInput(binding.genericTfaLoginPassword)
        updateUi.invoke()

        // Analytics
        SHBAnalyticsTracker.setCustomDimension(
            DimensionIndex.LoginMethod,
            UserProperties.SHB_STARTPAGE_LOGIN_METHOD,
            "pin"
        )
        SHBAnalyticsTracker.sendScreenWithTitle(
            null,
            SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        preference = EncryptedPreference(requireContext())

        // With no activated users on the device, the first-login-after-activation flag is reset to
        // false.
        if (!Tfa.hasActivatedUsers()) {
            setFirstLoginPostActivation(false)
        }

        // Observing with viewLifecycleOwner ties delivery to this view's lifetime, so results only
        // reach the observer while the view exists.
        loginViewModel.state.observe(viewLifecycleOwner, loginStateObserver)

        val startMenu = binding.startMenu

        // The change-method button is added only when countItems reports more than one item; it
        // navigates up from the captured view state.
        if (countItems(requireActivity()) > 1) {
            startMenu.showChangeMethodButton(
                label = getString(R.string.generic_tfa_login_change_method),
                onClickHandler = {
                    captureViewState(startMenu)?.navigateUpSafely()
                }
            )
        }

        startMenu.setMenuClickListener {
            captureViewState(startMenu)?.navigateTo(R.id.menuDestination)
        }

        // Both casts require the host activity to be an OpenStartActivity and throw
        // ClassCastException otherwise.
        val numpadView = (requireActivity() as OpenStartActivity).numpadView
        val fragmentContainer = (requireActivity() as OpenStartActivity).formFragmentContainerView
        setupUserIdInput(binding.genericTfaLoginPersonalId)
        setupPasswordInput(binding.genericTfaLoginPassword, numpadView, fragmentContainer)
        // This runs after preference is assigned above, because the switch setup reads the stored
        // user ID.
        setupSaveIdSwitch()
    }

    private fun readUserId(formatted: Boolean): String {
        // Passing true returns the formatted text used for Tfa and storage; passing false returns
        // the unformatted text.
        return binding.genericTfaLoginPersonalId.getText(formatted)
    }

    private fun storedUserId(): String {
        return TfaHelper.getUserId(preference)
    }

    private fun clearSavedUserId() {
        TfaHelper.clearUserId(preference)
    }

    private fun setFirstLoginPostActivation(value: Boolean) {
        TfaHelper.setFirstLoginPostActivation(preference, value)
    }
}
