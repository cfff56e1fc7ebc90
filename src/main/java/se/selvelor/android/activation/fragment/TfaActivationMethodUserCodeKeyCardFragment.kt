/*
 * Runs a key-card security code step of a two-factor activation as a list of item models in a
 * RecyclerView, then submits the entered code. The flow runs from onViewCreated, which attaches
 * the list, to updateUI, which builds the rows from the activity-scoped KeyCardState. The Next
 * button calls verifyInput, which passes the code to verifyKeyCardSecurityCode, where SamlinkTfa
 * checks it off the main thread. Depending on the result, the fragment either navigates to PIN
 * creation or commits the activation, opens the receipt and finishes the host activity.
 */
package se.selvelor.android.activation.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import view.model.PrimaryButton
import view.model.SecondaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import tfa.activation.showErrorDialog
import app.common.InputFilterFactory
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.HeadingSection
import app.items.HeadingSection.Paragraph
import app.items.InputField
import app.items.TextItem
import app.keyboard.KeyboardType
import app.keyboard.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.adapter.ListController
import progressdialog.UIManager
import resources.R
import se.selvelor.android.activation.OpenStartActivationReceiptActivity
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import app.signing.viewmodel.KeyCardState
import recycler.RecyclerViewUtils
import se.selvelor.android.styleguide.lib.view.SGInput2View

class TfaActivationMethodUserCodeKeyCardFragment : ResumeTrackingFragment() {
    private val recyclerViewAdapter = ListController()
    /**
     * Scoped to the activity, so keyCardInfo is shared with other fragments of the same activity.
     * updateUI reads keyCount, keyCardId and keyIndex from it.
     */
    private val viewModel by activityViewModels<KeyCardState>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            RecyclerViewUtils.configure(this)
            adapter = recyclerViewAdapter
        }
        // Runs after the adapter is assigned, so setItems fills the adapter the list already
        // shows.
        updateUI()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_recyclerview, container, false)

    private fun openReceipt() {
        val intent = OpenStartActivationReceiptActivity.createIntent(
            requireContext(),
            getString(R.string.tfa_option_prefix_key_card),
            getString(R.string.tfa_activation_receipt_message_normal),
            getString(R.string.tfa_activation_receipt_subtitle)
        )
        startActivity(intent)
        // Finishing after startActivity leaves the receipt screen in place of the activation
        // activity.
        requireActivity().finish()
    }

    private fun verifyInput() {
        // Only the first InputField is read. The code is null only when no such item exists or its
        // value or text is null. An empty string still goes on to verification.
        val userCode = recyclerViewAdapter.items.orEmpty().filterIsInstance<InputField>()
            .firstOrNull()?.value?.text
        if (userCode != null) {
            verifyKeyCardSecurityCode(userCode)
        } else {
            UIManager.showErrorDialog(
                activity,
                getString(R.string.generic_error_title),
                getString(R.string.genericErrorMessage)
            )
        }
    }

    private fun updateUI() {
        val items = mutableListOf<BaseItemModel>()

        viewModel.keyCardInfo.keyCount?.let {
            // An empty string counts as zero keys, while non-numeric text makes toInt throw. For
            // example, "3" becomes 3, which is then compared against the resource limits.
            val keyCount = if (it.isNotEmpty()) it.toInt() else 0
            // Exactly one heading is added at most. The keys-left text appears when the count is
            // below key_count_limit, and the warning appears when it equals key_count_maximum. Any
            // other count adds no heading.
            if (keyCount < resources.getInteger(R.integer.key_count_limit)) {
                items.add(
                    HeadingSection(
                        paragraphs = listOf(
                            Paragraph(
                                text = getString(
                                    R.string.activation_key_card_keys_left,
                                    keyCount,
                                    viewModel.keyCardInfo.keyCardId
                                )
                                    .format()
                            )
                        )
                    )
                )
            } else if (keyCount == resources.getInteger(R.integer.key_count_maximum)) {
                items.add(
                    HeadingSection(
                        paragraphs = listOf(
                            Paragraph(
                                text = getString(
                                    R.string.tfa_number_of_cards_warning,
                                    viewModel.keyCardInfo.keyCardId
                                )
                            )
                        )
                    )
                )
            }
        }

        // The list order is the screen order: the optional heading, then the code input, the
        // instruction text and the Cancel/Next row. The input accepts only digits up to
        // input_max_length. Its validator always succeeds, so nothing stops Next on an empty or
        // short code. The numpad configuration casts the host to OpenStartTfaActivationActivity,
        // so this fragment requires that activity.
        items.addAll(
            listOf(
                InputField(
                    key = "securityCode",
                    label = "%s %s".format(getString(R.string.tfa_code_card), viewModel.keyCardInfo.keyIndex),
                    // Numeric input shown as a password
                    onBind = { input, _ -> (input as SGInput2View).textInputEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD },
                    inputFilters = listOf(
                        InputFilter.LengthFilter(resources.getInteger(R.integer.input_max_length)),
                        InputFilterFactory.createRegexFilter("[\\d]*")
                    ),
                    validator = { _, _, _ -> Result.success("") },
                    numpad = InputField.NumpadConfiguration(
                        activity = requireActivity(),
                        numpadView = (requireActivity() as OpenStartTfaActivationActivity).numpadView,
                        type = KeyboardType.NUMBER_INPUT,
                        contentContainerView = (requireActivity() as OpenStartTfaActivationActivity).containerView
                    )
                ),
                TextItem(
                    text = getString(
                        R.string.activation_key_card_instruction,
                        viewModel.keyCardInfo.keyIndex,
                        viewModel.keyCardInfo.keyCardId
                    )
                ),
                CardListItem(
                    listOf(
                        SecondaryButton(
                            text = getString(R.string.button_cancel),
                            onClick = { _, _ -> requireActivity().finish() }
                        ),
                        PrimaryButton(
                            text = getString(R.string.button_next),
                            onClick = { _, _ -> verifyInput() }
                        )
                    )
                )
            )
        )
        recyclerViewAdapter.setItems(items)
    }

    private fun verifyKeyCardSecurityCode(securityCode: String) {
        // The dialog is shown before the coroutine starts and dismissed in finally, so it closes
        // on success, on a caught error and on cancellation.
        val dialog = UIManager.showProgressDialog(requireActivity(), false)
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // The clear, per-character input and verify calls run in that order on the IO
                // dispatcher, and only their result returns to the main thread.
                val activationProgress = withContext(Dispatchers.IO) {
                    SamlinkTfa.clearChars()
                    // Feed the code to the Samlink library one character at a time.
                    for (c in securityCode) SamlinkTfa.inputChar(c)
                    SamlinkTfa.verifySecurityCodeForActivation()
                }

                // When a PIN must be created, activation is not committed here; the flow continues
                // in tfaActivationCreatePinFragment.
                if (activationProgress.shouldCreatePin) {
                    findNavController().navigate(R.id.tfaActivationCreatePinFragment)
                } else {
                    // Unlike the verify step, commitActivation runs on the main dispatcher, before
                    // the receipt opens.
                    SamlinkTfa.commitActivation()
                    openReceipt()
                }
            } catch (samlinkException: SamlinkTfa.SamlinkException) {
                // Only SamlinkException is caught and shown as an error dialog. Any other
                // exception still passes through finally and propagates.
                showErrorDialog(requireActivity())
            } finally {
                UIManager.dismissProgressDialog(dialog)
            }
        }
    }
}
