/*
 * Builds a payment entry form as a RecyclerView list, backed by a PaymentViewModel that loads the
 * payment context and holds the PaymentDTO being edited. Each field's validator and normalizer
 * writes what was typed into paymentViewModel.payment, so that one object is the state shared by
 * every field, by findValidationError and by the subclass's submitPayment. onViewCreated sets up
 * the list and the context observer and seeds an empty payment. onResume or the navigation
 * observer then call loadData, and each context that arrives goes to the subclass's updateUI,
 * which can rebuild the rows through buildPaymentItems.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.newpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.actions.DateBadgeProps

import app.adapter.ListController

import app.divider.DividerDecoration

import app.format.AccountItemMapper
import app.format.AmountFormatter
import app.format.ReferenceFormatter
import app.format.TextResultFactory

import app.cydazo.MyShortcutsSectionDelegate

import app.items.CalendarSection
import app.items.InputField
import app.items.SpacerItem
import app.items.StyledListItem
import app.items.TextListItem
import app.items.ListItemModel

import app.keyboard.KeyboardType
import app.keyboard.Result

import app.payment.AccountHolder
import app.payment.PaymentViewModel
import app.payment.RelationArgs

import app.shortcut.MyShortcutsSection

import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.SGInput2View

import app.utils.DateUtils
import app.utils.ModelListBuilder

import app.rest.error.RestErrorType
import app.rest.error.RestException

import com.selvelor.android.resources.BaseToolbarFragment
import app.session2.SessionLinks
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentAccountDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentAmountSpecDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentContextDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentDTO

import androidx.navigation.NavController

import java.util.Calendar
import java.util.Locale

import progressdialog.ProgressDialog
import progressdialog.UIManager

import selection.SelectionViewModel

import view.model.ButtonModel

/**
 * Base for payment screens; subclasses supply submitPayment, updateUI and the analytics screen
 * name, and may supply a header item.
 */
abstract class BasePaymentFragment : BaseToolbarFragment() {

    /**
     * Fragment-scoped, so the payment and loaded context are kept across view recreation while
     * this fragment lives.
     */
    protected val paymentViewModel: PaymentViewModel by viewModels()
    protected val sharedViewModel: SelectionViewModel by activityViewModels()
    /**
     * Navigation arguments; their link, when present, takes priority over the session entry point
     * in loadData.
     */
    private val viewModel: RelationArgs by navArgs()

    protected var errorDialog: ProgressDialog? = null

    /**
     * Reloads the context on each navigation change, but only while this fragment is the current
     * destination.
     */
    override fun getNavObserver(): Observer<NavController> = Observer<NavController> {
        if (isOnCurrentDestination()) {
            loadData()
        }
    }

    /**
     * Reformats the reference text on every change and never fails; the view and focus arguments
     * are ignored.
     */
    private object ReferenceInputFormatter : (SGInput2View, String, Boolean) -> Result<String> {
        override fun invoke(view: SGInput2View, text: String, focus: Boolean): Result<String> =
                Result.success(ReferenceFormatter.formatRef(text))
    }

    /**
     * Adds the IBAN prefix when the typed text lacks it, then checks it. For example, typed "12
     * 34" becomes the prefix followed by "1234". Empty text, or text equal to the prefix alone,
     * gives the no-account error. A number equal to fromIBAN, both space-free, gives the
     * same-account error. toIBAN is stored before the result is returned, even when it is invalid.
     */
    private fun validateToIban(text: String): Result<String> {
        var ibanValue = text

        if (!ibanValue.startsWith(getString(R.string.iban_prefix)) && ibanValue.isNotEmpty()) {
            ibanValue = String.format("%s%s", getString(R.string.iban_prefix), AccountItemMapper.removeSpaces(text))
        }

        var errorString: String? = null

        if (ibanValue.isEmpty() || AccountItemMapper.removeSpaces(ibanValue) == AccountItemMapper.removeSpaces(getString(R.string.iban_prefix))) {
            errorString = getString(R.string.payments_transfers_error_no_to_account_selected)
        } else {
            val toAccount = AccountItemMapper.removeSpaces(ibanValue)

            if (toAccount == paymentViewModel.payment?.fromIBAN) {
                errorString = getString(R.string.payments_transfers_error_same_from_to_account)
            }
        }

        paymentViewModel.payment?.toIBAN = AccountItemMapper.removeSpaces(ibanValue)
        return if (errorString == null) {
            Result.success(ibanValue)
        } else {
            Result.failure(Exception(errorString))
        }

    }

    /**
     * Checks the stored payment, not the visible fields, so every field is judged by what its
     * validator last wrote.
     */
    private fun showFirstError() {
        val errorText = findValidationError()

        // Submission goes ahead only when there is no validation error; otherwise the error is shown.
        if (errorText == null) {
            submitPayment()
        } else UIManager.showErrorDialog(activity, getString(R.string.error), errorText)
    }

    /**
     * The parsed amount is stored even when the check fails; it may be null if AmountFormatter
     * cannot parse the text.
     */
    private fun validateAmount(text: String): Result<String> {
        paymentViewModel.payment?.amount = parseAmount(text)

        // Spaces are dropped and a comma becomes a dot before the check, so "1 250,50" parses to
        // 1250.5 and passes, while "0,00" or "abc" count as 0 and fail.
        return if (text.isNotEmpty()
                && (text.replace("\\s".toRegex(), "").replace(",", ".").toDoubleOrNull() ?: 0.0) > 0) {
            Result.success(text)
        } else {
            Result.failure(Exception(getString(R.string.payments_transfers_error_amount_blank)))
        }
    }

    /**
     * Shows the stored amount in plain form, or empty. Input is capped at 16 characters, with an
     * error text that names that limit.
     */
    private fun amountField(it: PaymentDTO?): InputField =
            InputField(
                    key = getString(R.string.payments_transfers_amount),
                    value = InputField.Value(it?.amount?.amount?.toPlainString() ?: ""),
                    validator = { _, model, _ ->
                        validateAmount(model.value.text)
                    },
                    formatting = InputField.Input2Formatter(
                            inputFormat = InputField.InputFormat.AMOUNT_FI,
                            inputFormatMaxLength = 16,
                            errorText = getString(R.string.payments_transfers_error_max_length, 16)
                    ),
                    normalizer = { _, model, _ ->
                        validateAmount(model.value.text)
                    },
                    inputType = keyboardConfig(KeyboardType.DECIMAL_NUMBER_INPUT)
            )

    /**
     * Parses the stored pay date as se-SV, then as fi-FI, and falls back to today. The list shows
     * it in the device language with the Finnish country.
     */
    private fun dateField(it: PaymentDTO?): CalendarSection {
        val localeFI = Locale.forLanguageTag("fi-FI")
        val userLocale = Locale(Locale.getDefault().language, localeFI.country)
        val date = it?.payDate?.let {
            DateUtils.parseDate(it, Locale.forLanguageTag("se-SV"))
                    ?: DateUtils.parseDate(it, Locale.forLanguageTag("fi-FI"))
                    ?: Calendar.getInstance()
        } ?: Calendar.getInstance()

        val dateItem = ListItemModel(primaryText = ListItemModel.DateText(date, userLocale))
        // Writes the date back at once in se-SV form, so a date parsed as fi-FI or a defaulted one
        // is stored the same way submission will see it.
        paymentViewModel.payment?.payDate = formatPayDate(dateItem.primaryText as? ListItemModel.DateText)

        // The calendar range runs from now up to five years ahead; a picked date overwrites
        // payDate through formatFromDate.
        return CalendarSection(
                key = getString(R.string.payments_transfers_pay_date),
                item = dateItem,
                locale = userLocale,
                calendarConfig = CalendarSection.CalendarConfig(
                        false,
                        false,
                        null,
                        true,
                        true,
                        Calendar.getInstance(),
                        Calendar.getInstance().apply { this.add(Calendar.YEAR, 5) } //pay date can be at most 5 years in the future
                ),
                onSelected = {
                    paymentViewModel.payment?.payDate = formatFromDate(it.avatar as? DateBadgeProps)
                }
        )
    }

    /**
     * Turns a picked date badge into the se-SV date string; with no badge it returns null, which
     * clears payDate.
     */
    private fun formatFromDate(it: DateBadgeProps?): String? {
        return if (it != null) {
            DateUtils.formatDate(it.year, it.month, it.day, Locale.forLanguageTag("se-SV"))
        } else {
            null
        }
    }

    /**
     * Same se-SV formatting as formatFromDate, but from the list item's date text; null gives
     * null.
     */
    private fun formatPayDate(d: ListItemModel.DateText?): String? {
        return if (d != null) {
            DateUtils.formatDate(d.year, d.month, d.day, Locale.forLanguageTag("se-SV"))
        } else {
            null
        }
    }

    /**
     * Picks the preselected account in order: the given IBAN, then a one-time AccountHolder
     * account, then the first account, else none.
     */
    private fun fromAccountField(fromAccounts: List<PaymentAccountDTO>, initialIban: String?): TextListItem {
        val displayAccounts = fromAccounts.map { account ->
            AccountItemMapper.createAccountItem(context, account)
        }.toMutableList()
        val selectedAccount = when {
            initialIban != null -> {
                AccountItemMapper.findAccountByIban(fromAccounts, initialIban)
            }
            AccountHolder.account != null -> {
                // AccountHolder.account is cleared once read, so a later rebuild falls through to
                // the first account, unless an IBAN is passed in.
                AccountItemMapper.findAccountByIban(fromAccounts, AccountHolder.account?.number ?: "").also {
                    AccountHolder.account = null
                }
            }
            fromAccounts.isNotEmpty() -> {
                fromAccounts.firstOrNull()
            }
            else -> {
                null
            }
        }

        // Stores the chosen account's unformatted number without spaces, so it can be compared
        // with the space-free toIBAN.
        paymentViewModel.payment?.fromIBAN = AccountItemMapper.removeSpaces(selectedAccount?.unformattedNumber)
        // The selected row is matched by comparing each display item's small additional text to
        // the chosen account number. An empty account list shows an error info text.
        return TextListItem(
                title = getString(R.string.payments_transfers_from_account),
                items = displayAccounts,
                config = displayAccounts.firstOrNull { it.additionalTextSmall?.value == selectedAccount?.number },
                infoTextType = if (displayAccounts.isEmpty())
                    StyledListItem.InfoTextType.INFO_TEXT_ERROR
                else
                    StyledListItem.InfoTextType.INFO_TEXT_NONE,
                info = if (displayAccounts.isEmpty())
                    getString(R.string.account_no_accounts_to_display)
                else
                    null,
                hint = getString(R.string.payments_transfers_from_account),
                status = getString(R.string.accessibility_payment_select_or_change_from_account),
                onItemSelected = { acc ->
                    paymentViewModel.payment?.fromIBAN = AccountItemMapper.removeSpaces(acc.item?.text)
                }
        )
    }

    /**
     * The message always validates; its only limit is 420 characters, and each change is stored on
     * the payment.
     */
    private fun messageField(it: PaymentDTO?): InputField =
            InputField(
                    key = getString(R.string.payments_transfers_message),
                    value = InputField.Value(it?.message ?: ""),
                    maxLength = 420,
                    validator = { _, model, _ ->
                        paymentViewModel.payment?.message = model.value.text
                        Result.success(model.value.text)
                    },
                    normalizer = { _, model, _ ->
                        paymentViewModel.payment?.message = model.value.text
                        Result.success(model.value.text)
                    }
            )

    /**
     * Stores the name and then fails with the no-name error when TextResultFactory rejects it;
     * capped at 70 characters.
     */
    private fun recipientNameField(it: PaymentDTO?): InputField =
            InputField(
                    key = getString(R.string.payments_transfers_recipient_name),
                    value = InputField.Value(it?.receiverName ?: ""),
                    maxLength = 70,
                    validator = { _, model, _ ->
                        paymentViewModel.payment?.receiverName = model.value.text
                        TextResultFactory.toResult(model.value.text, getString(R.string.payments_transfers_error_no_to_name))
                    },
                    normalizer = { _, model, _ ->
                        paymentViewModel.payment?.receiverName = model.value.text
                        TextResultFactory.toResult(model.value.text, getString(R.string.payments_transfers_error_no_to_name))
                    }
            )

    /**
     * Replaces the field text with its formatted form and moves the cursor to the end, so typing
     * continues after the reformatted text. The text as passed in is what is stored on the
     * payment.
     */
    private fun applyReference(view: SGInput2View, text: String): Result<String> {
        view.textInputLayout.editText?.setText(ReferenceFormatter.formatRef(text))
        view.textInputLayout.editText?.setSelection(view.textInputLayout.editText?.text?.length ?: 0)
        paymentViewModel.payment?.reference = text
        return Result.success(text)
    }

    private fun referenceField(it: PaymentDTO?): InputField =
            InputField(
                    key = getString(R.string.payments_transfers_reference),
                    value = InputField.Value(it?.reference ?: ""),
                    maxLength = 30,
                    validator = { view, model, _ ->
                        applyReference(view, model.value.text)
                    },
                    normalizer = { view, model, _ ->
                        applyReference(view, model.value.text)
                    },
                    formatting = InputField.Input2Formatter(
                            inputFormat = InputField.InputFormat.CUSTOM,
                            customInputFormat = ReferenceInputFormatter
                    )
            )

    /**
     * Starts from the stored toIBAN formatted for display, or from the bare IBAN prefix when
     * formatting gives null.
     */
    private fun recipientAccountField(it: PaymentDTO?): InputField =
            InputField(
                    key = getString(R.string.payments_transfers_recipient_account),
                    value = InputField.Value(AccountItemMapper.formatAccountNumber(it?.toIBAN)
                            ?: getString(R.string.iban_prefix)),
                    validator = { _, model, _ ->
                        validateToIban(model.value.text)
                    },
                    normalizer = { _, model, _ ->
                        validateToIban(model.value.text)
                    }
            )

    /**
     * Returns the first error in form order: recipient account, name, amount, then reference or
     * message, then template name. Null means the payment may be submitted; a missing payment also
     * gives null.
     */
    private fun findValidationError(): String? {
        val payment = paymentViewModel.payment ?: return null

        validateToIban(payment.toIBAN ?: "").exception?.message?.let {
            return it
        }

        TextResultFactory.toResult(payment.receiverName ?: "", getString(R.string.payments_transfers_error_no_to_name))
                .exception?.message?.let {
                    return it
                }

        validateAmount(payment.amount?.amount?.toPlainString() ?: "").exception?.message?.let {
            return it
        }

        // Only an error when both are rejected, so either a reference or a message is enough.
        if (TextResultFactory.toResult(payment.reference ?: "").isFailure
                && TextResultFactory.toResult(payment.message ?: "").isFailure) {
            return getString(R.string.payments_transfers_error_no_reference_and_message)
        }

        // The template name is required only when the user chose to save a template.
        if (payment.saveTemplate == true) {
            if (TextResultFactory.toResult(payment.templateName ?: "").isFailure) {
                return getString(R.string.payments_transfers_error_no_template_name)
            }
        }

        return null
    }

    /**
     * Rebuilds the whole form into itemBuilder and returns the context, or shows an error and
     * returns null when no context is loaded yet. Building runs fromAccountField and dateField,
     * which write fromIBAN and payDate to the payment as a side effect.
     */
    protected fun buildPaymentItems(itemBuilder: ModelListBuilder): PaymentContextDTO? {

        val payment = paymentViewModel.payment

        val paymentCtx = paymentViewModel.paymentContext
        if (paymentCtx == null) {
            showError(getString(R.string.payments_transfers_new_payment), RestException(RestErrorType.UNKNOWN))
            return null
        }

        itemBuilder.clearModels()

        // An edit context gets a spacer in place of the shortcut header.
        if (paymentCtx.editPaymentContext != null) {
            itemBuilder.addModel(SpacerItem())
        } else {
            createHeaderItem()?.let {
                itemBuilder.addModel(it)
            }
        }

        //from account
        itemBuilder.addModel(fromAccountField(paymentCtx.fromAccounts,
                payment?.fromIBAN ?: payment?.unformattedFromIBAN))

        itemBuilder.addModel(SpacerItem())

        itemBuilder.addModel(recipientAccountField(payment))
        itemBuilder.addModel(recipientNameField(payment))

        itemBuilder.addModel(SpacerItem())

        itemBuilder.addModel(amountField(payment))
        itemBuilder.addModel(dateField(payment))

        itemBuilder.addModel(SpacerItem())

        itemBuilder.addModel(referenceField(payment))
        itemBuilder.addModel(messageField(payment))

        return paymentCtx
    }

    // Button that validates the form and submits the payment when no error is shown
    protected fun createSubmitButton(text: String): ButtonModel =
            ButtonModel(
                    text = text,
                    onClick = { view, _ ->
                        view.requestFocusFromTouch()
                        showFirstError()
                    }
            )

    /**
     * No header by default; subclasses may return a shortcuts section.
     */
    protected open fun createHeaderItem(): MyShortcutsSection? = null
    abstract fun updateUI()

    /**
     * rootView is kept in the base class field set by inflateLayout's result.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    /**
     * Loads only when no context has arrived yet, so returning to the screen after a load does not
     * fetch again or resend the screen event.
     */
    override fun onResume() {
        super.onResume()
        if (paymentViewModel.contextData.value == null) {
            loadData()

            SHBAnalyticsTracker.sendScreenWithTitle(screenName = getScreenName())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets a delegate for MyShortcutsSection so a header from createHeaderItem can
        // be drawn.
        adapter = object : ListController() {
            init {
                delegatesManager.addDelegate(MyShortcutsSectionDelegate())
            }
        }
        with(view.findViewById<RecyclerView>(R.id.recycler_view)) {
            adapter = this@BasePaymentFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(context.let { DividerDecoration(it) })
        }

        observeLoadedContext()
        // A fresh payment is set, only when none is retained, after the observer is registered.
        // LiveData delivers to viewLifecycleOwner only once it is started, so an edit context's
        // copy still replaces this empty payment.
        if (paymentViewModel.payment == null) {
            paymentViewModel.payment = PaymentDTO()
        }


    }

    private fun observeLoadedContext() {
        // Each emission ends the loading state, whether it holds a context or an error.
        paymentViewModel.contextData.observe(viewLifecycleOwner) {
            setLoading(false)

            if (it != null && it.value != null) {

                val paymentContext = it.value

                // A copy is used, so form edits change the view model's payment and not the loaded
                // edit context.
                paymentContext?.editPaymentContext?.let {
                    paymentViewModel.payment = it.copy()
                }

                updateUI()
            } else {
                // Passes the wrapped exception, which may be null, to the error display.
                showError(getString(R.string.payments_transfers_new_payment), it?.exceptionOrNull())
            }
        }
    }

    /**
     * Shows loading until the context observer receives a result.
     */
    override fun loadData() {
        setLoading(true)

        // The navigation link wins; otherwise the payment-context link from the secure entry point
        // is used, and this may be null.
        val payLink = viewModel.link ?: SessionLinks.getSecureEntryPoint()?.getLink(getString(R.string.rel_payment_ctx))

        paymentViewModel.loadPaymentContext(payLink)
    }

    abstract fun submitPayment()
    abstract fun getScreenName(): SHBAnalyticsEventScreenName


    /**
     * Wraps the parsed value with the currency from the currency_eur resource, or returns null
     * when parsing fails.
     */
    protected fun parseAmount(amount: String): PaymentAmountSpecDTO? {
        return AmountFormatter.run { amount.parseAmount() }?.let { value ->
            PaymentAmountSpecDTO(
                    amount = value,
                    currency = getString(R.string.currency_eur)
            )
        }
    }

    companion object

}
