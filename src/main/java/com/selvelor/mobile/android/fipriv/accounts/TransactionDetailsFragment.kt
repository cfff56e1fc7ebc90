/*
 * Shows one transaction as a list of label/value rows, with an optional card of buttons that copy
 * it into a new payment or a payment template. Loading starts when the navigation observer fires
 * while this fragment is on the current destination: it sends a screen-view event and calls
 * loadData, which asks the view model to load from the link in the navigation arguments. Results
 * come back through the view model's labelValues LiveData, observed in onViewCreated, and
 * handleDetailsResult turns them into an error or a rebuilt list. A message left under
 * STRING_RESULT_MESSAGE in the back-stack saved state is shown once and then cleared.
 */
package com.selvelor.mobile.android.fipriv.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import decorations.Decorations
import app.spacing.SpacingDecoration as SpacingItemDecoration
import app.items.CardListItem
import app.items.LabelValueSection
import app.items.SpacerItem
import app.rest.error.Result
import ui.UiUtils as MessageUtils
import app.utils.ModelListBuilder
import app.viewmodel.LabelValueItemFactory
import app.viewmodel.LabelValueListSecondaryViewModel
import viewmodel.TransactionDetailsArgs
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.LabelValueListDTO
import com.selvelor.mobile.android.fipriv.R
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import view.model.PrimaryButton
import view.model.SecondaryButton

class TransactionDetailsFragment : BaseToolbarFragment() {

    /**
     * Holds the link that loadData passes to the view model.
     */
    private val args by navArgs<TransactionDetailsArgs>()
    private val viewModel by viewModels<LabelValueListSecondaryViewModel>()
    /**
     * Adapter for the recycler view; updateUI replaces all of its items on each successful load.
     */
    private val listController = ListController()

    /**
     *  NavController observer to manage transaction details screen appearance
     */
    private val navObserver = object : Observer<NavController> {
        // Runs on every NavController emission, but the destination check gates both the analytics
        // event and the reload, so only emissions that pass it refetch the data.
        override fun onChanged(activeController: NavController) {
            if (isOnCurrentDestination()) {
                SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_ACCOUNT_ACCOUNT_DETAILS_TRANSACTION_DETAILS)
                loadData()
            }
        }
    }

    override fun getNavObserver(): Observer<NavController> = navObserver


    /**
     * Returns a card holding both buttons when at least one of the two links exists, and null when
     * neither does, so updateUI leaves the card out.
     */
    private fun createLinkSection(): CardListItem? {
        val details = viewModel.labelValues.value?.value
        // Links are found by rel strings taken from resources, so the rel values live in the
        // string resources, not in this class.
        val singlePaymentLink = details?.getLink(getString(R.string.rel_copy_to_payment))
        val recurringPaymentLink = details?.getLink(getString(R.string.rel_copy_to_template))
        return if (singlePaymentLink != null || recurringPaymentLink != null) {
            val cardSectionButtonsArray =
                listOf(
                    PrimaryButton(
                        singlePaymentLink?.title,
                        onClick = { _, _ ->
                            val action =
                                TransactionDetailsDirections.toNewPaymentFragment(singlePaymentLink)
                            navController.navigate(action)
                        },
                        contentDescription = getString(R.string.accessibility_account_copy_to_new_payment)
                    ),
                    SecondaryButton(
                        recurringPaymentLink?.title,
                        onClick = { _, _ ->
                            val action =
                                TransactionDetailsDirections.toPaymentTemplateCreateFragment(
                                    recurringPaymentLink
                                )
                            navController.navigate(action)
                        },
                        contentDescription = getString(R.string.accessibility_account_save_new_template)
                    )
                )
            CardListItem(cards = cardSectionButtonsArray)
        } else {
            null
        }
    }

    private fun createTransactionItems(): LabelValueSection? {
        // Each item is converted by the factory and any it maps to null is dropped. A missing DTO
        // or items list yields null and no section, while an empty list yields an empty section.
        return viewModel.labelValues.value?.value?.items?.mapNotNull { labelValueItem ->
            LabelValueItemFactory.createLabelValueItem(labelValueItem)
        }?.let { entrySpecs ->
            LabelValueSection(entrySpecs)
                .apply {
                    // Removes whatever traits the section starts with, so its only decoration is a
                    // divider.
                    decorationTraits.clear()
                    decorationTraits.add(Decorations.dividerTrait())
                }
        }
    }

    private fun handleDetailsResult(result: Result<LabelValueListDTO>?) {
        setLoading(false)
        // A null result and a result with a null value both go to the error branch. The error is
        // taken from exceptionOrNull when a result exists.
        when (result?.value) {
            null -> showError(
                title = getString(R.string.transaction_details_title),
                error = result?.exceptionOrNull()
            )

            else -> updateUI()
        }
    }

    /**
     * Builds the list in the order spacer, rows, button card, spacer. The rows and the card read
     * the view model's current value, not the result passed to handleDetailsResult.
     */
    private fun updateUI() {
        val builder = ModelListBuilder()
        //fieldspacing start
        builder.addModel(SpacerItem())

        createTransactionItems()?.let { transactionItems ->
            builder.addModel(transactionItems)
        }
        // card view med knapper
        createLinkSection()?.let { linkSection ->
            builder.addModel(linkSection)
        }
        //fieldspacing slutt
        builder.addModel(SpacerItem())

        listController.setItems(builder.buildModels(), true)
        focusRootView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Kept in rootView because onViewCreated looks up the recycler view through it.
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so the observer stops when the view is destroyed. Null
        // emissions are skipped.
        viewModel.labelValues.observe(viewLifecycleOwner) { listResult ->
            listResult?.let {
                handleDetailsResult(listResult)
            }
        }

        // The current entry's saved state is where a screen reached from here can leave a result
        // message.
        val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle
        savedStateHandle?.getLiveData<String>(
            key = "STRING_RESULT_MESSAGE"
        )?.observe(viewLifecycleOwner) { msg ->
            msg?.let {
                MessageUtils.showMessage(requireActivity(), it)
                // Setting the key to null stops the message from showing again, and the null value
                // this emits is skipped by the let.
                savedStateHandle?.set<String>("STRING_RESULT_MESSAGE", null)
            }
        }

        rootView.findViewById<RecyclerView?>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = listController
            addItemDecoration(SpacingItemDecoration(context))
        }
        setToolbarTitle(getString(R.string.transaction_details_title))
    }

    override fun loadData() {
        setLoading(true)
        // The loading indicator started here is turned off in handleDetailsResult.
        viewModel.loadLabelValues(args.link)
    }

}
