/*
 * Builds the new-payment form, where paymentViewModel.payment holds the payment being entered. The
 * payment can be filled from three sources: a barcode returned by the scanner activity, a code
 * read from the clipboard and checked by the server, or a stored template picked from a list. Each
 * source replaces the whole payment and calls updateUI, which rebuilds the adapter list. Each
 * action that starts a load opens a progress dialog and stores it in errorDialog, and the observer
 * set up in onViewCreated that receives the result dismisses it. submitPayment strips fields that
 * should not be sent and posts the payment to the context's create link, then shows a receipt or
 * returns to the start screen.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.newpayment

import app.accountlist.AccountListDialog
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.selvelor.android.barcode.domain.BarcodeDTO
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentDTO
import com.selvelor.mobile.android.startpage.domain.MyShortcutsDTO
import traits.DataKey
import traits.ItemFinder
import app.format.TextResultFactory
import app.format.AccountItemMapper
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.InputField
import app.items.ListItemModel
import app.items.SpacerItem
import app.items.SwitchItem
import keyfactory.DataKeyFactory
import app.network.RestClientWrapper
import progressdialog.UIManager
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.rest.error.Result
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import app.shortcut.MyShortcutsSection
import startpage.WidgetCache
import app.ui.FiPrefs
import ui.UiUtils
import ui.PaymentPopupDialog
import app.utils.ModelListBuilder
import app.viewutil.navigateToDirections
import app.viewutil.navigateToStart
import java.util.regex.Pattern
import kotlin.math.min

class NewPaymentFragment : BasePaymentFragment() {

    /**
     * Counts every clipboard attempt that failed, either because nothing usable was found or
     * because the text did not match the pattern. It is never reset in this class.
     * handleVirtualCodeFailure compares it with a resource limit to choose between a short message
     * and a full error dialog.
     */
    private var failureCount = 0

    companion object

    //region Create Models
    private fun createTemplateNameInput(): InputField {
        // Input for the template name, bound to paymentViewModel.payment.templateName. The
        // normalizer always writes the name to the payment. The validator writes it only while
        // this field is in the adapter's items.
        return InputField(
            key = getString(R.string.payments_transfers_template_name),
            validator = { _, model, _ ->
                if (adapter?.items?.contains(model) == true) {
                    paymentViewModel.payment?.templateName = model.value.text
                    TextResultFactory.toResult(
                        model.value.text,
                        getString(R.string.payments_transfers_error_no_template_name)
                    )
                } else {
                    app.keyboard.Result.success(model.value.text)
                }
            },
            normalizer = { _, model, _ ->
                paymentViewModel.payment?.templateName = model.value.text
                TextResultFactory.toResult(
                    model.value.text,
                    getString(R.string.payments_transfers_error_no_template_name)
                )
            }
        ).apply {
            // The "template" key is what the switch's off branch searches for with
            // ItemFinder.findByKey to find this field and remove it.
            itemTraits.add(DataKey("template"))
        }
    }

    private fun createTemplateSaveSwitch(): SwitchItem {
        // Toggling the switch sets payment.saveTemplate and adds or removes the template name
        // field directly below the switch.
        return SwitchItem(
            key = getString(R.string.payments_transfers_template_save),
            onSwitchChanged = { swt, model ->
                adapter?.let { adapter ->
                    if (swt.isChecked) {
                        model.apply {
                            itemTraits.clear()
                            itemTraits.add(DataKeyFactory.templateKey())
                        }
                        paymentViewModel.payment?.saveTemplate = true
                        // Inserting at the switch's index plus one puts the name field right under
                        // the switch. The !! assumes the switch itself is in the adapter.
                        adapter.insertItem(
                            adapter.indexOfItem(model)!! + 1,
                            createTemplateNameInput()
                        )
                    } else {
                        paymentViewModel.payment?.saveTemplate = false
                        adapter.items.let {
                            val template =
                                ItemFinder.findByKey(it, "template")
                            // Removes the first item tagged "template". first() throws if no such
                            // item exists, so this branch relies on the on branch having inserted
                            // the field earlier.
                            adapter.removeItemAt(adapter.indexOfItem(template.first())!!)
                        }
                    }
                }
            }
        )
    }
    //endregion

    private fun buildVirtualCodeText(
        virtualCode: String?,
        barcodeError: String?
    ) = (virtualCode ?: "").let { barCode ->
        val barcode =
            barCode.substring(0, min(resources.getInteger(R.integer.virtual_code_clipboard_substring_length), barCode.length))
        // Cuts the code to a length set in resources and puts it in place of the "%1$s"
        // placeholder in the error text. For example, with a limit of 10, a 25-character code
        // becomes its first 10 characters. A null code becomes an empty string, and a null error
        // text returns just the shortened code.
        barcodeError?.replace("%1\$s", barcode) ?: barcode
    }

    private fun observeTemplateData() {
        // Every branch dismisses the progress dialog first. A null result, or a result with no
        // value, leads to showErrorMessage with the result's exception, or with null when the
        // whole result is missing.
        paymentViewModel.templateListData.observe(viewLifecycleOwner) { result ->
            UIManager.dismissProgressDialog(errorDialog)
            result?.let { list ->
                list.value?.let { value ->
                    showTemplateChooser(
                        value.templates?.map { item ->
                            ListItemModel(
                                primaryText = ListItemModel.PrimaryText(text = item.name),
                                clickHandler = { _, model ->
                                    sharedViewModel.setSelectedItem(model)
                                    errorDialog = UIManager.showProgressDialog(activity)
                                    paymentViewModel.loadTemplateDetails(item.getLink(activity?.getString(R.string.rel_details)))
                                }
                            )
                        }?.toMutableList()
                    )
                } ?: showErrorMessage(
                    getString(R.string.payments_transfers_new_payment),
                    result.exceptionOrNull()
                )
            } ?: run {
                showErrorMessage(
                    getString(R.string.payments_transfers_new_payment),
                    null
                )
            }
        }

        paymentViewModel.templateDetailsData.observe(viewLifecycleOwner) { result ->
            UIManager.dismissProgressDialog(errorDialog)
            result?.let { details ->

                details.value?.let { value ->
                    paymentViewModel.payment = PaymentDTO(
                        fromIBAN = value.unformattedFromIBAN,
                        toIBAN = AccountItemMapper.removeSpaces(value.toIBAN),
                        receiverName = value.receiverName,
                        amount = parseAmount(value.amount?.amountFormatted ?: ""),
                        reference = value.reference,
                        message = value.message,
                        templateName = value.name
                    )
                    updateUI()
                } ?: showErrorMessage(
                    getString(R.string.payments_transfers_new_payment),
                    result.exceptionOrNull()
                )
            } ?: run {
                showErrorMessage(
                    getString(R.string.payments_transfers_new_payment),
                    null
                )
            }
        }
    }

    private fun handleClipboardCode(barcodePattern: String?, noBarcodeText: String?, invalidBarcodeText: String?) {

        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clipData = clipboard.primaryClip

        val barcode = if(clipData != null && clipData.itemCount > 0) {
                // Only the first clip item is used, with its spaces and tabs removed so that a
                // grouped code can match the pattern. For example, "1234 5678\t90" becomes
                // "1234567890".
                clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.replace(" ", "")?.replace("\t", "")
            } else null

        // With no pattern, any non-blank text is accepted. With a pattern, matches() requires the
        // entire string to match, not just part of it.
        val barCodeOk = if(barcodePattern != null){
            val regex = Pattern.compile(barcodePattern)
            regex.matcher(barcode ?: "").matches()
        } else {
            true
        }

        // An empty clipboard, blank text or a pattern mismatch counts as a failure, and no request
        // is sent to the server.
        if(barcode == null || barcode.trim().isEmpty() || !barCodeOk) {
            handleVirtualCodeFailure(barcode, noBarcodeText, invalidBarcodeText)
            return
        }

        errorDialog = UIManager.showProgressDialog(activity)
        // The server checks the code through the rel_validate_barcode link, and its answer arrives
        // in the virtualCodeData observer.
        paymentViewModel.loadVirtualCode(paymentViewModel.paymentContext?.getLink(getString(R.string.rel_validate_barcode)), barcode)
    }

    private fun showFirstTimeDialog() {
        // The flag is cleared before the popup is shown, so the popup appears only the first time
        // this check finds the flag set.
        if (FiPrefs.shouldShowPaymentPopupHint(requireContext())) {
            FiPrefs.shouldShowPaymentPopupHint(requireContext(), false)
            PaymentPopupDialog().create(requireActivity()).show()
        }
    }

    private fun showTemplateChooser(templateList: List<BaseItemModel>?) {

        // A null or empty template list shows an error dialog instead of the chooser.
        if (!templateList.isNullOrEmpty()) {
            AccountListDialog.newInstance(
                requireActivity().supportFragmentManager,
                templateList,
                sharedViewModel,
                getString(R.string.payments_transfers_template_choose)
            )
        } else
            UIManager.showErrorDialog(
                activity,
                getString(R.string.payments_transfers_template),
                getString(R.string.payments_transfers_err_no_available_templates)
            )
    }

    private fun handleVirtualCodeFailure(barcode: String?, noBarcodeText: String?, invalidBarcodeText: String?) {
        // The count goes up before the comparison. With a limit of 2, the first two failures show
        // the short message, and the third and later ones show the dialog with the shortened code.
        // The short message uses noBarcodeText even when the text was present but did not match.
        failureCount++
        if(failureCount <= resources.getInteger(R.integer.virtual_code_failures_before_hard_error))
            UiUtils.showMessage(requireActivity(), noBarcodeText ?: getString(R.string.generic_unknown_error))
        else
            UIManager.showErrorDialog(activity, getString(R.string.generic_error_title), buildVirtualCodeText(barcode, invalidBarcodeText))
    }

    //region Overrides
    override fun getScreenName(): SHBAnalyticsEventScreenName
        = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT

    override fun submitPayment() {
        // apply changes the view model's payment in place before sending it. Spaces are removed
        // from the reference, a null saveTemplate becomes false, a null templateName becomes "",
        // and the listed fields are set to null. If there is no payment, the method returns before
        // any dialog opens.
        val payment = paymentViewModel.payment?.apply {
            reference = AccountItemMapper.removeSpaces(reference)
            saveTemplate = saveTemplate ?: false
            templateName = templateName ?: ""
            unformattedFromIBAN = null
            eInvoiceLink = null
            links = null
            embedded = null
            lastModifiedAt = null
            id = null
        } ?: return

        // This local errorDialog hides the field of the same name. It is dismissed in the callback
        // on every path, or in the run block when the context has no create link.
        val errorDialog = UIManager.showProgressDialog(activity)
        paymentViewModel.paymentContext?.getLink(getString(R.string.rel_payment_create))?.let { createLink ->
            RestClientWrapper.postWithPayload(
                createLink,
                LinkContainerDTO::class.java,
                payment
            ) { result: Result<LinkContainerDTO?> ->
                if (result.isSuccess && result.value != null) {
                    // Success needs a non-null response body. The widget cache is cleared. When
                    // editing an existing payment, the screen shows a short message and returns to
                    // start. Otherwise it opens the receipt for the unconfirmed link, and reports
                    // an unknown error if that link is missing.
                    WidgetCache.clear()
                    if (paymentViewModel.paymentContext?.editPaymentContext != null) {
                        UiUtils.showMessage(requireActivity(), getString(R.string.payments_transfers_payment_added_short))
                        navController.navigateToStart()
                    }
                    else
                    result.value
                        ?.getLink(getString(R.string.rel_payment_unconfirmed))?.let { link ->
                            val directions =
                                NewPaymentDirections.navigateToNewPaymentReceipt(link)
                            navControllerOrNull?.navigateToDirections(directions)
                            // clearResults is posted to the root view, so it runs on a later
                            // main-thread pass after the navigation call has been made.
                            rootView?.post {
                                paymentViewModel.clearResults()
                            }
                        } ?: UIManager.showErrorFromResponse(activity, RestException(RestErrorType.UNKNOWN), false)
                } else {
                    UIManager.showErrorFromResponse(activity, result.exceptionOrNull(), false)
                }
                UIManager.dismissProgressDialog(errorDialog)
            }
        } ?: run {
            UIManager.dismissProgressDialog(errorDialog)
            UIManager.showErrorFromResponse(activity, RestException(RestErrorType.UNKNOWN), false)
        }
    }

    /**
     * There are three shortcuts: scan an invoice, read a code from the clipboard, and choose a
     * template. The clipboard shortcut is disabled when the context has no validate-barcode link.
     */
    override fun createHeaderItem(): MyShortcutsSection {

        val paymentContext = paymentViewModel.paymentContext

        return MyShortcutsSection(
            listOf(
                MyShortcutsDTO(
                    title = getString(R.string.scan_invoice_payment_button),
                    image = ContextCompat.getDrawable(requireContext(), R.drawable.shortcut_ocr),
                    onItemClicked = { _, _ ->
                        // Request code 4 identifies the barcode scanner result
                        startActivityForResult(
                            BarcodeScannerActivity.createBuilder(requireContext()),
                            4
                        )
                    }
                ),
                MyShortcutsDTO(
                    title = getString(R.string.payments_transfers_virtual_code),
                    image = ContextCompat.getDrawable(requireContext(), R.drawable.virtual_code),
                    disabled = paymentContext?.getLink(getString(R.string.rel_validate_barcode)) == null,
                    onItemClicked = { _, _ ->
                        handleClipboardCode(paymentContext?.validBarcodePattern, paymentContext?.noBarcodeText, paymentContext?.invalidBarcodeText)
                    }
                ),
                MyShortcutsDTO(
                    title = getString(R.string.payment_template_button),
                    image = ContextCompat.getDrawable(requireContext(), R.drawable.templates),
                    onItemClicked = { _, _ ->
                        errorDialog = UIManager.showProgressDialog(activity)
                        paymentViewModel.loadTemplateList(
                            paymentContext?.getLink(
                                activity?.getString(R.string.rel_available_templates)
                            )
                        )
                    }
                )
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 4 is handled. The scanner's BarcodeDTO
        // becomes a new payment with spaces removed from the IBAN, the amount parsed, and the due
        // date used as the pay date.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                4 -> {
                    val barcode = data?.getSerializableExtra("PAYMENT_QR_SCANNER_RESULT") as BarcodeDTO
                    paymentViewModel.payment =
                        PaymentDTO(
                            toIBAN = AccountItemMapper.removeSpaces(barcode.iban),
                            receiverName = barcode.beneficiaryName,
                            amount = parseAmount(barcode.amount),
                            reference = barcode.refNum,
                            message = barcode.message,
                            payDate = barcode.dueDate
                        )
                    updateUI()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitle = getString(R.string.payments_transfers_new_payment)
        // Both observers use viewLifecycleOwner, so they are tied to the view's lifecycle and are
        // set up again each time the view is created.
        observeVirtualCodeData()
        observeTemplateData()
    }

    override fun updateUI() {
        val builder = ModelListBuilder()
        // The extra items are added and the adapter's list is replaced only when buildPaymentItems
        // returns non-null. focusRootView runs in either case.
        buildPaymentItems(builder)
            ?.let {
                showFirstTimeDialog()

                builder.addModel(SpacerItem())
                // A new switch is built on every rebuild, and the list does not include the
                // template name field until the switch is turned on.
                builder.addModel((createTemplateSaveSwitch()))
                builder.addModel(
                    CardListItem(
                        cards = listOf(
                            createSubmitButton(getString(R.string.payments_transfers_add))
                        )
                    )
                )
                adapter?.setItems(builder.buildModels(), true)
            }
        focusRootView()
    }

    private fun observeVirtualCodeData() {
        // Only the receiver IBAN, amount, reference and pay date are copied into the new payment.
        // The receiver name and message stay unset.
        paymentViewModel.virtualCodeData.observe(viewLifecycleOwner) { result ->
            UIManager.dismissProgressDialog(errorDialog)
            result?.let { virtualCode ->
                virtualCode.value?.let { value ->
                    paymentViewModel.payment = PaymentDTO(
                        toIBAN = AccountItemMapper.removeSpaces(value.toIBAN),
                        amount = parseAmount(value.amount?.amount.toString()),
                        reference = value.reference,
                        payDate = value.payDate
                    )
                    updateUI()
                } ?: showErrorMessage(
                    getString(R.string.payments_transfers_new_payment),
                    result.exceptionOrNull()
                )
            } ?: run {
                showErrorMessage(
                    getString(R.string.payments_transfers_new_payment),
                    null
                )
            }
        }
    }

    //endregion
}
