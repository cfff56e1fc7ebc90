/*
 * Runs one two-factor signing step: the user confirms a server-supplied text by typing a PIN on a
 * custom number pad, the PIN is signed through the Tfa library, and the signature is checked with
 * a REST call. onCreate reads the ConfirmInitDTO and showConfirm wires the input. The done key
 * feeds each PIN character into Tfa and calls startSigning, which signs on the IO dispatcher.
 * handleSignatureResult then runs on the main thread and either calls verifySignature or shows an
 * error dialog. failedAttempts is shared between handleSignatureResult and buildErrorDialog and
 * decides whether a dialog lets the user retry or ends signing.
 */
package se.selvelor.android.sign.method.tfa

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.network.error.HttpErrorDTO
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.mobile.android.pek2.tfa.jni.Link
import com.selvelor.mobile.android.pek2.tfa.jni.SignatureResult
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import app.screen.TfaHelper
import app.items.LabelValueSection
import app.keyboard.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.RestClientWrapper
import progressdialog.ProgressDialog
import progressdialog.UIManager
import app.rows.LabelTextValue
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.database.AnalyticsId
import se.selvelor.android.sign.SigningContext
import se.selvelor.android.sign.domain.ConfirmInitDTO
import se.selvelor.android.sign.domain.TfaVerifySignatureDTO
import se.selvelor.android.sign.domain.TfaVerifySignatureResultDTO
import se.selvelor.android.styleguide.lib.view.SGInfo2ItemView
import se.selvelor.android.styleguide.lib.view.SGInput2View
import se.selvelor.android.styleguide.lib.view.SGNumpadView
import app.databinding.ScrollFormBinding
import signresources.R
import tfa.adapter.TfaServerAdapterImpl
import app.viewutil.reportActivityAnalytics

class SigningTfaActivity : BaseActionBarActivity2() {

    /**
     * Reset to 0 in showConfirm and incremented only for validation-type errors. After the third
     * such error the count is 3, so buildErrorDialog's dismiss handler resets signing and
     * finishes.
     */
    private var failedAttempts = 0
    private lateinit var binding: ScrollFormBinding
    private lateinit var passwordInput: SGInput2View
    private lateinit var numpadView: SGNumpadView
    private lateinit var confirmText: SGInfo2ItemView
    private lateinit var contentContainer: View
    /**
     * Deferred so SigningContext.getInstance runs on first use through getSignService, after
     * lifecycleScope exists.
     */
    private val signServiceLazy = lazy { SigningContext.getInstance(lifecycleScope) }

    companion object IntentFactory {

        fun createIntent(
            context: Context,
            confirmInitDTO: ConfirmInitDTO,
            title: String?,
            screenName: String?,
            screenId: AnalyticsId?,
        ): BaseActionBarActivity2.BaseLinkIntent {
            // The extras written here are the ones onCreate and onResume read back, under the same
            // Keys constants.
            return ConfirmIntentBuilder(confirmInitDTO, title, screenName, screenId, context, SigningTfaActivity::class.java)
        }

        private class ConfirmIntentBuilder(
            dto: ConfirmInitDTO,
            title: String?,
            screenName: String?,
            screenId: AnalyticsId?,
            context: Context,
            activityClass: Class<SigningTfaActivity>,
        ) : BaseActionBarActivity2.BaseLinkIntent(context, activityClass) {

            init {
                // With CLEAR_TOP, an existing instance in the task has the activities above it
                // removed instead of a second copy being stacked.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(Keys.EXTRA_CONFIRM_INIT, dto)
                putExtra(Keys.EXTRA_TITLE, title)
                putExtra(Keys.EXTRA_SCREEN_NAME, screenName)
                // Only the string value is stored. onResume wraps it again in ScreenIdentifier for
                // reporting.
                putExtra(Keys.EXTRA_SCREEN_ID, screenId?.getValue())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollFormBinding.inflate(layoutInflater)
        confirmText = binding.infoItem
        passwordInput = binding.input
        numpadView = binding.numpad
        contentContainer = binding.scrollView
        setContentView(binding.root)

        intent.getStringExtra(Keys.EXTRA_TITLE)?.let {
            super.setTitle(it)
        }

        // Without this extra showConfirm never runs, so the input, validation and number pad stay
        // unwired.
        val dto: ConfirmInitDTO? = intent.extras?.getParcelable(Keys.EXTRA_CONFIRM_INIT)
        dto?.let {
            showConfirm(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from the background reports the screen again.
        SHBAnalyticsTracker.sendScreenWithTitle(intent.getStringExtra(Keys.EXTRA_SCREEN_NAME))
        intent?.getStringExtra(Keys.EXTRA_SCREEN_ID)
            ?.let { reportActivityAnalytics(ScreenIdentifier(it)) }
    }

    override fun onBackPressed() {
        // The first back press only closes a visible number pad. Only a press with the pad hidden
        // resets the signing service and leaves.
        when {
            (numpadView.visibility == View.VISIBLE) -> numpadView.hide(this, contentContainer)
            else -> {
                lifecycleScope.launch { getSignService().reset() }
                super.onBackPressed()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Hide the number pad when the configuration changes.
        numpadView.hide(this, contentContainer)
    }

    //**
    // Show signing confirm screen.
    //*
    private fun showConfirm(confirmInit: ConfirmInitDTO) {
        // Starting a confirmation always begins with a fresh attempt count.
        failedAttempts = 0

        // Setup the PIN input validation.
        passwordInput.onDoneValidation = { _, text ->
            when {
                // This applies when the field's own done action fires. For example, with a
                // configured length of 6, "1234" fails with the too-short message and "123456"
                // passes.
                text.length < resources.getInteger(R.integer.tfa_pin_length) ->
                    Result.failure(Exception(getString(R.string.tfa_pin_too_short)))

                else -> Result.success(text)
            }
        }

        // Show text. 'cfrmText' will be base64 encoded so decode it.
        val confirmText = confirmInit.cfrmText?.let {
            // Base64.DEFAULT expects the standard alphabet. Kotlin's String(ByteArray) decodes the
            // bytes as UTF-8.
            String(Base64.decode(it.toByteArray(), Base64.DEFAULT))
        }

        // The link is looked up once here and captured by the numpad callback for every later done
        // press.
        val confirmSignLink = confirmInit.getLink(Keys.LINK_CONFIRM_SIGN)
        val pinLength = resources.getInteger(R.integer.tfa_pin_length)

        // Setup the number pad to manual control pressed buttons instead of relying
        // on the built in system keyboard numpad.
        val keyboardType = TfaHelper.getPinKeyboardForLengt(pinLength)
        passwordInput.attachNumpad(this, numpadView, keyboardType, contentContainer) { keyCode ->
            // Handle the done button (key code -2) only.
            if (keyCode == -2) {

                // A done press with too few digits is ignored silently, with no message, unlike
                // onDoneValidation.
                if (passwordInput.getText(true).length < pinLength) {
                    return@attachNumpad
                }

                // The PIN reaches Tfa only character by character, right before signing.
                // clearPassword later calls Tfa.clearPinChars, so a retry starts from a cleared
                // buffer.
                passwordInput.getText(true).toCharArray().forEach {
                    inputPinChar(it)
                }

                // The original base64 text is passed, not the decoded text shown on screen.
                startSigning(confirmInit.cfrmText, confirmSignLink)
            }
        }

        // Disable long click on the input field.
        passwordInput.textInputEditText.isLongClickable = false

        // Show confirm text.
        this.confirmText.setProps(LabelValueSection(listOf(LabelTextValue(null, confirmText ?: ""))))

        // Clears the field before the first entry.
        clearPassword()
    }

    private fun clearPassword() {
        // The work is queued on the main dispatcher, so it runs after the calling code returns
        // rather than inline.
        lifecycleScope.launch(Dispatchers.Main) {
            passwordInput.setTextAndSuffix("")
            passwordInput.announceForAccessibility(getString(R.string.tfa_password_cleared))
            Tfa.clearPinChars()
        }
    }

    /**
     * Sends the signature to the verify link. On success the signing service is notified and the
     * screen closes. Any failure is mapped to HttpErrorDTO and shown in a non-retryable dialog,
     * which ends signing when dismissed.
     */
    private fun verifySignature(dto: LinkDTO, signature: String) {
        RestClientWrapper.putWithPayload(dto, TfaVerifySignatureResultDTO::class.java, TfaVerifySignatureDTO(signature)) {
            when {
                it.isSuccess -> {
                    lifecycleScope.launch { getSignService().notifySigningDone() }
                    finish()
                }
                else -> {
                    val errorDTO = RestClientWrapper.mapError(it.exceptionOrNull(), HttpErrorDTO::class.java)

                    when {
                        else -> {
                            buildErrorDialog(
                                getString(R.string.generic_error_title),
                                errorDTO?.message,
                                false
                            )
                        }
                    }
                }
            }
        }
    }

    private fun startSigning(cfrmText: String?, dto: LinkDTO) {
        // The dialog shown here is passed to every handleSignatureResult call, which dismisses it
        // on each path.
        val progress = UIManager.showProgressDialog(this)

        // Get the user pid.
        val pid = TfaHelper.getSessionUserId(EncryptedPreference(this))

        // An empty session id skips Tfa entirely and is reported as a failed signature.
        if (pid.isNotEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val tfaUsername = DefaultTfaUsername(pid)

                    // A null confirm text is signed as empty. For example, "ab+/cd==" is sent as
                    // "ab-_cd".
                    val confirmTextInput: String = cfrmText ?: ""

                    // Signing runs on the IO dispatcher; the confirm text is passed in base64url form without padding.
                    val signatureResult =
                        Tfa.sign(tfaUsername, Link(dto.rel, dto.href), confirmTextInput.replace("+", "-").replace("/", "_").replace("=", ""))

                    // The result is handled on the main thread.
                    handleSignatureResult(signatureResult, progress)
                } catch (ce: Tfa.ConfirmationException) { // Handle exception.
                    // Only Tfa.ConfirmationException is turned into a failed result.
                    // handleSignatureResult then reads the error from TfaServerAdapterImpl.holder.
                    handleSignatureResult(SignatureResult(SignatureResult.SignatureStatus.SignatureFailed, null, ""), progress)
                }
            }
        } else {
            // This path runs on the calling main thread, without a coroutine.
            handleSignatureResult(SignatureResult(SignatureResult.SignatureStatus.SignatureFailed, null, ""), progress)
        }
    }

    private fun inputPinChar(char: Char) {
        Tfa.inputPinChar(char)
    }

    //**
    // Run on main thread. Must be called after Tfa.sign to handle the sign extension result.
    //*
    private fun handleSignatureResult(signature: SignatureResult, theProgress: ProgressDialog?) = lifecycleScope.launch(Dispatchers.Main) {
        UIManager.dismissProgressDialog(theProgress)
        when {
            (signature.status == SignatureResult.SignatureStatus.SignatureSuccess) -> {
                // Success needs both a verifySignature link and a non-null signature. A result
                // missing either ends with a non-retryable error.
                val verify = findVerifyLink(signature)
                when {
                    (verify != null && signature.signature != null) -> verifySignature(verify, signature.signature!!)
                    else -> buildErrorDialog(getString(R.string.generic_error_title), getString(R.string.tfa_signing_failed), false)
                }
            }
            else -> {
                // A failed signature's details come from the holder on TfaServerAdapterImpl, not
                // from the SignatureResult. If no HttpErrorDTO can be mapped, a generic failure is
                // shown.
                when (val httpErrorDTO = RestClientWrapper.mapError(TfaServerAdapterImpl.holder, HttpErrorDTO::class.java)) {
                    null -> {
                        buildErrorDialog(getString(R.string.generic_error_title), getString(R.string.tfa_signing_failed), false)
                    }
                    else -> {
                        // The constant is the subject and the DTO's type is the branch, so this
                        // matches when the error type equals the validation URN. Only that case
                        // allows a retry.
                        when (Keys.URN_VALIDATION) {
                            httpErrorDTO.type -> {
                                // Handle business exception here with a popup dialog.
                                clearPassword()
                                // The count is raised before the dialog opens, so its dismiss
                                // handler already sees the new value.
                                failedAttempts++
                                buildErrorDialog(getString(R.string.generic_error_title), httpErrorDTO.message, true)
                            }
                            else -> {
                                buildErrorDialog(getString(R.string.generic_error_title), getString(R.string.tfa_signing_failed), false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first link whose rel is verifySignature, copied into a LinkDTO whose other
     * fields are null. Null links or no match give null.
     */
    private fun findVerifyLink(signature: SignatureResult): LinkDTO? {
        signature.links?.forEach {
            if (it.rel == Keys.LINK_VERIFY_SIGNATURE) return LinkDTO(it.rel, it.href, null, null, null, null, null)
        }
        return null
    }

    /**
     * The dismiss handler decides the outcome. The user can retry only when canRetry is true and
     * failedAttempts is at most 2. Otherwise the service is reset and the activity finishes.
     */
    private fun buildErrorDialog(
        title: String,
        message: String?,
        canRetry: Boolean,
    ) = UIManager.showErrorDialog(this, title, message) { _, _ ->
        when {
            // Cancel signing if 3 failed attempts.
            (failedAttempts > 2) -> {
                lifecycleScope.launch { getSignService().reset() }
                finish()
            }
            (!canRetry) -> {
                lifecycleScope.launch { getSignService().reset() }
                finish()
            }
            (canRetry) -> Unit
        }
    }

    /**
     * Turns the string stored in the intent back into an AnalyticsId.
     */
    private class ScreenIdentifier(private val value: String) : AnalyticsId {
        override fun getValue() = value
    }

    /**
     * The link names must equal the rel values in the server's links. The extra names tie
     * createIntent to onCreate and onResume.
     */
    private object Keys {
        const val URN_VALIDATION = "urn:mlta:validation"
        const val LINK_VERIFY_SIGNATURE = "verifySignature"
        const val LINK_CONFIRM_SIGN = "confirmsign"
        const val EXTRA_CONFIRM_INIT = "extra_confirm_init"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_SCREEN_NAME = "extra_screen_name"
        const val EXTRA_SCREEN_ID = "extra_screen_id"
    }

    private fun getSignService(): SigningContext = signServiceLazy.value
}
