/*
 * Collects a TFA activation code for the user held in the activity-scoped UserSigningState and
 * activates TFA with it. onViewCreated fills a single adapter with these items: a read-only
 * personal number field, instructions, a code field wired to the host activity's numpad, and an
 * activate button. The button reads the code back out of the adapter items and checks its length
 * after removing spaces. It then hands the code to performActivate, which feeds it to Tfa off the
 * main thread. On success the receipt screen opens and the host activity finishes; on
 * ActivationContinueException an error is shown.
 */
package se.selvelor.android.activation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import view.model.PrimaryButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import app.items.CardListItem
import app.items.HeadingSection
import app.items.InputField
import app.keyboard.KeyboardType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.session2.SessionLinks
import listing.ItemList
import progressdialog.UIManager
import se.selvelor.android.activation.OpenStartActivationReceiptActivity
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import se.selvelor.android.loginlib.R
import app.screen.TfaHelper
import tfa.activation.DefaultFieldValidator
import app.adapter.ListController
import app.viewutil.reportFragmentAnalytics
import recycler.RecyclerViewUtils
import tfa.activation.createTextField
import tfa.activation.getPinnedActivationLink
import app.signing.viewmodel.UserSigningState

/**
 * Fragment where activation code is entered for TFA activation.
 *
 */
class TfaActivationMethodActivationCodeFragment : ResumeTrackingFragment() {

    /**
     * The adapter is created with the fragment rather than with the view. The same adapter is
     * reattached, and its items replaced, each time onViewCreated runs.
     */
    private val recyclerViewAdapter = ListController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false)
    }

    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.sendScreenWithTitle(null, SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_ACTIVATION_CODE)
        reportFragmentAnalytics(Screen.ACTIVATION_CODE)
    }

    /**
     * The numpad configuration casts the host to OpenStartTfaActivationActivity. Any other host
     * makes the cast throw ClassCastException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // This instance is scoped to the host activity, so userId is the value set there before
        // this screen. performActivate fetches the same instance.
        val model: UserSigningState = ViewModelProvider(requireActivity()).get(UserSigningState::class.java)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        RecyclerViewUtils.configure(recyclerView)
        recyclerView.adapter = recyclerViewAdapter

        val nationalIdentityNumber = model.userId
        // The personal number field is read-only and shows the bare number.
        recyclerViewAdapter.setItems(listOf(
                InputField(
                        key = "userId",
                        label = getString(R.string.login_hint_personal_number),
                        value = InputField.Value(nationalIdentityNumber),
                        enabled = false
                ),
                HeadingSection(
                        paragraphs = listOf(
                                HeadingSection.Paragraph(
                                        text = getString(R.string.activation_code_instructions)
                                )
                        )
                ),
                createTextField(
                        requireContext(),
                        getString(R.string.activate_activation_code),
                        resources.getInteger(R.integer.activation_code_input_max_length),
                        4,
                        numpadConfig = InputField.NumpadConfiguration(requireActivity(),
                                (requireActivity() as OpenStartTfaActivationActivity).numpadView,
                                KeyboardType.NUMBER_INPUT,
                                (requireActivity() as OpenStartTfaActivationActivity).containerView)
                ),
                CardListItem(
                        listOf(
                                PrimaryButton(
                                        text = getString(R.string.activate_button),
                                        onClick = { _, _ -> submitActivationCode() }
                                )
                        )
                )
        ))
    }

    /**
     * Extracts the activation code from the input field and requests activation.
     */
    private fun submitActivationCode() {
        (recyclerViewAdapter.items?.firstOrNull {
            // The code field is found by its DefaultFieldValidator trait, not by key or position.
            // If no InputField carries that trait, the tap does nothing.
            it is InputField && it.itemTraits.asSequence().filterIsInstance(DefaultFieldValidator::class.java).firstOrNull() != null
        } as? InputField)?.let {
            // Spaces are removed before the length check. For example, with a configured length of
            // 8, "1234 5678" becomes "12345678" and passes, while "1234 567" fails.
            val activationCode = it.value.text.replace(" ", "")
            if (activationCode.length != resources.getInteger(R.integer.activation_code_length)) {
                UIManager.showErrorDialog(
                        requireActivity(),
                        getString(R.string.activation_code_wrong_length),
                        getString(R.string.dialog_ok),
                        null
                )
                // Returning here skips activation; the entered text stays in the field for
                // correction.
                return
            }

            performActivate(activationCode)
        }
    }

    /**
     * Activate TFA with the supplied [activationCode]
     *
     * Clears the entered pin characters and inputs the provided [activationCode] before activating.
     */
    private fun performActivate(activationCode: String) {
        // This dialog is dismissed in both handled outcomes: after openReceipt on success, and
        // after the error dialog on ActivationContinueException.
        val progressDialog = UIManager.showProgressDialog(requireActivity(),
                isDefaultCancel = false)
        val model: UserSigningState = ViewModelProvider(requireActivity()).get(UserSigningState::class.java)
        // lifecycleScope cancels the coroutine when the fragment is destroyed. Starting on Main
        // keeps openReceipt and the dialogs on the UI thread, while the Tfa calls run on IO until
        // activateWithCode returns.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    // The pin buffer is cleared first, so that only this code's characters, fed in
                    // order, are present when activateWithCode runs.
                    Tfa.clearPinChars()
                    for (c in activationCode) {
                        Tfa.inputPinChar(c)
                    }
                    Tfa.activateWithCode(SessionLinks.getPinnedActivationLink(), DefaultTfaUsername(model.userId))
                }
                openReceipt()
                UIManager.dismissProgressDialog(progressDialog)
            } catch (e: Tfa.ActivationContinueException) {
                UIManager.showDismissableError(requireActivity(),
                        getString(R.string.activation_failed_title), TfaHelper.getErrorMessage(requireContext()))
                UIManager.dismissProgressDialog(progressDialog)
            }
        }
    }

    private fun openReceipt() {
        // Unlike the BankID flow, this receipt passes an analytics screen name as gaScreen instead
        // of a Screen id.
        startActivity(
                OpenStartActivationReceiptActivity.createIntent(
                        requireContext(),
                        title = getString(R.string.activation_receipt_title),
                        text = getString(R.string.activation_receipt_text),
                        heading = getString(R.string.activation_receipt_button),
                        gaScreen = SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_ACTIVATION_RECEIPT.rawValue
                )
        )
        // requireActivity throws if the fragment is detached by the time the coroutine resumes.
        // Finishing the host activity keeps back navigation from returning to the code entry.
        requireActivity().finish()
    }
}
