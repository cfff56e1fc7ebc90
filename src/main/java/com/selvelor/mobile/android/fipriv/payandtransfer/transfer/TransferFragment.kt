/*
 * Shows two account pickers, an amount field and a message field in a list controller, and
 * rebuilds the whole list whenever a picker changes. The transfer context comes from
 * TransferViewModel's live data, which survives recreation, so it is requested only when no result
 * has arrived yet. On continue, the input is checked locally and the spec is posted to the
 * context's create link. A successful receipt is stored in the activity-scoped confirm view model
 * before navigating to the confirm screen.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.transfer

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.divider.DividerDecoration
import app.items.CardListItem
import app.items.InputField
import app.items.ListItemModel
import app.items.SpacerItem
import app.items.TextListItem
import app.network.RestClientWrapper
import app.transfer.TransferConfirmViewModel
import app.transfer.TransferViewModel
import app.utils.ModelListBuilder
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentAccountDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.TransferConfirmReceiptDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.TransferContextDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.TransferSpecDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentAmountSpecDTO
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import view.model.PrimaryButton

/**
 * The own-account transfer form: from and to account (the transfer context's own accounts), amount
 * and message. Continue sends the spec to the context's create link; the answer (the items to
 * confirm) goes to the confirm screen.
 */
class TransferFragment : BaseToolbarFragment() {
    private val viewModel by viewModels<TransferViewModel>()
    private val confirmViewModel by activityViewModels<TransferConfirmViewModel>()
    private val args by navArgs<TransferFragmentArgs>()

    /**
     * Kept on the fragment between rebuilds so a picker choice survives the next showForm; null
     * until the first context arrives.
     */
    private var fromAccount: PaymentAccountDTO? = null
    private var toAccount: PaymentAccountDTO? = null
    /**
     * Created lazily once, so the same field and its typed text are reused each time showForm
     * rebuilds the models.
     */
    private val amountField by lazy {
        InputField(key = getString(R.string.payments_transfers_amount), inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, maxLength = 16)
    }
    private val messageField by lazy {
        InputField(key = getString(R.string.payments_transfers_message), inputType = InputType.TYPE_CLASS_TEXT, maxLength = 140)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.payments_transfers_new_transfer))
        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_NEW_TRANSFER)
        adapter = ListController()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))
        // A successful result renders the form; a failure or a null context shows the error with
        // the screen title.
        viewModel.getContextLiveData().observe(viewLifecycleOwner) { result ->
            val context = result.getOrNull()
            if (context != null) showForm(context) else showError(getString(R.string.payments_transfers_new_transfer), result.exceptionOrNull())
        }
        // Skipped when the view model already holds a result, such as after rotation, so the
        // context is not fetched again.
        if (viewModel.getContextLiveData().value == null) loadData()
    }

    override fun loadData() {
        setLoading(true)
        viewModel.loadTransferContext(activity as BaseActionBarActivity)
    }

    private fun showForm(context: TransferContextDTO) {
        val from = context.fromAccounts.orEmpty()
        val to = context.toAccounts.orEmpty()
        // The account the form was opened for (the accounts tab's quick action) comes first.
        fromAccount = fromAccount ?: from.firstOrNull { it.number == args.accountNumber } ?: from.firstOrNull()
        // Picks the first destination whose number differs from the source. With source A and
        // destinations [A, B] this picks B; if every destination matches A, it stays null.
        toAccount = toAccount ?: to.firstOrNull { it.number != fromAccount?.number }
        adapter?.setModels(ModelListBuilder().apply {
            addModel(SpacerItem())
            // Selecting stores the account and re-renders with the same context, keeping the other
            // choice and the field texts.
            addModel(accountList(R.string.payments_transfers_from_account, fromAccount, from) { fromAccount = it; showForm(context) })
            addModel(accountList(R.string.payments_transfers_to_account, toAccount, to) { toAccount = it; showForm(context) })
            addModel(amountField)
            addModel(messageField)
            addModel(SpacerItem())
            addModel(CardListItem(listOf(PrimaryButton(getString(R.string.payments_transfers_continue)) { _, _ -> submit(context) })))
        }.buildModels())
        setLoading(false)
    }

    /**
     * Matches the tapped entry back to an account by comparing its item text to account numbers;
     * no match leaves the selection unchanged.
     */
    private fun accountList(title: Int, selected: PaymentAccountDTO?, accounts: List<PaymentAccountDTO>, onSelect: (PaymentAccountDTO) -> Unit) =
        TextListItem(
            title = getString(title),
            config = selected?.let(::accountItem),
            items = accounts.map(::accountItem),
            onItemSelected = { item -> accounts.firstOrNull { it.number == item.item?.text }?.let(onSelect) },
        )

    private fun accountItem(account: PaymentAccountDTO) = ListItemModel(
        primaryText = ListItemModel.PrimaryText(text = account.displayName.orEmpty(), value = account.amount?.amountFormatted, currency = account.amount?.currency),
        additionalTextSmall = ListItemModel.AdditionalTextSmall(text = account.number.orEmpty()),
    )

    private fun submit(context: TransferContextDTO) {
        // Spaces are dropped and a comma becomes a decimal point: "1 234,50" parses to 1234.50,
        // while "abc" gives null.
        val amount = amountField.value.text.replace(" ", "").replace(",", ".").toBigDecimalOrNull()
        // The amount is checked first, so with both a bad amount and equal accounts only the
        // amount message is shown.
        val error = when {
            amount == null || amount.signum() <= 0 -> getString(R.string.payments_transfers_amount_error)
            fromAccount == null || toAccount == null || fromAccount?.number == toAccount?.number -> getString(R.string.payments_transfers_account_error)
            else -> null
        }
        val link = context.getLink(getString(R.string.rel_transfer_create))
        // A missing create link also stops here, with a null message.
        if (error != null || link == null) {
            UIManager.showErrorDialog(activity, getString(R.string.payments_transfers_new_transfer), error)
            return
        }
        // The amount is sent in the source account's currency.
        val spec = TransferSpecDTO(fromAccount?.number, toAccount?.number, PaymentAmountSpecDTO(amount, fromAccount?.amount?.currency), messageField.value.text)
        // The spec is stored in the view model before the request, whatever its outcome.
        viewModel.setSpec(spec)
        val progress = UIManager.showProgressDialog(activity)
        RestClientWrapper.postWithPayload(link, TransferConfirmReceiptDTO::class.java, spec) { result ->
            UIManager.dismissProgressDialog(progress)
            if (result.isSuccess && result.value != null) {
                // Set before navigating so the confirm fragment, sharing the activity-scoped view
                // model, finds the receipt on arrival.
                confirmViewModel.receiptLiveData.value = result
                navController.navigate(R.id.action_transferFragment_to_transferConfirmFragment)
            } else {
                UIManager.showErrorFromResponse(activity, result.exceptionOrNull(), false)
            }
        }
    }
}
