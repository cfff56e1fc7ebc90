/*
 * Abstract base for payment-template form screens, building input fields and a from-account picker
 * whose callbacks copy each entered value straight into viewModel.templateSpec. validateForm later
 * checks that shared spec as a whole. onViewCreated installs a fresh
 * PaymentTemplateDetailsSpecDTO, so anything written to the spec before then is dropped. Data
 * loading and the screen analytics event start either from the navigation observer or from
 * onResume, and the analyticsSent flag coordinates the two.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.divider.DividerDecoration as ListItemDecoration
import app.format.AccountItemMapper
import app.format.ReferenceFormatter as ReferenceFormatting
import app.format.TextResultFactory
import app.items.InputField
import app.items.TextListItem
import app.keyboard.Result
import app.payment.AccountHolder
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentAccountDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates.domain.PaymentTemplateDetailsSpecDTO
import payment.PaymentViewModel
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.SGInput2View

abstract class PaymentTemplateBaseFragment : BaseToolbarFragment() {
    /**
     * Set only by destinationObserver; onResume reads it but never sets it, so until the observer
     * fires, each onResume on the current destination repeats loadData and the screen event.
     */
    private var analyticsSent: Boolean = false

    protected val viewModel by viewModels<PaymentViewModel>()

    /**
     * Fires each time the NavController it observes emits while this fragment is the current
     * destination, and then reloads and re-sends the screen event; setting the flag first keeps
     * later onResume calls from doing the same.
     */
    private val destinationObserver = Observer<NavController> {
        if (isOnCurrentDestination()) {
            analyticsSent = true
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = screenName)
        }
    }

    abstract val screenName: SHBAnalyticsEventScreenName

    /**
     * Stores parseAmount's result before checking, so an invalid entry leaves amount null in the
     * spec. Example: "1 234,50" parses to 1234.5 and succeeds; "0", "-5" and "abc" fail. On
     * success the raw string, not the parsed number, is returned.
     */
    protected fun validateAmount(amount: String): Result<String> {
        viewModel.templateSpec?.amount = parseAmount(amount)
        val amountDouble = amount.replace("\\s".toRegex(), "").replace(",", ".").toDoubleOrNull()

        return if (amount.isNotEmpty() && amountDouble != null && amountDouble > 0) {
            Result.success(amount)
        } else {
            Result.failure(java.lang.Exception(getString(R.string.payments_transfers_error_amount_blank)))
        }
    }

    /**
     * Picks the initial account in this order: preSetIBAN, then the account left in AccountHolder,
     * then the first list entry, else none.
     */
    protected fun createFromAccountInput(
        list: List<PaymentAccountDTO>,
        preSetIBAN: String?
    ): TextListItem {
        val pickerListItems = list.map { account -> AccountItemMapper.createAccountItem(context, account) }.toMutableList()
        val selectedAccount = when {
            preSetIBAN != null -> AccountItemMapper.findAccountByIban(list, preSetIBAN)
            AccountHolder.account != null -> {
                val preSelectedAccount = AccountItemMapper.findAccountByIban(list, AccountHolder.account?.number ?: "")
                // Cleared once read, so the AccountHolder account preselects the picker only once.
                AccountHolder.account = null
                preSelectedAccount
            }
            list.isNotEmpty() -> list[0]
            else -> null
        }
        // Written at once so validateToIban's same-account check has a fromIBAN even if the user
        // never touches the picker.
        viewModel.templateSpec?.fromIBAN = AccountItemMapper.removeSpaces(selectedAccount?.unformattedNumber)


        // No picker item is selected when the selected account matches none by its small text.
        return TextListItem(
            title = getString(R.string.payments_transfers_from_account),
            config = pickerListItems.firstOrNull { it.additionalTextSmall?.text == selectedAccount?.number},
            items = pickerListItems,
            onItemSelected = { comp ->
                viewModel.templateSpec?.fromIBAN = AccountItemMapper.removeSpaces(comp.item?.text)
            }
        )
    }

    /**
     * Always succeeds; the validator and normalizer only copy the text into the spec.
     */
    protected fun createMessageInput(preSetMessage: String?): InputField {
        return InputField(
            key = "payments_transfers_message",
            label = getString(R.string.payments_transfers_message),
            value = InputField.Value(preSetMessage ?: ""),
            maxLength = 420,
            validator = { _, input, _ ->
                viewModel.templateSpec?.message = input.value.text
                Result.success(input.value.text)
            },
            normalizer = { _, input, _ ->
                viewModel.templateSpec?.message = input.value.text
                Result.success(input.value.text)
            }
        )
    }

    /**
     * Strips whitespace and turns a comma into a dot before parsing, so "12,5" gives 12.5;
     * unparsable or empty input gives null. The currency is always the currency_eur string.
     */
    protected fun parseAmount(amount: String): AmountDTO? {
        val amountDouble = amount.replace("\\s".toRegex(), "").replace(",", ".").toDoubleOrNull()

        return if (amountDouble != null && amount.isNotEmpty()) {
            AmountDTO(amountDouble, null, getString(R.string.currency_eur), null)
        } else {
            null
        }
    }

    /**
     * The spec gets the name even when toResult returns the empty-name failure.
     */
    protected fun createRecipientNameInput(preSetName: String?): InputField {
        return InputField(
            key = "payments_transfers_recipient_name",
            label = getString(R.string.payments_transfers_recipient_name),
            value = InputField.Value(preSetName ?: ""),
            maxLength = 70,
            validator = { _, input, _ ->
                viewModel.templateSpec?.receiverName = input.value.text
                TextResultFactory.toResult(input.value.text, getString(R.string.payments_transfers_error_no_to_name))
            },
            normalizer = { _, input, _ ->
                viewModel.templateSpec?.receiverName = input.value.text
                TextResultFactory.toResult(input.value.text, getString(R.string.payments_transfers_error_no_to_name))
            }
        )
    }

    /**
     * The field shows the text as formatted by formatRef, while validateReference stores it in the
     * spec with all whitespace removed.
     */
    protected fun createReferenceInput(preSetRef: String?): InputField {
        return InputField(
            key = "payments_transfers_reference",
            label = getString(R.string.payments_transfers_reference),
            value = InputField.Value(preSetRef ?: ""),
            formatting = InputField.Input2Formatter(
                inputFormat = InputField.InputFormat.CUSTOM,
                customInputFormat = { _: SGInput2View, text: String, _: Boolean -> Result.success(ReferenceFormatting.formatRef(text)) }
            ),
            maxLength = 25,
            normalizer = { view, input, _ -> validateReference(view, input.value.text) },
            validator = { view, input, _ -> validateReference(view, input.value.text) }
        )
    }

    /**
     * Writes the formatted text back into the view and moves the cursor to the end of the new
     * text. Always succeeds and returns the unformatted input.
     */
    private fun validateReference(view: SGInput2View, reference: String): Result<String> {
        view.textInputLayout.editText?.setText(ReferenceFormatting.formatRef(reference))
        view.textInputLayout.editText?.setSelection(
            view.textInputLayout.editText?.text?.length ?: 0
        )
        viewModel.templateSpec?.reference = reference.replace("\\s".toRegex(), "")
        return Result.success(reference)
    }

    /**
     * Always succeeds here; the blank-name check only happens in validateForm.
     */
    protected fun createTemplateNameInput(preSetName: String?): InputField {
        return InputField(
            key = "payments_transfers_name_of_template",
            label = getString(R.string.payments_transfers_name_of_template),
            value = InputField.Value(preSetName ?: ""),
            maxLength = 420,
            validator = { _, input, _ ->
                viewModel.templateSpec?.name = input.value.text
                Result.success(input.value.text)
            },
            normalizer = { _, input, _ ->
                viewModel.templateSpec?.name = input.value.text
                Result.success(input.value.text)
            }
        )
    }

    /**
     * Starts with the formatted preset IBAN, or just the IBAN prefix when formatAccountNumber
     * returns null.
     */
    protected fun createRecipientAccountInput(preSetIban: String?): InputField {
        return InputField(
            key = "payments_transfers_recipient_account",
            label = getString(R.string.payments_transfers_recipient_account),
            value = InputField.Value(AccountItemMapper.formatAccountNumber(preSetIban) ?: getString(R.string.iban_prefix)),
            normalizer = { _, input, _ -> validateToIban(input.value.text) },
            validator = { _, input, _ -> validateToIban(input.value.text) }
        )
    }

    /**
     * Non-empty input lacking the prefix gets the prefix prepended with the input's spaces
     * removed, e.g. "1234 5678" becomes the prefix followed by "12345678". toIBAN is stored with
     * spaces removed even when an error is returned.
     */
    private fun validateToIban(input: String): Result<String> {
        var toAccount = input
        if (!toAccount.startsWith(getString(R.string.iban_prefix)) && toAccount.isNotEmpty()) {
            toAccount = String.format(
                "%s%s",
                getString(R.string.iban_prefix),
                AccountItemMapper.removeSpaces(toAccount)
            )
        }

        val error = when {
            // A value equal to the bare prefix, which is the field's initial value, counts as no
            // account entered.
            toAccount.isEmpty() || AccountItemMapper.removeSpaces(toAccount) == AccountItemMapper.removeSpaces(getString(R.string.iban_prefix)) -> {
                getString(R.string.payments_transfers_error_no_to_account_selected)
            }
            // Relies on fromIBAN having been set by createFromAccountInput or the picker; both
            // sides are compared without spaces.
            AccountItemMapper.removeSpaces(toAccount) == viewModel.templateSpec?.fromIBAN -> {
                getString(R.string.payments_transfers_error_same_from_to_account)
            }
            else -> null
        }

        viewModel.templateSpec?.toIBAN = AccountItemMapper.removeSpaces(toAccount)

        return if (error == null) {
            Result.success(toAccount)
        } else {
            Result.failure(Exception(error))
        }
    }

    /**
     * Returns the first failing message in the order recipient account, recipient name, template
     * name, same accounts, or null when all pass or no spec exists. The amount is not checked
     * here.
     */
    protected fun validateForm(): String? {
        viewModel.templateSpec?.run {
            // The return inside run leaves validateForm itself. validateToIban also rewrites
            // toIBAN in the spec as a side effect.
            validateToIban(this.toIBAN ?: "").exception?.let{ return it.message }
            TextResultFactory.toResult(this.receiverName ?: "", getString(R.string.payments_transfers_error_no_to_name)).exception?.let { return it.message }
            if(TextResultFactory.checkNotBlank(this.name ?: "").isFailure){return getString(R.string.payments_transfers_error_no_template_name)}
            if (this.toIBAN == this.fromIBAN){return getString(R.string.payments_transfers_error_same_from_to_account)}
        }
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onViewCreated looks up R.id.recycler_view, so the layout returned by inflateLayout has
        // to contain it.
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Covers the case where the navigation observer has not yet fired for this destination.
        if (isOnCurrentDestination() && !analyticsSent) {
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = screenName)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new ListController is made on each view creation, and the RecyclerView below is bound
        // to it.
        adapter = ListController()

        // Replaces any earlier spec, so fields must be built after this for their callbacks to
        // write into the spec that validateForm reads.
        viewModel.templateSpec = PaymentTemplateDetailsSpecDTO()

        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ListItemDecoration(recyclerView.context))
    }

    /**
     * Hands destinationObserver to the base class in place of a separate observer instance.
     */
    override fun getNavObserver(): Observer<NavController> {
        return destinationObserver
    }

    companion object
}
