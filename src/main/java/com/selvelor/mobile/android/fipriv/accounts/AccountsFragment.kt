/*
 * Shows the signed-in user's accounts as a list and lets each one open its transactions or a
 * quick-action menu for transfer, pay and copy. A load starts from the navigation observer, or
 * from onResume if the observer has not already run since the last stop. loadData calls the
 * activity-scoped view model, and its accountGroups LiveData delivers the result to
 * onAccountGroupOrError. From there, showAccountGroup rebuilds the item models and hands them to
 * the adapter. The screenTracked flag is shared by the observer, onResume and onStop, so the
 * screen is tracked and loaded once for each start of the fragment.
 */
package com.selvelor.mobile.android.fipriv.accounts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountDTO
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountGroupDTO
import app.divider.DividerDecoration
import app.items.BaseItemModel
import app.items.KeyValueItem
import app.items.ListItemModel
import app.items.SpacerItem
import app.adapter.ListController
import lists.itemListOf
import view.model.SpecialTextModel
import androidx.navigation.NavController as NavigationController
import app.payment.AccountHolder
import quickaction.QuickAction
import quickaction.QuickActionMenu
import app.rest.error.Result
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import toast.ToastHelper
import app.accountlist.SelectedAccountHolder
import app.utils.AccessibilityHelper
import app.utils.ModelListBuilder
import accounts.AccountGroupsViewModel as AccountGroupViewModel
import app.viewmodel.LabelValueItemFactory

class AccountsFragment : BaseToolbarFragment() {

    /**
     * Assigned in onViewCreated, and loadData reads it, so any load that runs before onViewCreated
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var accountsViewModel: AccountGroupViewModel
    /**
     * Reused for every result, because showAccountGroup clears it before adding the new models.
     */
    private lateinit var itemBuilder: ModelListBuilder
    /**
     * Holds only the most recently opened menu, so onStop and the copy action can dismiss it; each
     * showQuickActions call replaces it.
     */
    private var quickActionMenu: QuickActionMenu? = null
    /**
     * True between a navigation-triggered load and the next onStop, so onResume does not track and
     * load a second time.
     */
    private var screenTracked = false
    /**
     * Created in init, so the adapter exists before any view; onViewCreated attaches it to the
     * RecyclerView.
     */
    init { adapter = AccountsAdapter() }

    // Tracks the screen and reloads the accounts once this fragment is the current destination
    private val navObserver = Observer<NavigationController> { activeController ->
        if (isOnCurrentDestination()) {
            // Set here so that an onResume coming after this callback skips its own tracking and
            // load.
            screenTracked = true
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_ACCOUNT)
            loadData()
        }
    }

    override fun getNavObserver(): Observer<NavigationController> = navObserver

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the same view model instance outlives this fragment's view.
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, which
        // prevents duplicate observers after the view is recreated.
        accountsViewModel = ViewModelProviders.of(requireActivity()).get(AccountGroupViewModel::class.java)
        accountsViewModel.accountGroups.observe(viewLifecycleOwner,
            Observer<Result<AccountGroupDTO?>?> { result ->
                onAccountGroupOrError(result)
            })

        setToolbarTitle(getText(R.string.menu_accounts))
        itemBuilder = ModelListBuilder()
        val mLayoutManager = LinearLayoutManager(context)
        rootView?.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = mLayoutManager
            adapter = this@AccountsFragment.adapter
            val decoration = DividerDecoration(context)
            addItemDecoration(decoration)
        }
    }

    class AccountsAdapter: ListController()

    override fun onResume() {
        super.onResume()
        /**
         * Covers returning to the screen when the navigation observer has not fired since the last
         * onStop.
         */
        if (isOnCurrentDestination() && !screenTracked) {
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_ACCOUNT)
            loadData()
        }
    }

    override fun onStop() {
        super.onStop()
        // The menu is anchored to a list row, so it is closed before the fragment stops being
        // visible.
        quickActionMenu?.dismiss()
        // Reset so the next start tracks the screen and reloads again.
        screenTracked = false
    }

    private fun buildAccountItem(accountDTO: AccountDTO): KeyValueItem {
        val accountNameAndNumber = KeyValueItem.Key(accountDTO.displayName.orEmpty())
        val specialText =
            SpecialTextModel(accountDTO.number.orEmpty(), textContentDescription = AccessibilityHelper.formatForSpeech(accountDTO.number.orEmpty()))
        // listOfNotNull drops a null amount item, so an account without a balance row gets an
        // empty list.
        val accountBalanceList = listOfNotNull(LabelValueItemFactory.createAmountItem(
            getString(R.string.account_details_available_amount),
            accountDTO.amount,
            context = requireContext()
        ))

        return KeyValueItem(
            key = accountNameAndNumber,
            action = specialText,
            labelValueRows = accountBalanceList,
            onClick = { _, _ ->
                val directions =
                        AccountsFragmentDirections.actionToAccountTransactions(accountDTO)
                navController.navigate(directions)
            },
            onBind = { imageView, _ ->
                showQuickActions(accountDTO, imageView)
            },
            onClickLabel = getString(R.string.accessibility_account_open_details),
            onBindLabel = getString(R.string.accessibility_account_show_shortcuts)
        )
    }

    private fun buildCopyAction(accountDTO: AccountDTO): QuickAction {
        val payButton = QuickAction()
        return payButton.apply {
            setTitle(getString(R.string.account_copy))
            setIcon(ContextCompat.getDrawable(requireContext(),R.drawable.quick_action_copy))
            setTextColor(requireContext().getColor(R.color.quick_action_text))
            setOnClickListener { _ ->
                quickActionMenu?.dismiss()
                val clipboard =
                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText("label", accountDTO.number)
                // The safe cast leaves clipboard null if the service is not a ClipboardManager,
                // and in that case setPrimaryClip is skipped.
                clipboard?.setPrimaryClip(clip)
                ToastHelper.showToast(requireActivity(), R.string.account_text_copied)
            }
        }
    }

    private fun buildTransferAction(accountDTO: AccountDTO): QuickAction {
        val transferButton = QuickAction()
        return transferButton.apply {
            setTitle(getString(R.string.account_transfer))
            // Comparing with true treats a null permission as denied; the denied button gets grey
            // styling and no click listener.
            if (accountDTO.withdrawalPermission == true) {
                setIcon(ContextCompat.getDrawable(requireContext(),R.drawable.quick_action_transfer))
                setTextColor(requireContext().getColor(R.color.quick_action_text))
                setOnClickListener {
                    // The account is stored in SelectedAccountHolder before navigating, and the
                    // number goes as the argument, with null turned into an empty string.
                    SelectedAccountHolder.setSelectedAccount(accountDTO)
                    val directions = AccountsFragmentDirections.actionToTransfer(accountDTO.number.orEmpty())
                    navController.navigate(directions)
                }
            } else {
                setIcon(ContextCompat.getDrawable(requireContext(),R.drawable.quick_action_disabled_transfer))
                setTextColor(requireContext().getColor(R.color.quick_action_disabled_text_grey))
            }
        }
    }

    private fun buildPayAction(accountDTO: AccountDTO): QuickAction {
        val payButton = QuickAction()
        return payButton.apply {
            setTitle(getString( R.string.account_pay))
            if (accountDTO.paymentPermission == true) {
                setIcon(ContextCompat.getDrawable(requireContext(),R.drawable.quick_action_pay))
                setTextColor(requireContext().getColor(R.color.quick_action_text))
                setOnClickListener {
                    // Unlike transfer, the pay flow gets the account only through AccountHolder,
                    // because this navigation action passes no arguments.
                    AccountHolder.account = accountDTO
                    navController.navigate(R.id.action_accountsFragment_to_newPaymentFragment)
                }
            } else {
                setIcon(ContextCompat.getDrawable(requireContext(),R.drawable.quick_action_disabled_pay))
                setTextColor(requireContext().getColor(R.color.quick_action_disabled_text_grey))
            }
        }
    }

    private fun showQuickActions(accountDTO: AccountDTO, listItem: View) {
        quickActionMenu = QuickActionMenu(listItem)
        quickActionMenu?.setColumnCount(2)
        // Actions are added in order transfer, pay, copy, laid out in two columns.
        quickActionMenu?.addAction(buildTransferAction(accountDTO))
        quickActionMenu?.addAction(buildPayAction(accountDTO))
        quickActionMenu?.addAction(buildCopyAction(accountDTO))
        quickActionMenu?.show()
    }

    private fun onAccountGroupOrError(result: Result<AccountGroupDTO?>?) {
        // Three cases: a non-null value is shown; a null result calls showError with a null
        // exception; a result without a value calls showError with its exceptionOrNull. The let
        // block returns Unit, which is not null, so the elvis branch runs only when getOrNull
        // gives null.
        result?.getOrNull()?.let { accountGroupDTO ->
            showAccountGroup(accountGroupDTO)
        } ?: showError(getString( R.string.menu_accounts), result?.exceptionOrNull())
    }

    private fun showAccountGroup(accountGroupDTO: AccountGroupDTO?) {
        // Loading is cleared before branching, so it is turned off for both content and error.
        setLoading(false)
        accountGroupDTO?.apply {
            itemBuilder.clearModels()
            // The spacer is always the first model, ahead of the accounts or the empty message.
            itemBuilder.addModel(SpacerItem())
            val accountList = accounts
            // A null or empty accounts list gives just the spacer plus one "no accounts" message
            // row.
            if (!accountList.isNullOrEmpty()) {
                accountList.forEach { account ->
                    itemBuilder.addModel(buildAccountItem(account))
                }
            } else {
                itemBuilder.addModel(buildEmptyMessage(getString( R.string.account_no_accounts_to_display)))

            }
            adapter?.setItems(itemBuilder.buildModels(), true)
        } ?: showError(getString( R.string.menu_accounts), null)
        // Runs after both the list and the error path.
        focusRootView()
    }

    override fun loadData() {
        // The load is requested only when the activity is a BaseActionBarActivity, which is then
        // passed to the view model.
        setLoading(true)
        (requireActivity() as? BaseActionBarActivity)?.apply {
            accountsViewModel.loadAccountGroups(this)
        }
    }

    private fun buildEmptyMessage(message: String): BaseItemModel {
        // The empty state is a plain list item whose only content is the message, given as a
        // single additional text.
        return ListItemModel(
            additionalTexts = itemListOf(
                ListItemModel.AdditionalText(
                    message
                )
            )
        )
    }
}
