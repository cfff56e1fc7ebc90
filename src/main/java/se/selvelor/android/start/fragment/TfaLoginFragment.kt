/*
 * Runs a two-factor login screen where the user enters a personal number and a PIN, then either
 * logs in or starts activation. On resume, a saved user id from the encrypted preference is put
 * into the number field. resumeAction then asks Tfa.isActivated about the entered number and uses
 * the answer to pick a login or activate button, show or hide the PIN field, and set helper text.
 * login passes the PIN to Tfa one character at a time and starts a TfaLogin whose callbacks post
 * to the activity-scoped LoginViewModel. stateObserver reacts to those states by clearing fields,
 * moving to mandate selection or showing errors.
 */
package se.selvelor.android.start.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import view.model.ButtonModel
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.android.resources.utils.autoCleared
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import app.items.CardListItem
import app.items.InputField
import app.items.SwitchItem
import progressdialog.UIManager
import app.viewutil.navigateTo
import app.viewutil.reportFragmentAnalytics
import app.screen.EventObserver
import app.screen.PersonalNumberFormatter
import app.screen.PersonalNumberValidator
import app.screen.ProgressDialogs
import app.screen.TfaHelper
import app.screen.pinnedLoginLink
import app.screen.setOrientationBackground
import app.keyboard.KeyboardType
import app.keyboard.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.LoginViewModel.FailureMessageState
import app.login.viewmodel.LoginViewModel.FailureState
import app.login.viewmodel.LoginViewModel.LoginResultType
import app.login.viewmodel.LoginViewModel.LoginState
import app.login.viewmodel.LoginViewModel.ProfileRemovedState
import app.login.viewmodel.LoginViewModel.SelectMandateState
import app.login.viewmodel.MandatesViewModel
import app.rest.error.RestException
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import se.selvelor.android.activation.OpenStartTfaActivationActivity.ActivationType
import se.selvelor.android.analytics.Interaction
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.UserProperties
import se.selvelor.android.loginlib.R
import se.selvelor.android.loginlib.databinding.FragmentTfaLoginBinding
import app.theme.OpenStartActivity
import se.selvelor.android.styleguide.lib.view.SGInput2View
import se.selvelor.android.styleguide.lib.view.SGNumpadView
import app.session2.SessionLinks
import app.tfa.TfaLogin
import card.shape.CardTheme
import extensions.configureInputEditText

/**
 * The preference must be created in onViewCreated before onResume or the save-user switch read it.
 */
class TfaLoginFragment : ResumeTrackingFragment() {

    /**
     * Assigned in onViewCreated; saveUser, clearPreference and savedUser all read it, so any call
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var preference: EncryptedPreference
    private var binding by autoCleared<FragmentTfaLoginBinding>()

    // Refreshes the login form for the entered personal number
    val resumeAction: () -> Unit = {
        lifecycleScope.launch(Dispatchers.Main) {
            // The trimmed number is checked, so the button, the PIN field's visibility and the
            // helper text all follow whether this exact user is activated; the check runs on Main
            // because its result drives view updates.
            val activated = Tfa.isActivated(DefaultTfaUsername(getPersonalNumber()))
            updateLoginButton(activated)
            updateFieldVisibility(
                binding.fragmentTfaLoginPersonalCode,
                binding.fragmentTfaLoginPersonalNumber,
                activated
            )
            updateHelperText(binding.fragmentTfaLoginPersonalNumber, activated)
        }
    }

    /**
     * Checked stores the current number; unchecked removes the stored id and clears the field,
     * then posts resumeAction so the form is re-evaluated for the now empty number on a later pass
     * of the view's message queue.
     */
    private val saveUserListener: (View, Boolean) -> Unit = { switchView, isChecked ->
        if (isChecked) {
            saveUser()
        } else {
            clearPreference()
            clearPersonalNumber()
            switchView.post {
                resumeAction.invoke()
            }
        }
    }
    /**
     * A valid number also re-runs resumeAction, so finishing the number field immediately switches
     * the button and PIN field to that user's activation state; an invalid one yields a failure
     * carrying the personal_number_error text.
     */
    private val validatePersonalNumber: (SGInput2View, String) -> Result<String> = { _, pNumber ->
        if (PersonalNumberValidator(pNumber).isValid) {
            resumeAction.invoke()
            Result.success(pNumber)
        } else {
            val e = Exception(getString(R.string.personal_number_error))
            Result.failure(e)
        }
    }
    /**
     * Only the length is compared with the pin_length resource; the characters themselves are not
     * checked here, so any input of exactly that many characters passes.
     */
    private val validatePersonalCode: (SGInput2View, String) -> Result<String> = { _, pCode ->
        if (pCode.length == resources.getInteger(R.integer.pin_length)) {
            Result.success(pCode)
        } else {
            val e = Exception(getString(R.string.personal_code_error))
            Result.failure(e)
        }
    }

    /**
     * Taken from the activity's ViewModelProvider, so this instance and its state outlive the
     * fragment's view and are shared with other users of the same activity scope.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    /**
     * Filled in the SELECT branch of stateObserver just before navigating to mandate selection.
     */
    private val pinLoginViewModel: MandatesViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MandatesViewModel::class.java)
    }

    /**
     * Only SUCCESS, SELECT, FAIL and PROFILE_REMOVED have handling; any other type falls through
     * to the empty branch.
     */
    private val stateObserver = EventObserver<LoginState> { loginState ->
        when (loginState.type) {
            LoginResultType.SUCCESS -> {
                clearPersonalNumber()
                TfaHelper.clearPinInput(binding.fragmentTfaLoginPersonalCode)
            }
            LoginResultType.SELECT -> {
                // The cast relies on a SELECT type always arriving as a SelectMandateState; any
                // other LoginState with that type would throw ClassCastException.
                val selectMandateState = loginState as SelectMandateState
                pinLoginViewModel.mandatesLiveData.value = selectMandateState.mandatesDTO
                pinLoginViewModel.loginMethod = selectMandateState.loginMethod
                pinLoginViewModel.dataSource = selectMandateState.dataSource
                // The start progress is dismissed before navigating so it does not stay on top of
                // the mandate screen.
                ProgressDialogs.dismissStartProgress(requireActivity())
                navController.navigateTo(R.id.action_select_mandate)
            }
            LoginResultType.FAIL -> {
                handleActionState(loginState)
            }
            LoginResultType.PROFILE_REMOVED -> {
                ProgressDialogs.dismissStartProgress(requireActivity())
                // Same reliance as in SELECT: a PROFILE_REMOVED type must be a ProfileRemovedState
                // or the cast throws.
                val profileRemovedState = loginState as ProfileRemovedState
                TfaHelper.showDeleteUserDialog(
                    requireActivity(),
                    binding.fragmentTfaLoginPersonalCode,
                    profileRemovedState.error,
                    DefaultTfaUsername(profileRemovedState.user),
                    resumeAction
                )
            }
            else -> {
                // NOP
            }
        }
    }

    /**
     * Nothing happens if the number field fails checkInput; otherwise the trimmed number is sent
     * as userId and the untrimmed text as userIdFormatted.
     */
    private fun openTfaActivation() {
        if (TfaHelper.checkInput(binding.fragmentTfaLoginPersonalNumber)) {
            val activateIntent = OpenStartTfaActivationActivity.createIntent(
                requireContext(),
                ActivationType.TFA_CARD_READER_OR_ACTIVATION_CODE,
                userId = getPersonalNumber(),
                userIdFormatted = getPersonalNumber(false)
            )
            startActivity(activateIntent)
        }
    }

    /**
     * description is the activation flag: an activated user gets no helper text, while a
     * non-activated user sees the personal_number_helper_text hint.
     */
    private fun updateHelperText(sgInput2View: SGInput2View, description: Boolean) {
        val input = sgInput2View.textInputLayout
        if (description) {
            input.isHelperTextEnabled = false
            input.helperText = null
        } else {
            input.isHelperTextEnabled = true
            input.helperText = getString(R.string.personal_number_helper_text)
        }
    }

    /**
     * Switching back to TYPE_CLASS_NUMBER undoes the password masking that onResume applies when a
     * saved user is loaded.
     */
    private fun clearPersonalNumber() {
        TfaHelper.announceClearedInput(binding.fragmentTfaLoginPersonalNumber)
        binding.fragmentTfaLoginPersonalNumber.applyInputType(InputType.TYPE_CLASS_NUMBER, null)
    }

    private fun showPinError(exception: Exception?) {
        val input = binding.fragmentTfaLoginPersonalCode
        val hostActivity = requireActivity()

        // Order matters: IncorrectPinException opens a retry dialog, a RestException is shown with
        // its own details, and anything else, null included, gets the generic error.
        if (exception is Tfa.IncorrectPinException) {
            TfaHelper.showRetryDialog(hostActivity, input)
        } else if (exception is RestException) {
            TfaHelper.showError(hostActivity, input, exception)
        } else {
            TfaHelper.showError(hostActivity, input)
        }
    }

    /**
     * FailureMessageState is tested first; a state that is neither kind only has its progress
     * dismissed.
     */
    private fun handleActionState(actionState: LoginState) {
        ProgressDialogs.dismissStartProgress(requireActivity())
        if (actionState is FailureMessageState) {
            UIManager.showErrorDialog(
                activity,
                getString(R.string.error_title),
                actionState.message
            )
        } else if (actionState is FailureState) {
            showPinError(actionState.exception)
        }
    }

    private fun showSaveUserDialog() {
        // Whatever button is pressed, the dialog's click ends in onSaveUserDialogClick, which
        // clears the number field.
        val dialogClickListener = DialogInterface.OnClickListener { dialogInterface, which ->
            onSaveUserDialogClick(dialogInterface, which)
        }
        TfaHelper.showDialog(requireActivity(), binding.fragmentTfaLoginPersonalNumber, dialogClickListener)
    }

    private fun onSaveUserDialogClick(dialogInterface: DialogInterface, i: Int) {
        binding.fragmentTfaLoginPersonalNumber.apply {
            clearPersonalNumber()
        }
    }

    /**
     * Steps run in order: validation, which may stop here or open the save-user dialog; then
     * saving the user and feeding the PIN to Tfa; then building TfaLogin and starting it.
     */
    private fun login() {
        if (!validateInput()) {
            return
        }
        inputPinCharacters()
        val numberWithSlash = getPersonalNumber()
        val context = requireContext()
        // Each callback only posts to the view model; stateObserver handles the result. A failure
        // with an exception posts postFailure, otherwise the message goes to postFailureMessage.
        val tfaLogin = TfaLogin(
            context,
            userID = numberWithSlash,
            onProfileRemoved = viewModel::postProfileRemoved,
            onLoginSuccess = viewModel::postSuccess,
            onMandateSelection = viewModel::postSelect,
            onLoginFailed = { e, msg -> if (e != null) viewModel.postFailure(e) else viewModel.postFailureMessage(msg) }
        )
        // Without a pinned login link no progress is shown and no login starts, but the button
        // interaction below is still reported.
        SessionLinks.pinnedLoginLink()?.let {
            ProgressDialogs.showStartProgress(requireActivity(), false)
            tfaLogin.startLogin(it)
        }
        reportFragmentAnalytics(Interaction.PIN_LOGIN_BUTTON)
    }

    private fun validateInput(): Boolean {
        val numberOk = TfaHelper.checkInput(binding.fragmentTfaLoginPersonalNumber)
        // finishInput runs on the PIN field before isValid, so the validity check sees the field
        // in its finished state.
        binding.fragmentTfaLoginPersonalCode.finishInput()
        // `and` does not short-circuit, so isValid() runs even when the personal number failed
        // and both fields show their state.
        val combinedFlag = numberOk and binding.fragmentTfaLoginPersonalCode.isValid()
        // A form that is valid but whose number is not activated does not log in; the save-user
        // dialog is shown and false stops login.
        if (combinedFlag && !Tfa.isActivated(DefaultTfaUsername(getPersonalNumber()))) {
            showSaveUserDialog()
            return false
        }
        return combinedFlag
    }

    private fun inputPinCharacters() {
        val saveUserSwitch = binding.fragmentTfaLoginSwitchSaveUser
        // With the switch on, the number is stored at login time as well, so a number typed after
        // the switch was turned on is still saved.
        if (saveUserSwitch.isChecked) {
            saveUserListener.invoke(saveUserSwitch, true)
        }
        // Each PIN character is passed to Tfa.inputPinChar in order before TfaLogin starts; this
        // only runs after validateInput has succeeded.
        binding.fragmentTfaLoginPersonalCode.getText().toCharArray().forEach { c ->
            Tfa.inputPinChar(c)
        }
    }

    private fun setupSaveUserSwitch() {
        // The switch starts checked when a saved id exists; every later toggle goes through
        // saveUserListener.
        val item = SwitchItem(
            key = getString(R.string.save_id_switch_label),
            background = CardTheme.TRANSPARENT,
            checked = savedUser.isNotEmpty(),
            onSwitchChanged = { switch, item ->
                saveUserListener.invoke(switch, item.checked)
            }
        )
        binding.fragmentTfaLoginSwitchSaveUser.setProps(item)
    }

    private fun setupPersonalCodeInput(
        view: SGInput2View,
        numpadView: SGNumpadView,
        overlayRoot: ViewGroup,
        autoFocus: Boolean
    ) {
        // State saving is turned off on both layout and edit text, so the PIN is not kept in the
        // view's saved instance state.
        view.textInputLayout.isSaveEnabled = false
        view.textInputEditText.isSaveEnabled = false
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.input_background))
        view.setPaddingMode(InputField.DescriptionPlacement.NONE_ABOVE_OR_BELOW)
        view.onDoneValidation = validatePersonalCode
        view.onLostFocusValidation = validatePersonalCode
        // The PIN is masked as password text while digits come from the attached numpad.
        view.applyInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
            null)

        // The numpad layout is picked by TfaHelper from the configured PIN length.
        val inputType = TfaHelper.getPinKeyboardForLengt(view.resources.getInteger(R.integer.pin_length))
        // showOnFocus follows autoFocus, which onViewCreated derives from the activity's
        // startFlag.
        view.attachNumpadWithFocus(
            activity = requireActivity(),
            numpadView = numpadView,
            type = inputType,
            accessoryView = overlayRoot,
            showOnFocus = autoFocus
        )
        view.textInputEditText.configureInputEditText()
    }

    private fun setupPersonalNumberInput(
        view: SGInput2View,
        numpadView: SGNumpadView,
        fragmentContainerView: FragmentContainerView
    ) {
        view.textInputLayout.isSaveEnabled = false
        view.textInputEditText.isSaveEnabled = false
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.input_background))
        view.setPaddingMode(InputField.DescriptionPlacement.NONE_ABOVE_OR_BELOW)
        // Formatting on the fly makes the field hold formatted text, which is why
        // getPersonalNumber trims it by default.
        view.shouldFormatOnTheFly = true
        view.inputFormatter = PersonalNumberFormatter.getInputFormatter()
        view.onDoneValidation = validatePersonalNumber
        view.onLostFocusValidation = validatePersonalNumber

        view.textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any edit clears the valid flag, so a changed number has to pass validation again.
            override fun afterTextChanged(editable: Editable?) { view.setValidFlag(false) }
        })

        view.attachNumpad(
            activity = requireActivity(),
            numpadView = numpadView,
            type = KeyboardType.NUMBER_INPUT,
            accessoryView = fragmentContainerView
        )
        view.textInputEditText.configureInputEditText()
    }

    private fun saveUser() {
        getPersonalNumber().let {
            // A blank number is never stored, so an empty field does not overwrite a saved id.
            if (!it.isBlank()) {
                TfaHelper.setUserId(preference, it)
            }
        }
    }

    private fun updateLoginButton(personalNumbersMatch: Boolean) {
        // An activated number gets a login button that calls login; otherwise the button starts
        // activation.
        val buttonModel = if (personalNumbersMatch) {
            ButtonModel(
                text = getString(R.string.login_button_label)
            ) { _, _ -> login() }
        } else {
            ButtonModel(
                text = getString(R.string.activate_button_label)
            ) { _, _ -> openTfaActivation() }
        }

        val loginButton = binding.fragmentTfaLoginButton
        loginButton.setProps(CardListItem(listOf(buttonModel)))
        loginButton.setElevation(0f)
    }

    private fun updateFieldVisibility(pinCodeView: SGInput2View, personalNumberView: SGInput2View, startFlagSet: Boolean) {
        // When shown, the PIN field takes focus if a number is already entered, otherwise the
        // number field does; when hidden, focus is left alone.
        if (startFlagSet) {
            pinCodeView.visibility = View.VISIBLE
            if (getPersonalNumber().isNotEmpty()) {
                personalNumberView.clearFocus()
                pinCodeView.requestFocus()
            } else {
                personalNumberView.requestFocus()
            }
        } else {
            pinCodeView.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding must be assigned before root is read below.
        FragmentTfaLoginBinding.inflate(inflater).also {
            binding = it
        }
        return binding.root.also { root ->
            setOrientationBackground(root)
        }
    }

    override fun onResume() {
        super.onResume()
        // A saved id checks the switch, fills the field and masks it before resumeAction runs, so
        // the activation check sees the saved number.
        savedUser.let { user->
            if (user.isNotEmpty()) {
                binding.fragmentTfaLoginSwitchSaveUser.isChecked = true
                binding.fragmentTfaLoginPersonalNumber.apply {
                    setTextAndSuffix(user)
                    applyInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
                        null)
                }
            }
        }
        resumeAction.invoke()

        // Analytics are sent on every resume, tagging the login method as pin.
        SHBAnalyticsTracker.setCustomDimension(DimensionIndex.LoginMethod, UserProperties.SHB_STARTPAGE_LOGIN_METHOD, "pin")
        SHBAnalyticsTracker.sendScreenWithTitle(null, SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE)
        reportFragmentAnalytics(Screen.START_PAGE_PIN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        preference = EncryptedPreference(context)
        // Observing with viewLifecycleOwner ties the observer to this fragment's view, not to the
        // fragment instance.
        viewModel.state.observe(viewLifecycleOwner, stateObserver)

        binding.fragmentTfaLoginMenu.apply {
            showChangeMethodButton(getString(R.string.change_login_method)) { navController.navigateTo(R.id.loginMethodStartFragment) }
            setMenuClickListener { navController.navigateTo(R.id.menuDestination) }
        }
        val hostActivity = (requireActivity() as OpenStartActivity)
        val numpadView = hostActivity.numpadView
        // The negated startFlag is passed on as autoFocus, controlling whether the numpad opens
        // when the PIN field gains focus.
        val startFlagSet = !hostActivity.startFlag.get()
        val overlayRoot = (requireActivity() as OpenStartActivity).formFragmentContainerView

        // The same numpad and formFragmentContainerView are shared by both inputs.
        setupPersonalNumberInput(binding.fragmentTfaLoginPersonalNumber, numpadView, overlayRoot)
        setupPersonalCodeInput(binding.fragmentTfaLoginPersonalCode, numpadView, overlayRoot, startFlagSet)

        setupSaveUserSwitch()
    }

    private fun clearPreference() = TfaHelper.clearUserId(preference)

    /**
     * Trimmed by default; only the activation intent's formatted id uses the untrimmed text.
     */
    private fun getPersonalNumber(trim: Boolean = true): String =
        binding.fragmentTfaLoginPersonalNumber.getText(trim)

    private fun getSavedUser(): String = TfaHelper.getUserId(this.preference)

    companion object {
        /**
         * Private extensions
         */

        private val TfaLoginFragment.navController: NavController get() =
            findNavController()
        // Read from the preference on every access, so it always reflects the latest save or
        // clear.
        private val TfaLoginFragment.savedUser: String get() =
            getSavedUser()
    }
}
