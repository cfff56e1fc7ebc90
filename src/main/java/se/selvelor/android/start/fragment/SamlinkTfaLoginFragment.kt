/*
 * Drives a PIN login screen made of a user-id field, a personal-code field, a save-user switch and
 * a single action button. Whether Tfa reports any activated users is read off the main thread, and
 * that decides the layout: with activated users the code field, the switch and a login button
 * show; without them an activate button opens the activation activity instead. Login validates
 * both fields, feeds the PIN to Tfa one character at a time, then starts a SamlinkTfaLogin whose
 * callbacks post success, failure or profile-removed into the activity-scoped LoginViewModel. The
 * fragment observes that view model and reacts by dismissing progress, resetting inputs or showing
 * dialogs. The saved user id lives in an EncryptedPreference created in onViewCreated, which every
 * read or write of it needs first.
 */
package se.selvelor.android.start.fragment

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import view.model.PrimaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.android.resources.utils.autoCleared
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import app.common.InputFilterFactory
import extensions.configureInputEditText
import app.items.CardListItem
import app.items.InputField
import app.items.SwitchItem
import app.keyboard.MaxLengthFilter
import app.keyboard.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import progressdialog.UIManager
import app.rest.error.RestException
import app.tfa.SamlinkTfaLogin
import app.screen.EventObserver
import app.screen.ProgressDialogs
import app.screen.TfaHelper
import app.screen.UserIdValidator2
import app.screen.pinnedLoginLink
import app.screen.setOrientationBackground
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.UserProperties
import se.selvelor.android.loginlib.R
import se.selvelor.android.loginlib.databinding.FragmentSamlinkTfaLoginBinding
import app.theme.OpenStartActivity
import se.selvelor.android.styleguide.lib.view.SGInput2View
import se.selvelor.android.styleguide.lib.view.SGNumpadView
import app.session2.SessionLinks
import components.Block
import card.shape.CardTheme
import app.utils.AccessibilityHelper
import app.utils.LanguageSelector.toUpperCaseLocalized
import app.login.viewmodel.LoginViewModel
import app.viewutil.captureViewState
import app.viewutil.navigateTo

class SamlinkTfaLoginFragment : ResumeTrackingFragment() {

    /**
     * Assigned in onCreateView; callbacks that can run after a background hop wrap binding access
     * in runCatching, so a failure there is swallowed instead of thrown.
     */
    private var binding by autoCleared<FragmentSamlinkTfaLoginBinding>()

    /**
     * Created in onViewCreated; getSavedUserId, persistUserId and clearSavedUser all use it, so
     * none of them may run before that.
     */
    private lateinit var preference: EncryptedPreference

    /**
     * Scoped to the activity, so the same LoginViewModel instance is shared with anything else in
     * that activity; lazy so it is only built once the activity is attached.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[LoginViewModel::class.java] }

    /**
     * Routes each login state by its type tag: FAIL goes to handleLoginState, SUCCESS resets the
     * user-id field and clears the PIN, PROFILE_REMOVED shows the delete-user dialog; any other
     * type is ignored.
     */
    private val uiStateObserver: EventObserver<LoginViewModel.LoginState> =
        EventObserver<LoginViewModel.LoginState> { state ->
            when (state.type) {
                LoginViewModel.LoginResultType.FAIL -> handleLoginState(state)
                LoginViewModel.LoginResultType.SUCCESS -> runCatching {
                    TfaHelper.showReset(binding.fragmentSamlinkTfaLoginUserId)
                    TfaHelper.clearPinInput(binding.fragmentSamlinkTfaLoginPersonalCode)
                }
                LoginViewModel.LoginResultType.PROFILE_REMOVED -> {
                    ProgressDialogs.dismissStartProgress(requireActivity())
                    // The PROFILE_REMOVED tag is relied on to mean the state carries the error and
                    // user needed by the dialog below; updateUiAction is handed over so the layout
                    // can be recomputed afterwards.
                    val profileRemovedState = state as LoginViewModel.ProfileRemovedState
                    runCatching {
                        TfaHelper.showDeleteUserDialog(
                            requireActivity(),
                            binding.fragmentSamlinkTfaLoginPersonalCode,
                            profileRemovedState.error,
                            DefaultTfaUsername(profileRemovedState.user),
                            updateUiAction
                        )
                    }
                }
                else -> { }
            }
        }

    /**
     * Inflates the layout, keeps the binding for later callbacks and applies the orientation
     * background to the root, which is returned as the fragment view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentSamlinkTfaLoginBinding.inflate(inflater).apply {
            binding = this
            setOrientationBackground(root)
        }.root

    override fun onResume() {
        super.onResume()
        // The saved id depends on Tfa.hasActivatedUsers, so it is read on the IO dispatcher and
        // the result applied on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val userId = getSavedUserId()
            lifecycleScope.launch(Dispatchers.Main) {
                // Make sure to restore any saved userId to input field
                if (userId.isNotEmpty()) {
                    binding.fragmentSamlinkTfaLoginSwitchSaveUser.isChecked = true
                    binding.fragmentSamlinkTfaLoginUserId.setTextAndSuffix(userId)
                }

                // Runs whether or not an id was restored, so the layout always matches the current
                // activation state on resume.
                updateUiAction()

                // Sent on every resume, recording "pin" as the login method and the start page as
                // the screen shown.
                SHBAnalyticsTracker.setCustomDimension(
                        DimensionIndex.LoginMethod,
                        UserProperties.SHB_STARTPAGE_LOGIN_METHOD,
                        "pin"
                )
                SHBAnalyticsTracker.sendScreenWithTitle(null, SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        preference = EncryptedPreference(requireContext())
        // Bound to viewLifecycleOwner so the observer stops receiving states once the view is
        // destroyed.
        viewModel.state.observe(viewLifecycleOwner, uiStateObserver)
        binding.startMenu.apply {
            showChangeMethodButton(getString(R.string.change_login_method)) {
                // captureViewState may return null, in which case the safe call skips navigation.
                captureViewState(this)?.navigateTo(R.id.loginMethodStartFragment)
            }
            setMenuClickListener {
                captureViewState(this)?.navigateTo(R.id.menuDestination)
            }
        }

        val startFragmentActivity = requireActivity() as OpenStartActivity
        setupUserIdInput(binding.fragmentSamlinkTfaLoginUserId)
        // The last argument makes the numpad open on focus only when the activity's startFlag is
        // false.
        setupPersonalCodeInput(binding.fragmentSamlinkTfaLoginPersonalCode, startFragmentActivity.numpadView, startFragmentActivity.formFragmentContainerView,
                !(requireActivity() as OpenStartActivity).startFlag.get())

        // Called last because it reads the saved id through the preference created at the top of
        // this method.
        setupSaveSwitch()
    }

    /**
     * Kept public so the delete-user dialog can trigger a refresh. The Tfa lookup runs on IO; the
     * Main block then toggles the code field, switch, helper text and button from that one result,
     * inside runCatching in case the view is gone.
     */
    val updateUiAction: () -> Unit = {
        // Slow IO action, do in IO thread then update UI in main
        lifecycleScope.launch(Dispatchers.IO) {
            val hasActivatedUsers = Tfa.hasActivatedUsers()
            launch(Dispatchers.Main) {
                runCatching {
                    updateFieldVisibility(
                            binding.fragmentSamlinkTfaLoginPersonalCode,
                            binding.fragmentSamlinkTfaLoginUserId,
                            hasActivatedUsers
                    )
                    binding.fragmentSamlinkTfaLoginSwitchSaveUser.isVisible = hasActivatedUsers
                    updateHelperText(binding.fragmentSamlinkTfaLoginUserId, hasActivatedUsers)
                    updateButton(hasActivatedUsers)
                }
            }
        }
    }

    /**
     * Shared by the save switch and submitPin. Gaining focus (or switch on) stores the current id;
     * losing it (or switch off) clears the stored id, resets the id field and posts a UI refresh
     * so it runs after the current event finishes.
     */
    private val onPersonalCodeFocusChanged : (View, Boolean) -> Unit = { view, hasFocus ->
        if (hasFocus) {
            persistUserId()
        } else {
            clearSavedUser()
            TfaHelper.showReset(binding.fragmentSamlinkTfaLoginUserId)
            view.post { updateUiAction() }
        }
    }

    /**
     * Returns an empty string whenever Tfa has no activated users, regardless of what the
     * preference holds.
     */
    private fun getSavedUserId(): String =
        if (Tfa.hasActivatedUsers()) TfaHelper.getUserId(preference) else ""

    /**
     * Hides the soft keyboard for the view's window; a null view passes a null token.
     */
    private fun hideKeyboard(view: SGInput2View?) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view?.windowToken,
                0)
    }

    /**
     * Proceeds only when TfaHelper accepts the user-id field, then passes the id read with
     * secondInput both true and false to the activation activity.
     */
    private fun openTfaActivation() {
        if (TfaHelper.checkInput(binding.fragmentSamlinkTfaLoginUserId)) {
            requireContext().let {
                startActivity(OpenStartTfaActivationActivity.createIntent(
                        it,
                        OpenStartTfaActivationActivity.ActivationType.TFA_USER_CODE,
                        getTfaUserId(),
                        getTfaUserId(false)
                ))
            }
        }
    }

    /**
     * IncorrectPinException leads to a retry dialog, a RestException to an error built from that
     * exception, and anything else to a generic error.
     */
    private fun showLoginError(failureState: LoginViewModel.FailureState) {
        val personalCodeInput = binding.fragmentSamlinkTfaLoginPersonalCode
        when {
            failureState.exception is Tfa.IncorrectPinException -> {
                TfaHelper.showRetryDialog(requireActivity(), personalCodeInput)
            }
            failureState.exception is RestException -> {
                TfaHelper.showError(requireActivity(), personalCodeInput, failureState.exception as RestException)
            }
            else -> {
                TfaHelper.showError(requireActivity(), personalCodeInput)
            }
        }
    }

    /**
     * Progress is dismissed first for every failure; a FailureMessageState shows its message under
     * the login error title, a FailureState is mapped by exception type, and other states only
     * lose the progress.
     */
    private fun handleLoginState(state: LoginViewModel.LoginState) {
        ProgressDialogs.dismissStartProgress(requireActivity())
        when (state) {
            is LoginViewModel.FailureMessageState -> UIManager.showErrorDialog(
                    activity,
                    getString(
                            R.string.login_error_title
                    ),
                    state.message
            )
            is LoginViewModel.FailureState -> showLoginError(state)
            else -> { }
        }
    }

    /**
     * The flag is the Tfa activated-users result, so the helper text shows only while nobody is
     * activated.
     */
    private fun updateHelperText(view: SGInput2View, hasSavedUserId: Boolean) {
        view.textInputLayout.run {
            if (hasSavedUserId) {
                isHelperTextEnabled = false
                helperText = null
            } else {
                isHelperTextEnabled = true
                helperText = getString(R.string.samlink_user_id_helper_text)
            }
        }
    }

    /**
     * secondInput is passed straight to the field's getText; the text is then upper-cased for the
     * context's locale.
     */
    private fun getTfaUserId(secondInput: Boolean = true): String {
        val userId = binding.fragmentSamlinkTfaLoginUserId.getText(secondInput)
        return toUpperCaseLocalized(requireContext(), userId)
    }


    private fun clearSavedUser() = TfaHelper.clearUserId(preference)

    private fun persistUserId() {
        val tfaUserId = getTfaUserId(secondInput = true)
        TfaHelper.setUserId(preference, tfaUserId)
    }

    /**
     * Order matters: validation, then submitPin, which stores the id if the switch is on and feeds
     * the PIN to Tfa, then the login object with profile-removed, success and failure callbacks
     * that post into the view model.
     */
    private fun login() {
        if (!validateInput()) {
            return
        }

        submitPin()
        val userId = getTfaUserId(secondInput = true)
        requireContext().run {
            val samlinkTfaLogin = SamlinkTfaLogin(this, userId, { error, tfaUserId ->
                viewModel.postProfileRemoved(error, tfaUserId)
            }, {
                // On success the switch is read again: checked stores the id, unchecked clears it.
                runCatching {
                    if (binding.fragmentSamlinkTfaLoginSwitchSaveUser.isChecked) persistUserId() else clearSavedUser()
                }
                viewModel.postSuccess()
            }) { error, _ ->
                viewModel.postFailure(error)
            }

             // Progress is shown and login started only when a pinned login link exists.
             SessionLinks.pinnedLoginLink()?.let { pinnedLoginLink ->
                  ProgressDialogs.showStartProgress(requireActivity(), false)
                  samlinkTfaLogin.startLogin(pinnedLoginLink)
            }
        }
    }

    /**
     * Both checks run before combining, so each field shows its own error. When both pass but the
     * entered id is not activated in Tfa, a dialog is shown and false returned; if either check
     * fails, activation is never queried.
     */
    private fun validateInput(): Boolean {
        val didCheckTfaInput = TfaHelper.checkInput(binding.fragmentSamlinkTfaLoginUserId)
        val personalCode = binding.fragmentSamlinkTfaLoginPersonalCode
        // Completes pending input so isValid judges the final text.
        personalCode.finishInput()
        val didCheckPersonalCode = personalCode.isValid()
        if (didCheckTfaInput && didCheckPersonalCode && !Tfa.isActivated(
                        DefaultTfaUsername(getTfaUserId(secondInput = true))
                )) {
            TfaHelper.showDialog(requireActivity(), binding.fragmentSamlinkTfaLoginUserId)
            return false
        }
        return didCheckTfaInput && didCheckPersonalCode
    }

    /**
     * With the switch checked this reuses the focus handler's gain branch, which only stores the
     * id and ignores the view passed in.
     */
    private fun submitPin() {
        binding.fragmentSamlinkTfaLoginSwitchSaveUser.run {
             if (isChecked) {
                 onPersonalCodeFocusChanged(binding.fragmentSamlinkTfaLoginSwitchSaveUser, true)
            }
        }
        // Each PIN character is handed to Tfa in order, before the login is started.
        binding.fragmentSamlinkTfaLoginPersonalCode.getText().toCharArray().forEach {
            Tfa.inputPinChar(it)
        }
    }

    /**
     * Starts checked when an activated user has a stored id; toggling it stores or clears the id
     * through the focus handler.
     */
    private fun setupSaveSwitch() {
        binding.fragmentSamlinkTfaLoginSwitchSaveUser.setProps(SwitchItem(
                key = getString(R.string.fragment_samlink_save_id_switch_label),
                background = CardTheme.TRANSPARENT,
                checked = getSavedUserId().isNotEmpty(),
                padding = Block.Padding.NoPadding,
                onSwitchChanged = { switchView, switchItem ->
                    onPersonalCodeFocusChanged(switchView, switchItem.checked)
                }
        ))
    }

    private fun setupPersonalCodeInput(input: SGInput2View,
                                       numpadView: SGNumpadView,
                                       container: ViewGroup,
                                       hasLegacyFix: Boolean) {
        input.run {
            // Save is disabled so the framework does not restore typed text when the view is
            // recreated.
            textInputLayout.isSaveEnabled = false
            textInputEditText.isSaveEnabled = false
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.input_background))
            setPaddingMode(InputField.DescriptionPlacement.NONE_ABOVE_OR_BELOW)
            onDoneValidation = personalCodeValidation
            // The same check runs on the done key and on focus loss.
            onLostFocusValidation = personalCodeValidation
            // Length is enforced both by the filter and by maxLength, and both come from
            // pin_length.
            setInputFilters(arrayOf<InputFilter>(MaxLengthFilter(resources.getInteger(R.integer.pin_length))))
            // Both the filter and maxLength use pin_length, and the numpad keyboard is chosen from
            // that same length.
            maxLength = resources.getInteger(R.integer.pin_length)
            onMaxLengthReachedAction = numpadMaxLengthAnnouncer
            attachListeners()
            attachNumpadWithFocus(requireActivity(), numpadView, TfaHelper.getPinKeyboardForLengt(maxLength),
                    container, showOnFocus = hasLegacyFix)

            textInputEditText.configureInputEditText()
        }
    }

    private fun setupUserIdInput(input: SGInput2View) {
        input.run {
            textInputLayout.isSaveEnabled = false
            textInputEditText.isSaveEnabled = false
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.input_background))
            setPaddingMode(InputField.DescriptionPlacement.NONE_ABOVE_OR_BELOW)
            // Input is reformatted while typing; validation still receives the unformatted text.
            shouldFormatOnTheFly = true
            // Only letters and digits are accepted in the user id
            setInputFilters(arrayOf<InputFilter>(MaxLengthFilter(resources.getInteger(R.integer.max_user_id_length)),
                    InputFilterFactory.createRegexFilter("[\\da-zA-Z]*")))
            onDoneValidation = userIdValidation
            onLostFocusValidation = userIdValidation
            maxLength = resources.getInteger(R.integer.max_user_id_length)
            onMaxLengthReachedAction = numpadMaxLengthAnnouncer
            attachListeners()
            textInputEditText.configureInputEditText()
        }
    }

    /**
     * Activated users get a login button, otherwise an activate button that opens activation;
     * elevation is forced to 0.
     */
    private fun updateButton(hasSavedUserId: Boolean) {
        val button = if (hasSavedUserId) {
            PrimaryButton(getString(R.string.login_button), onClick = { _, _ -> login() })
        } else {
            PrimaryButton(getString(R.string.activate_button),
                    onClick = { _, _ -> openTfaActivation() })
        }
        with(binding.button) {
            this.setProps(CardListItem(listOf(button)))
            this.elevation = 0f
        }
    }

    /**
     * With activated users the code field shows, and if an id is already entered focus moves from
     * the id field to the code field; otherwise the code field is hidden.
     */
    private fun updateFieldVisibility(personalCodeInput: SGInput2View,
                                      tfaUserIdInput: SGInput2View,
                                      hasSavedUserId: Boolean) {
        if (hasSavedUserId) {
            personalCodeInput.isVisible = true
            if (getTfaUserId(secondInput = true).isNotEmpty()) {
                tfaUserIdInput.clearFocus()
                personalCodeInput.requestFocus()
            }
        } else {
            personalCodeInput.isVisible = false
        }
    }

    /**
     * A valid id refreshes the layout, hides the keyboard and succeeds with the raw input; an
     * invalid one fails with the invalid-id message.
     */
    private val userIdValidation: (SGInput2View?, String) -> Result<String> = { view, unformattedInput ->
        requireContext().let { context ->
            val userId = unformattedInput
            if (UserIdValidator2(context, userId).isValid()) {
                updateUiAction()
                hideKeyboard(view)
                Result.success(userId)
            } else {
                Result.failure(Exception(getString(R.string.samlink_user_id_invalid)))
            }
        }
    }

    /**
     * Passes only at exactly pin_length characters: were that 4, "123" and "12345" both fail.
     */
    private val personalCodeValidation: (SGInput2View?, String) -> Result<String> = { _, unformattedInput ->
        if (unformattedInput.length == resources.getInteger(R.integer.pin_length)) {
            Result.success(unformattedInput)
        } else {
            Result.failure(Exception(getString(R.string.personal_code_invalid)))
        }
    }

    /**
     * Announces that the maximum length is reached only while a screen reader is enabled; a null
     * view or context does nothing.
     */
    private val numpadMaxLengthAnnouncer: (SGInput2View?, String) -> Unit = { sgInput2View, _ ->
        sgInput2View?.context?.let { context ->
            if (AccessibilityHelper.isScreenReaderEnabled(context)) {
                sgInput2View?.announceForAccessibility(resources.getString(R.string.max_length_reached))
            }
        }
    }
}
