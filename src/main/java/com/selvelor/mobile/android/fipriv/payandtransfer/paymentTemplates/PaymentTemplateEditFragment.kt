/*
 * Shows a saved payment template as a form and lets the user update or delete it. loadData starts
 * loading and requests the payment context. The context observer then either shows an error or
 * loads the template details from the link in the navigation args. The details observer copies the
 * loaded values into viewModel.templateSpec and builds the list models. That same templateSpec is
 * later compared with the loaded details and sent as the update payload. Update, delete and back
 * each write a result message into the previous back stack entry under "STRING_RESULT_MESSAGE"
 * before navigating up.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import view.model.DestructiveButton
import view.model.PrimaryButton
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentTemplateDetailsDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentContextDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates.domain.PaymentTemplateDetailsSpecDTO
import app.items.CardListItem
import app.items.InputField
import app.items.SpacerItem
import app.keyboard.KeyboardType
import app.utils.ModelListBuilder
import app.payment.template.PaymentTemplateEditArgs
import app.viewutil.navigateUpSafely
import app.network.RestClientWrapper
import org.json.JSONObject
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName

class PaymentTemplateEditFragment: PaymentTemplateBaseFragment() {

    override val screenName: SHBAnalyticsEventScreenName
        get() = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PAYMENT_TEMPLATES_DETAILS

    private val args: PaymentTemplateEditArgs by navArgs()

    companion object {
        const val DEFAULT_SPAN = 8
    }

    /**
     * Enabled from creation. It writes an empty result message, while successful delete and update
     * write a confirmation text under the same key.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val navController = findNavController()
            navController?.previousBackStackEntry?.savedStateHandle?.set("STRING_RESULT_MESSAGE", "")
            navController?.navigateUpSafely()
        }

    }

    /**
     * Returns the same callback instance on every call.
     */
    override fun getBackCallback(): OnBackPressedCallback = backCallback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.payments_transfers_template))
        // Template details are requested only once the context has a value, because the details
        // observer below also needs the context. A missing context ends loading and shows the
        // error instead.
        viewModel.contextLiveData.observe(viewLifecycleOwner) { contextData ->
            if (contextData?.value == null) {
                setLoading(false)
                showError(getString(R.string.payments_transfers_template), contextData?.exceptionOrNull())
            }
            else {
                viewModel.loadTemplateDetails(args.paymentTemplateDetailLinkDTO)
            }
        }
        viewModel.templateDetailsLiveData.observe(viewLifecycleOwner) { templateDetailsData ->
            val shown = templateDetailsData?.value?.let { templateDetails ->
                viewModel.contextLiveData.value?.value?.let { context ->
                    viewModel.templateSpec?.apply {
                        id = templateDetails.id
                        name = templateDetails.name
                        fromIBAN = templateDetails.fromIBAN
                        toIBAN = templateDetails.toIBAN
                        receiverName = templateDetails.receiverName
                        // A null amount is passed to parseAmount as an empty string.
                        amount = parseAmount(templateDetails.amount?.amountFormatted ?: "")
                        reference = templateDetails.reference
                        message = templateDetails.message
                    }
                    showTemplateDetails(templateDetails, context)
                }
            }
            if (shown == null) {
                showError(getString(R.string.payments_transfers_template), templateDetailsData?.exceptionOrNull())
            }
            // Runs on both the shown and the error path, so loading always ends once details
            // arrive.
            setLoading(false)
        }
    }

    override fun loadData() {
        setLoading(true)
        // The cast throws if the host activity is not a BaseActionBarActivity.
        viewModel.loadPaymentContext(activity as BaseActionBarActivity)
    }

    private fun showTemplateDetails(templateDetails: PaymentTemplateDetailsDTO, context: PaymentContextDTO) {
        // The order of addModel calls is the order on screen: from account, recipient account and
        // name, amount, reference and message, template name, then a card with the buttons.
        val modelListBuilder = ModelListBuilder()
        modelListBuilder.apply {
            clearModels()
            addModel(SpacerItem())
            addModel(createFromAccountInput(context.fromAccounts, templateDetails.fromIBAN))
            addModel(SpacerItem())
            addModel(createRecipientAccountInput(templateDetails.toIBAN))
            addModel(createRecipientNameInput(templateDetails.receiverName))
            addModel(SpacerItem())
            addModel(createAmountInput(templateDetails.amount))
            addModel(SpacerItem())
            addModel(createReferenceInput(templateDetails.reference))
            addModel(createMessageInput(templateDetails.message))
            addModel(SpacerItem())
            addModel(createTemplateNameInput(templateDetails.name))

            // Buttons
            val deleteButton: DestructiveButton? = createDeleteButton(templateDetails)
            val editButton: PrimaryButton = createEditButton(templateDetails)
            // listOfNotNull drops the delete button when the template has no delete link, so the
            // card then holds only the edit button.
            addModel(CardListItem(listOfNotNull(deleteButton, editButton)))
        }
        // Does nothing if the adapter is null.
        adapter?.setModels(modelListBuilder.buildModels(), true)
        focusRootView()
    }

    private fun createEditButton(templateDetails: PaymentTemplateDetailsDTO) = PrimaryButton(
        getString(R.string.payments_transfers_template_edit_button),
    ) { view, _ ->
        view.requestFocusFromTouch()
        submitTemplateUpdate(templateDetails)
    }

    private fun createDeleteButton(templateDetails: PaymentTemplateDetailsDTO): DestructiveButton? {
        // Delete is offered only when the details carry a link with the delete rel. Otherwise this
        // returns null and no button is created.
        val deleteLink = templateDetails.getLink(getString(R.string.rel_payment_template_delete)) ?: return null
        return DestructiveButton(
            getString(R.string.payments_transfers_template_delete_button),
        ) { _, _ ->
            UIManager.showDialog(
                activity,
                title = getString(R.string.payments_transfers_template_delete),
                message = getString(R.string.payments_transfers_template_delete_confirm),
                positiveClickListener = { _, _ -> requestDeleteTemplate(deleteLink) }, // if confirmation is ok, delete template
            )
        }
    }

    private fun requestDeleteTemplate(deleteLink: LinkDTO) {
        // The progress dialog is dismissed in the callback on both success and failure.
        val dialog = UIManager.showProgressDialog(activity)
        RestClientWrapper.deleteFlagged(deleteLink, JSONObject::class.java) { result ->
            if (result.isSuccess && result.value != null) {
                // Hand the result message to the back stack entry and leave the screen
                if (activity != null) {
                    val navController = findNavController()
                    navController?.previousBackStackEntry?.savedStateHandle?.set("STRING_RESULT_MESSAGE", getString(R.string.payments_transfers_template_deleted))
                    navController?.navigateUpSafely()
                }

            } else {
                // Failures keep the user on this screen and show the response error.
                UIManager.showErrorFromResponse(activity, result.exceptionOrNull(), false)
            }
            UIManager.dismissProgressDialog(dialog)
        }
    }

    private fun submitTemplateUpdate(paymentTemplateDetailsDTO: PaymentTemplateDetailsDTO) {
        // A non-null result is an error message. It is shown in a dialog and no request is sent.
        val verifyChanges = validateChanges(paymentTemplateDetailsDTO)
        if (verifyChanges != null) {
            UIManager.showErrorDialog(activity, getString(R.string.error), verifyChanges)
            return
        }
        val updateTemplateLink = paymentTemplateDetailsDTO.getLink(getString(R.string.rel_payment_templates_update))
        updateTemplate(updateTemplateLink)
    }

    /**
     * Returns null when templateSpec is null, which lets the update go ahead without any checks.
     * Otherwise an unchanged template yields the no-change message, and a changed one yields
     * whatever validateForm returns.
     */
    private fun validateChanges(paymentTemplateDetailsDTO: PaymentTemplateDetailsDTO): String? {
        viewModel.templateSpec?.let {
            if (!hasTemplateChanged(it, paymentTemplateDetailsDTO)) {
                return getString(R.string.payments_transfers_error_no_change)
            }
            return validateForm()
        }
        return null
    }

    private fun hasTemplateChanged(
        paymentTemplateDetailsSpecDTO: PaymentTemplateDetailsSpecDTO,
        paymentTemplateDetailsDTO: PaymentTemplateDetailsDTO,
    ): Boolean {
        // Amount counts as changed when exactly one side is null, or when both are present and
        // their amount values differ. For example, spec null and details 10 gives changed, while
        // both null gives unchanged.
        var amountChanged = false
        if (paymentTemplateDetailsSpecDTO.amount != null || paymentTemplateDetailsDTO.amount != null) {
            if (paymentTemplateDetailsSpecDTO.amount == null || paymentTemplateDetailsDTO.amount == null) {
                amountChanged = true
            } else if (paymentTemplateDetailsSpecDTO.amount?.amount != paymentTemplateDetailsDTO.amount?.amount) {
                amountChanged = true
            }
        }

        // Strips all whitespace from both IBANs in the spec so they match the unformatted IBANs in
        // the details. For example, "FI12 3456" becomes "FI123456". All text fields are then
        // joined into one string for a single comparison.
        val oldValue =
            ((paymentTemplateDetailsSpecDTO.fromIBAN ?: "").replace("\\s".toRegex(), "") +
                    (paymentTemplateDetailsSpecDTO.reference ?: "") +
                    (paymentTemplateDetailsSpecDTO.message ?: "") +
                    (paymentTemplateDetailsSpecDTO.receiverName ?: "") +
                    (paymentTemplateDetailsSpecDTO.toIBAN ?: "").replace("\\s".toRegex(), "") +
                    (paymentTemplateDetailsSpecDTO.name ?: ""))

        // The fields are joined in the same order as oldValue so the two strings line up.
        val newValue =
            (paymentTemplateDetailsDTO.unformattedFromIBAN ?: "") +
                    (paymentTemplateDetailsDTO.reference ?: "") +
                    (paymentTemplateDetailsDTO.message ?: "") +
                    (paymentTemplateDetailsDTO.receiverName ?: "") +
                    (paymentTemplateDetailsDTO.unformattedToIBAN ?: "") +
                    (paymentTemplateDetailsDTO.name ?: "")

        // True if either the amount or any of the joined text fields differs.
        return (amountChanged || (oldValue != newValue))
    }

    private fun updateTemplate(updateTemplateLink: LinkDTO) {
        // Uses the fragment's loading state rather than the progress dialog used by delete.
        // setLoading(false) runs in the callback on both outcomes.
        setLoading(true)
        // Sends viewModel.templateSpec as the PUT body and expects a LinkContainerDTO back. A
        // success with a null value is treated as a failure.
        RestClientWrapper.putWithPayload(updateTemplateLink, LinkContainerDTO::class.java, viewModel.templateSpec) { result ->
            if (result.isSuccess && result.value != null) {
                // Hand the result message to the back stack entry and leave the screen
                if (activity != null) {
                    val navController = findNavController()
                    navController?.previousBackStackEntry
                        ?.savedStateHandle?.set("STRING_RESULT_MESSAGE", getString(R.string.payments_transfers_template_changed))
                    navController?.navigateUpSafely()
                }
            } else {
                UIManager.showErrorFromResponse(activity, result.exceptionOrNull(), false)
            }
            setLoading(false)
        }
    }

    /**
     * Pre-filled with the formatted amount, or empty when there is none. Both the validator and
     * the normalizer run validateAmount on the current text. Input is limited to 16 characters,
     * and the error text is given the same limit.
     */
    private fun createAmountInput(amount: AmountDTO?) = InputField(
        key = "amount",
        label = getString(R.string.payments_transfers_amount),
        value = InputField.Value(amount?.amountFormatted ?: ""),
        validator = { _, inputField, _ -> validateAmount(inputField.value.text) },
        normalizer = { _, inputField, _ -> validateAmount(inputField.value.text) },
        formatting = InputField.Input2Formatter(
            inputFormat = InputField.InputFormat.AMOUNT_FI,
            inputFormatMaxLength = 16,
            errorText = getString(R.string.payments_transfers_error_max_length, 16)
        )
    )
}
