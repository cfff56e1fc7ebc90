/*
 * Builds a form for creating a new payment template and posts the filled template spec to a link.
 * loadData shows loading and requests the payment context. The contextLiveData observer prefills
 * viewModel.templateSpec from any edit payment context, builds the input items and clears loading.
 * The add button validates the form and then saves. On success it leaves a result message on the
 * previous back stack entry and navigates up, while a back press writes an empty message before
 * leaving.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import view.model.PrimaryButton
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentAmountSpecDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentContextDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates.PaymentTemplateBaseFragment
import progressdialog.UIManager
import app.items.CardListItem
import app.items.InputField
import app.items.SpacerItem
import app.keyboard.KeyboardType
import app.utils.ModelListBuilder
import app.payment.template.PaymentTemplateCreateArgs
import app.viewutil.navigateUpSafely
import app.network.RestClientWrapper
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName

class PaymentTemplateCreateFragment: PaymentTemplateBaseFragment() {


    /**
     * Navigation arguments, read lazily from the fragment's arguments. They supply the context
     * link used by loadData and the optional create link that saveTemplate prefers.
     */
    private val templateViewModel: PaymentTemplateCreateArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.payments_transfers_template_create_new))
        // Runs on each emitted result; the error branch covers both a null result and a result
        // without a value, and loading is cleared in either case.
        viewModel.contextLiveData.observe(viewLifecycleOwner) {
            val paymentContext = it?.value
            if(it != null && paymentContext != null) {
                // When an edit payment context exists, its fields are copied into the spec with id
                // set to null so the posted spec carries no existing id; the template name
                // defaults to the receiver name.
                paymentContext.editPaymentContext?.let {
                    viewModel.templateSpec?.apply {
                        id = null
                        name = it.receiverName
                        fromIBAN = it.fromIBAN
                        toIBAN = it.toIBAN
                        receiverName = it.receiverName
                        // toPlainString avoids exponent notation, so an amount of 1E+2 becomes
                        // "100"; a missing amount passes an empty string to parseAmount.
                        amount = parseAmount(it.amount?.amount?.toPlainString()?: "")
                        reference = it.reference
                        message = it.message
                    }
                }
                // Called even without an edit payment context, in which case every prefilled field
                // starts empty except the account choices.
                populateForm(paymentContext, paymentContext.editPaymentContext)
            }
            else{
                showError(getString(R.string.payments_transfers_template), it?.exceptionOrNull())
            }
            setLoading(false)
        }
    }

    override fun loadData() {
        setLoading(true)
        // The cast requires the host activity to be a BaseActionBarActivity; the result arrives
        // through the contextLiveData observer.
        viewModel.loadPaymentContext(activity as BaseActionBarActivity, templateViewModel.paymentTemplatePaymentContextLinkDTO)
    }

    // Shows the validation error if there is one, otherwise saves the template
    private fun validateAndSave() {
        // validateForm returns an error message or null; only null leads to saveTemplate.
        validateForm()?.let { UIManager.showErrorDialog(activity, getString(R.string.error), it) } ?: saveTemplate()
    }

    private fun populateForm(paymentContext: PaymentContextDTO, paymentComposed: PaymentDTO?) {

        // The order of added models is the on-screen order, with spacers separating the account,
        // amount, reference and name groups.
        val editItems = ModelListBuilder().apply {
            clearModels()
            addModel(SpacerItem())
            addModel(createFromAccountInput(paymentContext.fromAccounts, paymentComposed?.fromIBAN))
            addModel(SpacerItem())
            addModel(createRecipientAccountInput(paymentComposed?.toIBAN))
            addModel(createRecipientNameInput(paymentComposed?.receiverName))

            addModel(SpacerItem())
            addModel(createAmountInput(paymentComposed?.amount))
            addModel(SpacerItem())
            addModel(createReferenceInput(paymentComposed?.reference))
            addModel(createMessageInput(paymentComposed?.message))
            addModel(SpacerItem())
            addModel(createTemplateNameInput(paymentComposed?.receiverName))
            addModel(CardListItem(listOf(createAddButton())))
        }

        adapter?.setItems(editItems.buildModels(), true)
        focusRootView()
    }

    /**
     * Both the normalizer and the validator run validateAmount on the current text, with input
     * capped at 16 characters in the Finnish amount format.
     */
    private fun createAmountInput(composedAmount: PaymentAmountSpecDTO?) = InputField(
        key = "amount",
        label = getString(R.string.payments_transfers_amount),
        value = InputField.Value(text = composedAmount?.amount?.toPlainString() ?: ""),
        formatting = InputField.Input2Formatter(
            inputFormat = InputField.InputFormat.AMOUNT_FI,
            inputFormatMaxLength = 16,
            errorText = getString(R.string.payments_transfers_error_max_length, 16)
        ),
        normalizer = {_, it, _ ->validateAmount(it.value.text) },
        validator = {_, it, _ -> validateAmount(it.value.text ) }
    )

    private fun saveTemplate() {
        // The create link from the arguments takes precedence; otherwise it is looked up on the
        // loaded context by the rel string resource.
        val templateLink = templateViewModel.paymentTemplateCreateLinkDTO ?: viewModel.contextLiveData.value?.value?.getLink(getString(R.string.rel_payment_template_create))
        // With neither link, saving silently does nothing and no loading is shown.
        templateLink?.let {
            setLoading(true)
            RestClientWrapper.postWithPayload(it, LinkContainerDTO::class.java, viewModel.templateSpec) {
                if (it.isSuccess && it.value != null) {
                    // The activity check keeps findNavController from running when the fragment
                    // has been detached before the response arrives.
                    if (activity != null) findNavController().apply {
                        // This key is shared with the back handler, which writes an empty string
                        // under it.
                        previousBackStackEntry?.savedStateHandle?.set("STRING_RESULT_MESSAGE", getString(R.string.payments_transfers_template_added))
                        navigateUp()
                    }
                }
                else{
                    UIManager.showErrorFromResponse(activity, it.exceptionOrNull(), false)
                }
                // Reached after both success and failure, so loading always ends once the response
                // is handled.
                setLoading(false)
            }
        }
    }

    private fun createAddButton() = PrimaryButton(
        text = getString(R.string.payments_transfers_template_add_button),
        onClick = onClick@ { view, _ ->
            view.requestFocusFromTouch()
            validateAndSave()
        }
    )

    /**
     * Enabled from construction and handed to the base class through getBackCallback.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navController?.apply {
                //null out result msessage when user cancels adding template
                previousBackStackEntry?.savedStateHandle?.set("STRING_RESULT_MESSAGE", "")
                navigateUpSafely()
            }
        }
    }

    override fun getBackCallback(): OnBackPressedCallback? = backPressedCallback

    companion object {}

    /**
     * Analytics screen name reported for this form.
     */
    override val screenName: SHBAnalyticsEventScreenName get() = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PAYMENT_TEMPLATES_NEW

}
