/*
 * Shows one card's details and its transactions for the card passed in as a navigation argument.
 * loadData asks the view model for the details behind the card's details link. The transactions
 * LiveData observed in onViewCreated then drives showDetails. showDetails hands a summary of the
 * label/value rows to setContent and fills the list adapter with a spacer plus one row per
 * transaction, or a single no-transactions section. The isTracked flag, shared by the navigation
 * observer, onResume and onStop, lets onResume skip the load and screen event when the observer
 * has already done them since the last onStop.
 */
package com.selvelor.mobile.android.fipriv.cards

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
import cards.CardDetailsFragmentArgs
import cards.CardDetailsViewModel
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.cards.domain.CardDetailsDTO
import com.selvelor.mobile.android.fipriv.cards.domain.TransactionDTO
import app.divider.DividerDecoration as ListDividerDecoration
import app.viewmodel.LabelValueItemFactory
import app.items.BaseItemModel
import app.items.LabelValueSection
import app.items.ListItemModel
import app.items.SpacerItem
import app.items.StyledItem
import kotlin.collections.listOf
import kotlin.collections.listOf as singleItemList
import app.rows.LabelTextValue
import app.rows.RowItem
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import app.utils.AccessibilityHelper
import app.utils.ModelListBuilder
import app.styleguide.view.SGSummary2View as SummaryView2

class CardDetailsFragment : BaseToolbarFragment() {

    private val viewModel: CardDetailsViewModel by viewModels()

    // Set once the screen has been loaded and tracked; cleared again in onStop.
    private var isTracked = false
    private val args: CardDetailsFragmentArgs by navArgs()

    /**
     * Runs when the NavController changes and acts only while this fragment is the current
     * destination; it marks the visit as handled before loading, so a later onResume in the same
     * visible period does not load again.
     */
    private val controllerObserver = Observer<NavController> {
        if (isOnCurrentDestination()) {
            isTracked = true
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_CARDS_CARD_DETAILS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitle = args.card.name
        adapter = ListController()
        with(view.findViewById<RecyclerView>(R.id.recycler_view)) {
            adapter = this@CardDetailsFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ListDividerDecoration(context))
        }
        // Every emission ends the loading state, even one that carries no value; in that case
        // showDetails is simply skipped.
        viewModel.transactions.observe(viewLifecycleOwner, Observer {
            it?.value?.run { showDetails(this) }
            setLoading(false)
        })
    }

    override fun onResume() {
        super.onResume()
        // Loads and reports the screen on resume unless the navigation observer already did so
        // since the last onStop; the observer sets isTracked, but this path does not.
        if (isOnCurrentDestination() && !isTracked) {
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_CARDS_CARD_DETAILS)
        }
    }

    override fun onStop() {
        super.onStop()
        // Resetting here means the next start loads the details and reports the screen again.
        isTracked = false
    }

    private fun showDetails(details: CardDetailsDTO) {
        val itemBuilder = ModelListBuilder()
        itemBuilder.clearModels()
        // The summary goes to setContent rather than into the adapter: details.items are first
        // turned into RowItems, which are then wrapped in a SummaryView2.
        setContent(itemListBuilder(itemListBuilder(details)))
        itemBuilder.addModel(SpacerItem())
        // A null and an empty transaction list are treated alike, both giving a single section
        // that holds the no-transactions label.
        if (details.transactions != null && details.transactions.isNotEmpty()) {
            details.transactions.forEach { t -> itemBuilder.addModel(itemListBuilder(t)) }
        } else {
            itemBuilder.addModel(createSection(listOf(
                LabelTextValue(getString(R.string.account_details_no_transactions_to_display)))))
        }
        adapter?.submitModels(itemBuilder.buildModels(), true)
        showContent()
    }

    override fun loadData() {
        // Without a details link nothing is requested and the loading state is left unchanged.
        args.card.getLink(getString(R.string.rel_card_details))?.let {
            setLoading(true)
            viewModel.getDetails(it)
        }
    }

    override fun getNavObserver(): Observer<NavController> = controllerObserver

    /**
     * Items that the factory maps to null are dropped, and a null items list gives an empty list.
     */
    private fun itemListBuilder(dto: CardDetailsDTO): List<RowItem> =
        dto.items?.mapNotNull { LabelValueItemFactory.createLabelValueItem(it) } ?: emptyList()

    /**
     * A missing date becomes an empty string, while a missing amount is passed on as null for both
     * the shown value and its spoken form.
     */
    private fun itemListBuilder(dto: TransactionDTO) = ListItemModel(
        primaryText = ListItemModel.PrimaryText(dto.description),
        additionalTexts = singleItemList(ListItemModel.AdditionalText(
            dto.date ?: "",
            dto.amount?.amountFormatted,
            valueContentDescription = AccessibilityHelper.formatAmount(requireContext(), dto.amount?.amountFormatted))))

    /**
     * Builds an actual view rather than a list model, so it needs a Context; requireContext throws
     * if the fragment is not attached.
     */
    private fun itemListBuilder(list: List<RowItem>): SummaryView2 {
        return SummaryView2(requireContext()).apply {
            setProps(StyledItem(
                props = SummaryView2.Props(
                    backgroundColor = SummaryView2.SummaryBackground.SECONDARY,
                    labelValueRows = list)))
        }
    }

    private fun createSection(rows: List<RowItem>): BaseItemModel {
        return LabelValueSection(labelValueRows = rows)
    }
}
