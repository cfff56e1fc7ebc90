/*
 * Lets the user choose a new PIN by typing it twice on an in-app numpad, then passes it to
 * SamlinkTfa. Confirm runs submitPin, which compares the two fields. A match goes to verifyPin,
 * which feeds the PIN to SamlinkTfa off the main thread and, on success, opens the receipt screen
 * and closes the host activity. The view model shared with the activity only decides which
 * length-error text the validator shows. The host must be OpenStartTfaActivationActivity, because
 * its numpad and container views are read through a cast.
 */
package se.selvelor.android.activation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import view.model.PrimaryButton
import view.model.SecondaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.utils.autoCleared
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import app.keyboard.KeyboardType
import app.keyboard.Result
import app.items.CardListItem
import app.items.HeadingSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import progressdialog.UIManager
import app.resources.IntegerIds
import app.resources.StringIds
import se.selvelor.android.activation.OpenStartActivationReceiptActivity
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import se.selvelor.android.loginlib.databinding.FragmentTfaActivationMethodUserCodeSelectPinBinding
import se.selvelor.android.styleguide.lib.view.SGInput2View
import app.signing.viewmodel.UserSigningState

class TfaActivationMethodChangePinSelectPinFragment : ResumeTrackingFragment() {

    /**
     * Held through autoCleared, so it can only be used between onCreateView and the destruction of
     * the view; every method here reads it within that span.
     */
    private var binding by autoCleared<FragmentTfaActivationMethodUserCodeSelectPinBinding>()
    /**
     * Scoped to the activity, so the finished flag read by the validator comes from the same
     * instance that other fragments of that activity get.
     */
    private val viewModel by activityViewModels<UserSigningState>()

    private fun submitPin() {
        val pin = binding.input.textInputEditText.text.toString()
        val repeatedPin = binding.secondInput.textInputEditText.text.toString()
        // If both fields are empty, neither branch runs and Confirm does nothing. If one is empty
        // and the other filled, that counts as a mismatch and the dialog is shown.
        if (pin.isNotEmpty() && pin == repeatedPin) {
            verifyPin(pin)
        } else if (pin != repeatedPin) {
            UIManager.showErrorDialog(
                activity,
                getString(StringIds.pinMismatchTitle),
                getString(StringIds.pinMismatchMessage),
                null
            )
        }
    }

    private fun verifyPin(pin: String) {

        // The dialog is shown before the coroutine starts and dismissed in finally, so it closes
        // on success, on SamlinkException and on any other exception thrown.
        val progressDialog = UIManager.showProgressDialog(requireActivity(), false)
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    // The calls run in this order on the IO dispatcher: clearChars, then one
                    // inputChar per character of the PIN, then updatePin. openReceipt runs only
                    // after all three return without throwing.
                    SamlinkTfa.clearChars()

                    for (char in pin) {
                        SamlinkTfa.inputChar(char)
                    }

                    SamlinkTfa.updatePin()
                }
                openReceipt()

            } catch (e: SamlinkTfa.SamlinkException) {
                // Only SamlinkException is caught here; the receipt is not opened and the user
                // stays on this screen.
                UIManager.showGenericError(requireActivity())

            } finally {
                UIManager.dismissProgressDialog(progressDialog)
            }
        }
    }

    private fun openReceipt() {
        val heading = getString(StringIds.receiptHeading)
        val text = getString(StringIds.receiptText)
        val okButton = getString(StringIds.receiptButton)

        startActivity(
            OpenStartActivationReceiptActivity.createIntent(
                // The receipt takes no button label: its heading is the title, its text the body.
                requireContext(), title = heading, text = text
            )
        )
        // The activity is finished after the receipt starts, so this flow leaves the back stack.
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Registered with enabled set to false and tied to the view lifecycle, so it receives no
        // back presses unless something enables it.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, false) {
            requireActivity().finish()
        }
        binding = FragmentTfaActivationMethodUserCodeSelectPinBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.content.setProps(
           HeadingSection(
            paragraphs = listOf(HeadingSection.Paragraph(text = getString(StringIds.selectPinInfo)))
            )
        )


        // Both fields use this validator. With a pinLength of 4, "1234" passes, while "123" fails
        // with the finished or unfinished message, chosen by viewModel.finished.
        val validator: (SGInput2View, String) -> Result<String> = { _, text ->
            if (text.length == resources.getInteger(IntegerIds.pinLength)) {
                Result.success(text)
            } else if (viewModel.finished) {
                Result.failure(Exception(getString(StringIds.pinLengthErrorFinished)))
            } else {
                Result.failure(Exception(getString(StringIds.pinLengthError)))
            }
        }

        with(binding.input) {
            onDoneValidation = validator
            onLostFocusValidation = validator
            // Both fields attach to the same numpad and container views from the host activity;
            // only this first field gets a key callback.
            attachNumpad(
                requireActivity(),
                (requireActivity() as OpenStartTfaActivationActivity).numpadView,
                KeyboardType.NUMBER_INPUT,
                (requireActivity() as OpenStartTfaActivationActivity).containerView
            ) { keyCode ->
                if (keyCode == -2 && binding.input.getText(true).length == resources.getInteger(IntegerIds.pinLength)) {
                    // Key -2 moves focus to the repeat field, but only when the first input is
                    // exactly pinLength long.
                    binding.secondInput.performClick()
                }
            }
        }
        with(binding.secondInput) {
            onDoneValidation = validator
            onLostFocusValidation = validator
            attachNumpad(
                requireActivity(),
                (requireActivity() as OpenStartTfaActivationActivity).numpadView,
                KeyboardType.NUMBER_INPUT,
                (requireActivity() as OpenStartTfaActivationActivity).containerView
            )
        }
        // Cancel finishes the activity without calling SamlinkTfa. Confirm runs submitPin, which
        // compares the fields but does not run the length validator again.
        binding.button.setProps(
            CardListItem(
                listOf(SecondaryButton(getString(StringIds.cancelButton)) { _, _ ->
                    requireActivity().finish()
                    },
                    PrimaryButton(
                        getString(StringIds.confirmButton),
                    ) { _, _ -> submitPin() })
            )
        )
    }
}
