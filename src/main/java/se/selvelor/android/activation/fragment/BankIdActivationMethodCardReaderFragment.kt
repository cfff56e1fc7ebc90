/*
 * Screen where the user confirms activation by typing an answer code for the displayed challenge.
 * It reads the challenge and `initLink` from the activity-scoped `BankIdLinkState`, which the
 * notice screen fills in before navigating here. When the user confirms, the entered code has its
 * spaces stripped and is posted to `initLink`. A successful, non-empty response opens a receipt
 * activity and finishes the host. Any other outcome shows a generic error. The host activity must
 * be `OpenStartBankIdActivationActivity`, because its numpad and container views are cast from it.
 */
package se.selvelor.android.activation.fragment

import app.actions.IconProps
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvelor.android.resources.ResumeTrackingFragment
import activationitems.ActivationItemFactory
import app.items.CardListItem
import app.items.CenteredContentModel
import app.items.InputField
import app.keyboard.KeyboardType
import app.adapter.ListController
import view.model.PrimaryButton
import app.network.RestClientWrapper
import progressdialog.UIManager
import recycler.RecyclerViewUtils
import resources.IconIds
import app.resources.IntegerIds
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.ViewIds
import se.selvelor.android.activation.OpenStartActivationReceiptActivity
import se.selvelor.android.activation.OpenStartBankIdActivationActivity
import se.selvelor.android.activation.domain.BankIdActivationDTO
import se.selvelor.android.activation.domain.CheckAgreementResponseDTO
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.Screen
import app.signing.viewmodel.BankIdLinkState
import app.viewutil.reportFragmentAnalytics

internal class BankIdActivationMethodCardReaderFragment : ResumeTrackingFragment() {

    /**
     * Owns the list items, and `submitEnteredCode` later searches them for the input field, so
     * this adapter is also where the typed value lives.
     */
    private val recyclerViewAdapter = ListController()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.bankIdActivation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.title = getString(StringIds.activationTitle)
        // Scoped to the activity, so this is the same instance the notice fragment wrote
        // `challenge` and `initLink` into.
        val linkState = ViewModelProvider(requireActivity()).get(BankIdLinkState::class.java)

        with(view.findViewById<RecyclerView>(ViewIds.recyclerView)) {
            layoutManager = LinearLayoutManager(requireActivity())

            RecyclerViewUtils.configure(this)
            adapter = recyclerViewAdapter
        }

        // The host casts inside the numpad configuration throw if this fragment is placed in any
        // other activity. `submitEnteredCode` takes the first `InputField` in this list, so adding
        // another input above the answer field would submit that field's value instead.
        recyclerViewAdapter.setItems(
            listOf(
                CenteredContentModel(
                    item = IconProps(IconIds.iconPrimary),
                    label = getString(StringIds.cardReaderTitle)
                ),
                ActivationItemFactory.createChallengeItem(requireContext(), linkState.challenge),
                ActivationItemFactory.createAnswerCodeField(
                    ctx = requireContext(),
                    title = getString(StringIds.activateAnswerCode),
                    maxLength = resources.getInteger(IntegerIds.maxCodeLength),
                    maxLineLength = 3,
                    numpadConfig = InputField.NumpadConfiguration(
                        activity = requireActivity(),
                        numpadView = (requireActivity() as OpenStartBankIdActivationActivity).numpadView,
                        type = KeyboardType.NUMBER_INPUT,
                        contentContainerView = (requireActivity() as OpenStartBankIdActivationActivity).containerView
                    )
                ),
                CardListItem(
                    listOf(
                        PrimaryButton(
                            text = getString(StringIds.confirmButtonText),
                            contentDescription = getString(StringIds.confirmButtonDescription),
                            onClick = { _, _ ->
                                submitEnteredCode(linkState)
                            }
                        )
                    )
                )
            )
        )

        // Drops focus from whatever view in the window holds it once the list is in place, so the
        // screen does not open with a focused view.
        view.rootView.clearFocus()
    }

    /**
     * Missing or empty input does nothing at all: no request is sent and no message is shown. A
     * value of "123 456" is sent as "123456". Only space characters are removed, so other
     * whitespace is kept.
     */
    private fun submitEnteredCode(linkState: BankIdLinkState) {
        // The safe cast returns null if no `InputField` is found, and the null-safe chain below
        // then skips submission.
        val inputField: InputField? = recyclerViewAdapter.items?.find { it is InputField } as? InputField
        val textValue = inputField?.value?.text
        if (textValue != null && textValue.isNotEmpty()) {
            // The entered code is sent without spaces
            checkAgreement(textValue.replace(" ", ""), linkState)
        }
    }

    private fun checkAgreement(activationCode: String, linkState: BankIdLinkState) {
        // Shown before the request and dismissed at the end of the callback, whichever branch
        // runs.
        val progressDialog = UIManager.showProgressDialog(requireActivity())
        RestClientWrapper.postWithPayload(
            linkState.initLink,
            CheckAgreementResponseDTO::class.java,
            BankIdActivationDTO(activationCode)
        ) { result ->
            if (result.isSuccess) {
                // A success with a null body counts as a failure and shows the generic message.
                // The response fields are not inspected.
                result.value?.let {
                    startReceiptActivity()
                } ?: UIManager.showErrorFromResponse(
                    requireActivity(),
                    null,
                    true,
                    getString(StringIds.activationErrorMessage)
                )
            } else {
                // Passes the failure's exception to the error handler, together with the same
                // fallback text used for an empty body.
                UIManager.showErrorFromResponse(
                    requireActivity(),
                    result.exceptionOrNull(),
                    true,
                    getString(StringIds.activationErrorMessage)
                )
            }

            // Runs after navigation or the error display, so the dialog is closed in every
            // outcome.
            UIManager.dismissProgressDialog(progressDialog)
        }
    }

    private fun startReceiptActivity() {
        val context = requireContext()
        startActivity(
            OpenStartActivationReceiptActivity.createIntent(
                context,
                getString(StringIds.receiptTitle),
                getString(StringIds.receiptHeading),
                getString(StringIds.receiptMessage),
                SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_BANKID_ACTIVATION_VERIFY_WITH_CARD_READER_RECEIPT.rawValue,
                Screen.VERIFY_BANKID_WITH_CARD_AND_READER_RECEIPT
            )
        )
        // Finishing the host after starting the receipt removes the activation screens from the
        // back stack.
        requireActivity().finish()
    }

    /**
     * Sends both analytics reports on every resume, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.sendScreenWithTitle(
            null,
            screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_BANKID_ACTIVATION_VERIFY_WITH_CARD_READER
        )
        reportFragmentAnalytics(Screen.VERIFY_BANKID_WITH_CARD_AND_READER)
    }
}
