/*
 * Shows one account's details and its transactions, and pages in more transactions on request. A
 * change from the nav observer calls loadData, which asks the view model to fetch the account's
 * transactions link. The LiveData result, observed in onViewCreated, reaches
 * onLoadAccountTransactions, and updateUI then rebuilds the whole list in transactionAdapter. A
 * "show more" button fetches the next page directly and replaces only the list's tail, from the
 * position attachShowMore returns. A long press on a transaction opens a quick action menu kept in
 * quickActions, and each of its actions navigates to a payment or template screen.
 */
package com.selvelor.mobile.android.fipriv.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.common.DeviceUtils
import app.items.BadgeItem
import app.items.BaseItemModel
import app.items.LabelValueSection
import app.items.ListItemModel
import app.items.ShowMoreButtonModel
import app.items.SpacerItem
import app.items.StyledItem
import app.network.RestClientWrapper
import app.rest.error.Result
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.rows.RowItem
import app.rows.Space2
import app.rows.SpacingType
import app.styleguide.view.Menu2ItemView
import app.styleguide.view.ShowMoreButtonView
import app.styleguide.view.SGSummary2View as SummaryView2
import ui.UiUtils
import app.utils.AccessibilityHelper
import app.utils.ModelListBuilder
import viewmodel.AccountTransactionFragmentArgs
import app.viewmodel.AccountTransactionsViewModel
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountDTO
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountTransactionDTO
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountTransactionsDTO
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import progressdialog.UIManager
import app.divider.DividerDecoration as ListDividerDecoration
import quickaction.QuickAction
import quickaction.QuickActionMenu
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar

class AccountTransactionFragment : BaseToolbarFragment() {

    /**
     * Scoped to this fragment by viewModels(). Its accountTransactions LiveData is observed in
     * onViewCreated and is also read directly in updateUI.
     */
    private val viewModel2: AccountTransactionsViewModel by viewModels<AccountTransactionsViewModel>()

    /**
     * args.account provides the transactions link used by loadData and the fields used to build
     * the detail rows in updateUI.
     */
    private val args: AccountTransactionFragmentArgs by navArgs()

    /**
     * One adapter is kept for the fragment's whole life. updateUI replaces all of its models,
     * while onLoadTransactions replaces only the models from a given position onward.
     */
    private val transactionAdapter = object : ListController() {}

    companion object

    /**
     * Each change re-sends the screen event and reloads data, but only while
     * isOnCurrentDestination is true. A change while another destination is showing does nothing.
     */
    private val activeControllerObserver = object : Observer<NavController> {
        override fun onChanged(activeController: NavController) {
            if (isOnCurrentDestination()) {
                SHBAnalyticsTracker.sendScreenWithTitle(
                    screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_ACCOUNT_ACCOUNT_DETAILS
                )
                loadData()
            }
        }
    }

    /**
     * Handles one "show more" page. i1 is the position returned by attachShowMore. Everything from
     * that position on is cleared and replaced by the new page's rows, plus a new button when the
     * page has a next link. If the page has no transactions, createTransactionItems returns
     * nothing and the adapter is left unchanged. A null or failed result shows an error dialog
     * instead.
     */
    private fun onLoadTransactions(e_: Result<AccountTransactionsDTO>?, i1: Int) {
        val builder = ModelListBuilder()
        if (e_?.isSuccess == true) {
            builder.clearModels()
            builder.addModels(createTransactionItems(e_.value))
            if (builder.buildModels().isNotEmpty()) {
                transactionAdapter.clearFrom(i1)
                transactionAdapter.replaceFrom(i1, builder.buildModels())
            }
        } else {
            UIManager.showErrorFromResponse(activity as? BaseActionBarActivity, e_?.exceptionOrNull())
        }
    }

    /**
     * Runs for every value the view model publishes. The loading state is switched off first on
     * both paths. updateUI reads the result from the view model again rather than from this
     * parameter.
     */
    private fun onLoadAccountTransactions(e_: Result<AccountTransactionsDTO>?) {
        setLoading(false)
        val transactions = e_?.value
        if (transactions != null) {
            updateUI()
        } else {
            showError(getString(R.string.transaction_details_title), e_?.exceptionOrNull())
        }
    }

    /**
     * Replaced on each long press by setupQuickActions. Each action's click handler dismisses
     * whichever menu is held here before it navigates.
     */
    private var quickActions: QuickActionMenu? = null

    /**
     * Builds the badge row that opens account details for the info link. That link is taken from
     * the transactions result, not from the account.
     */
    private fun createAccountInformationItem(link: LinkDTO): BadgeItem {
        val title = getString(R.string.account_information)
        val subtitle = getString(R.string.accessibility_account_open_account_information)
        val action: (Menu2ItemView, BadgeItem) -> Unit = { _: Menu2ItemView, _: BadgeItem ->
            val navigationAction = AccountTransactionsFragmentDirections.actionToAccountDetails(link)
            navController.navigate(navigationAction)
        }
        return BadgeItem(
            key = title,
            onItemClicked = action,
            subtitle = subtitle
        )
    }

    /**
     * Returns null when either the label or the number is missing, so createAccountDetailItems
     * drops the IBAN row. The spoken text is formatForSpeech applied to the displayed value.
     */
    private fun createIbanItem(label: String?, formattedValue: String?): LabelTextValue? {
        return if (label != null && formattedValue != null) {
            val accessibilityValue = AccessibilityHelper.formatForSpeech(formattedValue).toString()
            LabelTextValue(
                label = label,
                value = formattedValue,
                valueContentDescription = accessibilityValue
            )
        } else {
            null
        }
    }

    /**
     * isAvailableAmount becomes isPrimaryValue. Only the available-amount row passes true; the
     * other rows use createAmountRow's default of false.
     */
    private fun createAmountItem(
        label: String,
        value: String,
        currency: String,
        accessibilityValue: String,
        isAvailableAmount: Boolean
    ): LabelAmountValue {
        return LabelAmountValue(
            label = label,
            currency = currency,
            value = value,
            isPrimaryValue = isAvailableAmount,
            valueContentDescription = accessibilityValue
        )
    }

    /**
     * On click the toolbar is made unfocusable and a progress dialog is shown while the next link
     * is fetched. In the callback, attachShowMore(moreButton) returns the position from which
     * onLoadTransactions replaces rows, and the dialog is then dismissed.
     */
    private fun createShowMoreButton(label: String, link: LinkDTO): ShowMoreButtonModel {
        val action: (ShowMoreButtonView, ShowMoreButtonModel) -> Unit = { _: ShowMoreButtonView, moreButton: ShowMoreButtonModel ->
            val toolbar = rootView?.findViewById<SGAMaterialToolbar>(R.id.toolbar)
            toolbar?.isFocusable = false
            val progress = UIManager.showProgress(activity)
            RestClientWrapper.getGeneric(
                link,
                AccountTransactionsDTO::class.java
            ) { result: Result<AccountTransactionsDTO> ->
                onLoadTransactions(result, transactionAdapter.attachShowMore(moreButton))
                UIManager.dismissProgressDialog(progress)
                // Give the toolbar its focus back shortly after the list has been updated
                lifecycleScope.launch {
                    delay(100)
                    toolbar?.isFocusableInTouchMode = true
                    toolbar?.isFocusable = true
                }
            }
        }
        return ShowMoreButtonModel(label, onItemClicked = action)
    }

    /**
     * Each optional field produces a row only when it is present, and the medium spacer is always
     * included. The order is fixed: amount, balance, credit limit, spacer, owner, IBAN. For
     * example, an account with only a balance and a number yields a balance row, the spacer and an
     * IBAN row.
     */
    private fun createAccountDetailItems(account: AccountDTO): List<RowItem?> {
        val amount = account.amount?.run {
            createAmountRow(
                label = getString(R.string.account_details_available_amount),
                value = this,
                isAvailableAmount = true
            )
        }
        val balance = account.balance?.run {
            createAmountRow(
                label = getString(R.string.account_details_balance),
                value = this
            )
        }
        val creditLimit = account.creditLimit?.run {
            createAmountRow(
                label = getString(R.string.account_details_credit_limit),
                value = this
            )
        }
        val accountOwner = account.ownerName?.run {
            LabelTextValue(
                label = getString(R.string.account_account_owner),
                value = this
            )
        }
        val iban = createIbanItem(
            label = getString(R.string.account_details_iban),
            formattedValue = account.number
        )
        return listOf(
            amount,
            balance,
            creditLimit,
            Space2(spacingType = SpacingType.Medium),
            accountOwner,
            iban
        ).filterNotNull()
    }

    /**
     * The screen-reader text comes from formatAmount applied to the same amountFormatted string
     * that is displayed. The currency is passed through unchanged.
     */
    private fun createAmountRow(
        label: String,
        value: AmountDTO,
        isAvailableAmount: Boolean = false
    ): LabelAmountValue {
        val formattedValue = value.amountFormatted
        val currency = value.currency
        val accessibilityValue = AccessibilityHelper.formatAmount(
            context = requireContext(),
            amount = value.amountFormatted
        ).toString()
        return createAmountItem(
            label = label,
            value = formattedValue,
            currency = currency,
            accessibilityValue = accessibilityValue,
            isAvailableAmount = isAvailableAmount
        )
    }

    /**
     * Used only on phones, where the details summary is built as a standalone view instead of
     * being added as a list model.
     */
    private fun createDetailsView(list: List<RowItem?>): SummaryView2 {
        return SummaryView2(requireContext()).apply {
            this.setProps(
                StyledItem(
                    SummaryView2.Props(
                        labelValueRows = list.filterNotNull(),
                        backgroundColor = SummaryView2.SummaryBackground.SECONDARY
                    )
                )
            )
        }
    }

    /**
     * Rebuilds the list from scratch in this order: details (tablets only), spacer, optional info
     * badge with its spacer, then either the "no transactions" section or the transaction rows
     * with an optional button, and a final spacer. The transactions are read from the view model's
     * current value.
     */
    private fun updateUI() {
        val builder = ModelListBuilder().apply {
            clearModels()
        }
        val account = args.account
        val transactions = viewModel2.accountTransactions.value?.value
        // Update app bar title
        account.displayName?.let { setToolbarTitle(it) }

        // On tablets the details scroll with the list as a model. Otherwise they are passed to
        // setContent and are not part of the adapter.
        if (DeviceUtils.isTablet(context)) {
            val sections = createAccountDetailItems(account)
            builder.addModel(
                StyledItem(
                    SummaryView2.Props(
                        labelValueRows = sections.filterNotNull(),
                        backgroundColor = SummaryView2.SummaryBackground.SECONDARY
                    )
                )
            )
        } else {
            setContent(createDetailsView(createAccountDetailItems(account)))
        }
        builder.addModel(SpacerItem())
        transactions?.run {
            getLink(getString(R.string.rel_info))?.let {
                builder.addModel(createAccountInformationItem(it))
                builder.addModel(SpacerItem())
            }
        }
        // The "no transactions" message appears only when a result exists and its list is empty.
        // When the result or its list is null, createTransactionItems returns an empty list, so
        // neither rows nor the message are shown.
        val isSingleList = transactions != null && transactions.transactions?.isEmpty() == true
        if (isSingleList) {
            builder.addModel(
                createSection(
                    listOf(
                        LabelTextValue(
                            label = getString(R.string.account_details_no_transactions_to_display)
                        )
                    )
                )
            )
        } else {
            builder.addModels(createTransactionItems(transactions))
        }
        builder.addModel(SpacerItem())

        // Replaces every model, including any pages that "show more" loaded earlier.
        transactionAdapter.replaceAll(builder.buildModels(), true)
        focusRootView()
    }

    private fun createSection(modelList: List<RowItem>): BaseItemModel {
        return LabelValueSection(
            labelValueRows = modelList
        )
    }

    /**
     * The click handler dismisses the current menu before navigating to the given direction, so
     * the menu does not stay open over the new screen.
     */
    private fun createQuickAction(link: LinkDTO, icon: Int, action: NavDirections): QuickAction {
        return QuickAction().apply {
            title = link.title
            this.icon = ContextCompat.getDrawable(requireContext(), icon)
            textColor = ContextCompat.getColor(requireContext(), R.color.quick_action_text)
            setOnClickListener {
                quickActions?.dismiss()
                navController.navigate(action)
            }
        }
    }

    /**
     * A missing reference or booking date is shown as an empty string, and the amount value and
     * currency may be null. A click navigates only when the transaction has a transaction link;
     * otherwise it does nothing. A long press opens the quick action menu anchored to the pressed
     * view.
     */
    private fun createTransactionItem(transactionDetails: AccountTransactionDTO): ListItemModel {
        val primaryText = ListItemModel.PrimaryText(
            text = transactionDetails.reference ?: ""
        )

        val additionalText =
            listOf(
                ListItemModel.AdditionalText(
                    text = transactionDetails.bookingDate ?: "",
                    value = transactionDetails.amount?.amountFormatted,
                    currency = transactionDetails.amount?.currency,
                    valueContentDescription = AccessibilityHelper.formatAmount(
                        context = requireContext(),
                        amount = transactionDetails.amount?.amountFormatted
                    ).toString()
                )
            )

        val openTransaction: (SGList2ItemLightView?, ListItemModel) -> Unit = { _: SGList2ItemLightView?, _: ListItemModel ->
            transactionDetails.getLink(getString(R.string.rel_transaction))?.let {
                navController.navigate(
                    AccountTransactionsFragmentDirections.actionToTransactionDetails(it)
                )
            }
        }

        val onShowShortcuts: (SGList2ItemLightView?, ListItemModel) -> Unit = { view: SGList2ItemLightView?, _: ListItemModel ->
            setupQuickActions(transactionDetails, view)
        }

        return ListItemModel(
            clickHandler = openTransaction,
            longClickHandler = onShowShortcuts,
            primaryText = primaryText,
            additionalTexts = additionalText,
            contentDescription = getString(R.string.accessibility_account_open_transaction_information),
            longClickContentDescription = getString(R.string.accessibility_account_show_shortcuts)
        )
    }

    /**
     * When there are no transactions the result is empty, even if a next link exists, so a button
     * never appears without rows. Example: two transactions plus a next link give two rows and one
     * button; two transactions without a next link give two rows only.
     */
    private fun createTransactionItems(transactions: AccountTransactionsDTO?): List<BaseItemModel> {
        val list = transactions?.transactions?.map {
            createTransactionItem(it)
        } ?: emptyList()
        return if (list.isNotEmpty()) {
            val label = transactions?.getLink(getString(R.string.rel_next))
            val button = if (label == null) {
                null
            } else {
                createShowMoreButton(
                    label = getString(R.string.account_details_show_more_transactions),
                    link = label
                )
            }
            list + listOfNotNull(button)
        } else {
            emptyList()
        }
    }

    /**
     * Builds a fresh two-column menu on each long press. Each action is added only when its link
     * is present, and show is called even when neither link was found.
     */
    private fun setupQuickActions(dto: AccountTransactionDTO, view: View?) {
        quickActions = QuickActionMenu(view).apply {
            columnCount = 2
        }

        val copyLink = dto.getLink(getString(R.string.rel_copy_to_payment))
        if (copyLink != null) {
            val navigationAction = AccountTransactionsFragmentDirections
                .actionToNewPayment(copyLink)
            quickActions?.addAction(
                createQuickAction(
                    copyLink,
                    R.drawable.quick_action_copy_payment,
                    navigationAction
                )
            )
        }

        val saveLink = dto.getLink(getString(R.string.rel_copy_to_template))
        if (saveLink != null) {
            val navigationAction = AccountTransactionsFragmentDirections.actionToPaymentTemplateCreate(saveLink)
            quickActions?.addAction(createQuickAction(saveLink, R.drawable.quick_action_save_basis, navigationAction))
        }
        quickActions?.show()
    }

    /**
     * Does nothing when the account has no transactions link. In that case the loading state is
     * never set and the view model is not called.
     */
    override fun loadData() {
        args.account.getLink(getString(R.string.rel_transactions))?.let { link ->
            setLoading(true)
            viewModel2.loadAccountTransactions(link)
        }
    }

    /**
     * The inflated layout is stored in rootView, which the later toolbar and recycler view lookups
     * depend on.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so delivery stops when the view is destroyed and restarts
        // with the new view.
        viewModel2.accountTransactions.observe(
            viewLifecycleOwner,
            {
                onLoadAccountTransactions(it)
            }
        )

        // Another screen can leave a message under STRING_RESULT_MESSAGE in this entry's saved
        // state. It is shown once and then set to null, so it is not shown again when the LiveData
        // is observed again. Blank or null values are ignored.
        val entry = navController.currentBackStackEntry
        val savedStateHandle = entry?.savedStateHandle
        val liveData = savedStateHandle?.getLiveData<String>("STRING_RESULT_MESSAGE")
        liveData?.observe(
            viewLifecycleOwner,
            { s: String? ->
                if (!s.isNullOrBlank()) {
                    UiUtils.showMessage(requireActivity(), s)
                    savedStateHandle?.set<String>("STRING_RESULT_MESSAGE", null)
                }
            }
        )

        // The recycler view gets a linear layout, the shared adapter and a divider decoration.
        // setHasFixedSize tells it that its own size does not change when the content changes.
        val recyclerView: RecyclerView? = rootView?.findViewById(R.id.recycler_view)
        recyclerView?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this.context)
            adapter = transactionAdapter
            addItemDecoration(ListDividerDecoration(this.context))
        }
    }

    /**
     * The same observer instance is returned on every call.
     */
    override fun getNavObserver(): Observer<NavController> {
        return activeControllerObserver
    }
}
