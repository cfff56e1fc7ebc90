/*
 * Lets the user pick a PIN during activation by typing it twice on a numpad owned by the host
 * activity, then commits it through SamlinkTfa and shows a receipt screen. onViewCreated gives
 * both inputs the same length validator and wires the buttons to validateAndVerify or to finishing
 * the activity. A matching pair goes to verifyPin, which feeds the PIN to SamlinkTfa off the main
 * thread. On success openReceiptAndFinish replaces the activity with the receipt. A
 * SamlinkException shows an error dialog instead. The host must be an
 * OpenStartTfaActivationActivity, because its numpad and container views are read through a cast.
 */
package se.selvelor.android.activation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.autoCleared
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import tfa.activation.showErrorDialog
import app.items.CardListItem
import app.items.HeadingSection
import app.keyboard.KeyboardType
import app.keyboard.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import view.model.PrimaryButton
import view.model.SecondaryButton
import progressdialog.ProgressDialog
import progressdialog.UIManager
import app.resources.IntegerIds
import app.resources.StringIds
import se.selvelor.android.activation.OpenStartActivationReceiptActivity
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import se.selvelor.android.loginlib.databinding.FragmentTfaActivationMethodUserCodeSelectPinBinding
import se.selvelor.android.styleguide.lib.view.SGInput2View
import app.signing.viewmodel.UserSigningState

class TfaActivationMethodUserCodeSelectPinFragment : ResumeTrackingFragment() {

    /**
     * Assigned in onCreateView and read by every later method, so those methods must run only
     * while the view exists.
     */
    private var binding: FragmentTfaActivationMethodUserCodeSelectPinBinding by autoCleared()
    /**
     * Shared with the host activity; only its finished flag is read here, to choose the length
     * error text.
     */
    private val viewModel: UserSigningState by activityViewModels()

    private fun validateAndVerify() {
        val pin1 = binding.input.textInputEditText.text.toString()
        val pin2 = binding.secondInput.textInputEditText.text.toString()
        // Both entries empty does nothing, "1234"/"1234" is verified and "1234"/"1243" shows the
        // mismatch dialog. Length is not rechecked here; only pinValidator enforces it.
        if (pin1.isNotEmpty() && pin1 == pin2)
            verifyPin(pin1)
        else if (pin1 != pin2) {
            UIManager.showErrorDialog(
                activity,
                getString(StringIds.pinMismatchTitle),
                getString(StringIds.pinMismatchMessage),
                null
            )
        }
    }

    /**
     * Used by both inputs on done and on lost focus. It passes only when the length equals the
     * pinLength resource: if that were 4, "1234" passes and "123" or "12345" fails.
     */
    private val pinValidator = { _: SGInput2View, text: String ->
        when {
            text.length == resources.getInteger(IntegerIds.pinLength) -> Result.success(text)
            else -> Result.failure(
                Exception(
                    getString(
                        when {
                            viewModel.finished -> StringIds.pinLengthErrorFinished
                            else -> StringIds.pinLengthError
                        }
                    )
                )
            )
        }
    }

    private fun verifyPin(pin: String) {
        // Dismissed in the finally block, so the dialog closes on success, on a caught error and
        // on cancellation.
        val progressDialog: ProgressDialog? = UIManager.showProgressDialog(activity, false)
        // Tied to the fragment's lifecycle, so the coroutine is cancelled if the fragment is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // The SamlinkTfa calls run on the IO dispatcher, in this order: clear, one
                // inputChar per PIN character, then commit. An exception thrown here is rethrown
                // to the try block on Main.
                withContext(Dispatchers.IO) {
                    SamlinkTfa.clearChars()
                    pin.forEach { char ->
                        SamlinkTfa.inputChar(char)
                    }
                    SamlinkTfa.commitActivation()
                }
                // Reached only if commitActivation did not throw.
                openReceiptAndFinish()
            } catch (e: SamlinkTfa.SamlinkException) {
                // Only SamlinkException is handled; other exceptions still propagate after the
                // finally block.
                showErrorDialog(requireActivity())
            } finally {
                UIManager.dismissProgressDialog(progressDialog)
            }
        }
    }

    private fun openReceiptAndFinish() {
        // If the fragment is already detached, neither the receipt nor finish happens.
        activity?.let {
            it.startActivity(
                OpenStartActivationReceiptActivity.createIntent(
                    it,
                    title = it.getString(StringIds.receiptTitle),
                    text = it.getString(StringIds.samlinkReceiptMessage),
                    heading = it.getString(StringIds.receiptButtonText),
                )
            )
            // Finishing after starting the receipt means back navigation does not return to the
            // PIN screen.
            it.finish()
        }
    }

    // **************************************************
    // Lifecycle methods
    // **************************************************

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Registered disabled, so this callback does not intercept back presses unless it is
        // enabled elsewhere.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, false) {
            activity?.finish()
        }
        binding = FragmentTfaActivationMethodUserCodeSelectPinBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            content.setProps(
                HeadingSection(
                    paragraphs = listOf(
                        HeadingSection.Paragraph(
                            text = getString(StringIds.selectPinInstruction)
                        )
                    )
                )
            )
            input.run {
                onDoneValidation = pinValidator
                onLostFocusValidation = pinValidator
                attachNumpad(
                    activity = requireActivity(),
                    numpadView = (requireActivity() as OpenStartTfaActivationActivity).numpadView,
                    type = KeyboardType.NUMBER_INPUT,
                    accessoryView = (requireActivity() as OpenStartTfaActivationActivity).containerView,
                    keyAction = {
                        // Numpad key -2 moves on to the second input
                        if (it == -2) {
                            // Key -2 moves to the second input only once the first holds at least
                            // pinLength characters.
                            if (binding.input.getText(true)
                                    .length >= input.resources.getInteger(IntegerIds.pinLength)
                            ) {
                                binding.secondInput.performClick()
                            }
                        }
                    })
            }
            // Uses the same validator but has no keyAction, so key -2 does nothing special here.
            secondInput.run {
                onDoneValidation = pinValidator
                onLostFocusValidation = pinValidator
                attachNumpad(
                    activity = requireActivity(),
                    numpadView = (requireActivity() as OpenStartTfaActivationActivity).numpadView,
                    type = KeyboardType.NUMBER_INPUT,
                    accessoryView = (requireActivity() as OpenStartTfaActivationActivity).containerView
                )
            }
            // Cancel finishes the whole activity, and confirm runs the match check and
            // verification.
            button.setProps(
                CardListItem(
                    listOf(
                        SecondaryButton(
                            text = getString(StringIds.cancelButton),
                            onClick = { _, _ -> requireActivity().finish() }
                        ),
                        PrimaryButton(
                            text = getString(StringIds.confirmButton),
                            onClick = { _, _ -> validateAndVerify() }
                        ),
                    )
                )
            )
        }
    }
}
