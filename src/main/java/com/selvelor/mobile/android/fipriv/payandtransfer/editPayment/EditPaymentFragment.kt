/*
 * Lets the user change or delete an existing payment. loadData asks the shared payment view model
 * to reload the payment context from a link passed as a navigation argument, and updateUI then
 * lists the payment fields with delete and continue buttons. On submit, the edited payment is
 * stripped of server-side fields and compared with the original held in the edit context. It is
 * then sent either as a PUT to an update link or through the signing flow, chosen by the
 * isPaymentUnconfirmed argument. On success a result is written to the previous back-stack entry's
 * saved state before navigating back.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.editPayment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.payment.args.EditPaymentFragmentArgs
import view.model.DestructiveButton
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.BasePaymentFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentDTO
import app.format.AccountItemMapper
import app.items.CardListItem
import app.items.KeyedItem
import app.items.SpacerItem
import app.network.RestClientWrapper
import org.json.JSONObject
import app.pdf.PdfViewer
import progressdialog.UIManager
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.rest.error.Result
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.sign.SigningEntryPoint
import startpage.WidgetCache
import ui.DateFormatter
import app.utils.ModelListBuilder
import app.viewutil.popBackStackTo

class EditPaymentFragment : BasePaymentFragment() {

    /**
     * isPaymentUnconfirmed decides both the submit route and the analytics screen name.
     */
    private val args by navArgs<EditPaymentFragmentArgs>()

    /**
     * Only starts the reload: the loaded context is read later through
     * paymentViewModel.paymentContext by the button and submit code.
     */
    override fun loadData() {
        this.setLoading(true)
        val linkDTO = args.linkDTO
        paymentViewModel.loadPaymentContextAgain(linkDTO)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.payments_transfers_edit_payment_title))
    }

    override fun updateUI() {

        val builder = ModelListBuilder()
        // The apply block runs only when buildPaymentItems returns non-null; otherwise no buttons
        // are added and the adapter keeps its old items, though focusRootView still runs.
        buildPaymentItems(builder)?.apply {
            // A missing payment or a null isEinvoice counts as not an e-invoice, so no e-invoice
            // button is added.
            val isEInvoice = paymentViewModel.payment?.isEinvoice ?: false
            if (isEInvoice) {
                builder.addModel(SpacerItem())
                builder.addModel(createEInvoiceButton())
            }

            val delete =
                createDeleteButton(getString(R.string.button_delete))
            val edit = createSubmitButton(getString(R.string.payments_transfers_continue))
            // listOfNotNull drops the delete button when createDeleteButton returns null, so the
            // card can hold only the continue button.
            builder.addModel(CardListItem(listOfNotNull(delete, edit)))

            adapter?.setItems(builder.buildModels(), true)
        }

        focusRootView()
    }

    /**
     * Returns null when the payment context, its edit context or the delete link is missing. The
     * request runs only after the user accepts the confirmation dialog.
     */
    private fun createDeleteButton(text: String): DestructiveButton? {
        val paymentContext = paymentViewModel.paymentContext ?: return null
        val editPaymentContext = paymentContext.editPaymentContext ?: return null
        val deleteButtonLink = editPaymentContext.getLink(getString(R.string.rel_payment_delete)) ?: return null
        return DestructiveButton(text,
            onClick = { _, _ ->
                UIManager.showDialog(
                    activity,
                    getString(R.string.payments_transfers_delete_payment),
                    getString(R.string.payments_transfers_delete_payment_confirm),
                    positiveClickListener = { _, _ -> deletePayment(deleteButtonLink) })
            })
    }

    private fun createEInvoiceButton(): KeyedItem {
        return KeyedItem(getString(R.string.show_eInvoice_label),
            onClick = { _, _ ->
                activity?.apply {
                    paymentViewModel.paymentContext?.editPaymentContext?.getLink(
                            this@EditPaymentFragment.getString(
                                R.string.rel_einvoice_by_paymentid
                            )
                        )?.let { PdfViewer.getInstance().open(this, it) }
                }
            })
    }

    override fun submitPayment() {
        // Does nothing when there is no payment. The id and lastModifiedAt come from the edit
        // context; saveTemplate and templateName get defaults of false and "" when null.
        paymentViewModel.payment?.let { payment ->
            val paymentContext = paymentViewModel.paymentContext
            payment.id = paymentContext?.editPaymentContext?.id
            payment.reference = AccountItemMapper.removeSpaces(payment.reference)
            payment.saveTemplate = payment.saveTemplate ?: false
            payment.templateName = payment.templateName ?: ""
            payment.lastModifiedAt = paymentContext?.editPaymentContext?.lastModifiedAt
            // These fields are nulled on the payment object before it is compared and sent.
            payment.unformattedFromIBAN = null
            payment.eInvoiceLink = null
            payment.links = null
            payment.embedded = null

            // An unchanged payment gets an error dialog and no request is made.
            if (isPaymentChanged(paymentContext?.editPaymentContext, payment).not()) {
                UIManager.showErrorDialog(
                    activity, getString(R.string.payments_transfers_edit_payment_title),
                    getString(R.string.payments_transfers_error_payment_no_change)
                )
                return
            }

            if (args.isPaymentUnconfirmed) updatePayment(payment)
            else signConfirmedPayment(payment)
        }
    }

    // Compares the original payment with the edited one; a missing original counts as changed.
    private fun isPaymentChanged(paymentDTO1: PaymentDTO?, paymentDTO2: PaymentDTO): Boolean {
        if (paymentDTO1 == null) return true
        // Compares field by field. Reference and IBANs are compared after removing spaces, so
        // "SE12 34" equals "SE1234". Pay dates are compared as formatted strings, so a difference
        // the format does not show counts as unchanged. The original's unformattedFromIBAN is
        // compared with the edited fromIBAN.
        return paymentDTO1.amount?.amount != paymentDTO2.amount?.amount ||
                !paymentDTO1.message.equals(paymentDTO2.message) ||
                DateFormatter.format(
                    requireContext(),
                    paymentDTO1.payDate
                ) != DateFormatter.format(requireContext(), paymentDTO2.payDate) ||
                !paymentDTO1.receiverName.equals(paymentDTO2.receiverName) ||
                AccountItemMapper.removeSpaces(
                    paymentDTO1.reference
                ) != AccountItemMapper.removeSpaces(paymentDTO2.reference) ||
                AccountItemMapper.removeSpaces(paymentDTO1.toIBAN) != AccountItemMapper.removeSpaces(
            paymentDTO2.toIBAN
        )
                ||
                AccountItemMapper.removeSpaces(paymentDTO1.unformattedFromIBAN) != AccountItemMapper.removeSpaces(
                    paymentDTO2.fromIBAN
                )
    }

    private fun deletePayment(linkDTO: LinkDTO) {
        // The progress dialog is dismissed in the callback on both success and failure.
        val progressDialog = UIManager.showProgressDialog(activity)
        RestClientWrapper.deleteFlagged(linkDTO, JSONObject::class.java) { result ->
            val value = result.value
            // Success also needs a non-null body; a successful call with an empty body is shown as
            // an error.
            if (result.isSuccess && value != null) {
                getActivity()?.let {
                    val navController = navControllerOrNull
                    // The message is stored under STRING_RESULT_MESSAGE on the previous entry
                    // before leaving, so that screen can read it when it resumes.
                    navController?.previousBackStackEntry?.savedStateHandle?.set(
                        "STRING_RESULT_MESSAGE",
                        getString(R.string.payments_transfers_payment_deleted)
                    )
                    navController?.popBackStackTo(R.id.editPaymentFragment, true)
                }
            } else UIManager.showErrorFromResponse(activity, result.exceptionOrNull(), false)
            UIManager.dismissProgressDialog(progressDialog)
        }
    }

    private fun updatePayment(paymentDTO: PaymentDTO) {
        val updateLink = paymentViewModel.paymentContext?.editPaymentContext?.getLink(getString(R.string.rel_payment_update))
        // Without an update link, an UNKNOWN error is shown and nothing is sent.
        if (updateLink == null) {
            UIManager.showErrorFromResponse(activity, RestException(RestErrorType.UNKNOWN), false)
            return
        }
        val progressDialog = UIManager.showProgressDialog(activity)
        RestClientWrapper.putWithPayload(
            updateLink,
            LinkContainerDTO::class.java,
            paymentDTO
        ) { result: Result<LinkContainerDTO> ->
            val containerDTO = result.value
            if (result.isSuccess && containerDTO != null) {
                // On success, the widget cache is cleared before the result message is stored and
                // the back stack is popped.
                WidgetCache.clear()
                val navController = navControllerOrNull
                navController?.previousBackStackEntry?.savedStateHandle?.set(
                    "STRING_RESULT_MESSAGE",
                    getString(R.string.payments_transfers_payment_changed)
                )
                navController?.popBackStackTo(R.id.editPaymentFragment, true)
            } else UIManager.showErrorFromResponse(activity, result.exceptionOrNull(), false)
            UIManager.dismissProgressDialog(progressDialog)
        }
    }

    private fun signConfirmedPayment(paymentDTO: PaymentDTO) {
        // The review link may be null and is passed to the signing builder as it is.
        val pair = paymentViewModel.paymentContext?.editPaymentContext?.getLink(getString(R.string.rel_payment_review))

        val heading = getString(R.string.payments_signing_heading)

        // Returned from the primary action adapter. When it runs, it clears the widget cache,
        // stores an empty RESULT_OK value on the previous entry, and pops up to and including
        // futurePaymentDetailsFragment. Loading is shown around these steps.
        val action: (View?) -> Unit = {
            WidgetCache.clear()
            lifecycleScope.launchWhenCreated {
                this@EditPaymentFragment.setLoading(true)
                val controller = navController
                controller.previousBackStackEntry?.savedStateHandle?.set("RESULT_OK", "")
                controller.popBackStack(R.id.futurePaymentDetailsFragment, inclusive = true)
                this@EditPaymentFragment.setLoading(false)
            }
        }

        SigningEntryPoint.Builder()
            .setActivity(requireActivity())
            .disableFinishStartingActivity()
            .setStartSignVerb(pair, SigningEntryPoint.HttpMethod.POST)
            .setData(paymentDTO)
            .setPrimaryActionAdapter { _, _ -> action }
            .setHeading(heading)
            .setGaScreenName(SHBAnalyticsEventScreenName.SCREEN_NAME_CONFIRM_PAYMENT)
            .build()
            .sign()
    }

    override fun getScreenName(): SHBAnalyticsEventScreenName {
        // Unconfirmed payments report the new-payment confirm screen name; confirmed ones report
        // the pending-details one.
        return if (args.isPaymentUnconfirmed) SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_CONFIRM_SELECT_PAYMENTS_CHANGE
        else SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PENDING_DETAILS_CHANGE
    }

    companion object
}
