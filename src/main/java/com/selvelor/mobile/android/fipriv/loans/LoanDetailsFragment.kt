/*
 * Shows one loan's details: the loan held by the activity-scoped LoansViewModel becomes a summary
 * header plus a scrolling list. Each time the loans LiveData emits, showLoan rebuilds everything:
 * the summary rows go into a SummaryView2 set as content, then a spacer, an optional warning
 * section and one captioned section per info group are queued in the ModelListBuilder and handed
 * to ListController. createItem maps each LabelValueDTO type to a row, and both the summary and
 * the info groups use it. A screen-view analytics event is sent when the navigation observer fires
 * while this fragment is the current destination.
 */
package com.selvelor.mobile.android.fipriv.loans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.ListController
import app.utils.ModelListBuilder
import app.common.DeviceUtils
import app.items.BaseItemModel
import app.items.ColoredItem
import app.items.LabelValueSection
import app.items.SpacerItem
import app.items.StyledItem as SummaryModel
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.rows.RowItem
import app.rows.SeparatorRow as Separator
import app.rows.Space2
import app.rows.SpacingType
import app.styleguide.view.SGSummary2View as SummaryView2
import app.loans.LoansViewModel

import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.android.resources.domain.LabelValueDTO.ValueType
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.loans.domain.LoanDTO
import com.selvelor.mobile.android.fipriv.loans.domain.LoanDetailsInfoGroupsDTO

import androidx.navigation.NavController as ActiveController

import app.divider.DividerDecoration as ItemDividerDecoration

import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import se.selvelor.android.styleguide.lib.view.atoms.SpecialText

class LoanDetailsFragment : BaseToolbarFragment() {

    /**
     * Set in onViewCreated; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var loansViewModel: LoansViewModel
    /**
     * Reused across every showLoan call, so each rebuild must clear it first.
     */
    private lateinit var itemBuilder: ModelListBuilder

    private val listController = ListController()

    /**
     * The guard keeps the analytics event from being sent while another destination is showing.
     */
    private val activeControllerObserver: Observer<ActiveController> = Observer {
        if (isOnCurrentDestination()) {
            SHBAnalyticsTracker.sendScreenWithTitle(
                screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_LOANS_LOAN_DETAIL
            )
        }
    }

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
        // The ViewModel is scoped to the activity, so this fragment reads the same loan data that
        // other fragments of that activity hold.
        loansViewModel = ViewModelProviders.of(requireActivity()).get(LoansViewModel::class.java)
        // LiveData delivers values only once the view lifecycle is started, which is after this
        // method returns, so itemBuilder below is already set when showLoan first runs.
        loansViewModel.loans.observe(viewLifecycleOwner, Observer {
            showLoan(it)
        })

        itemBuilder = ModelListBuilder()

        rootView.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = listController
            addItemDecoration(ItemDividerDecoration(context))
        }
    }

    /**
     * A null loan still clears the builder and pushes an empty list, which blanks the screen
     * without changing the toolbar title or the summary content.
     */
    private fun showLoan(loanDTO: LoanDTO?) {
        itemBuilder.clearModels()
        loanDTO?.let {
            setToolbarTitle(loanDTO.loanName)
            // Only the first summary row is marked important; for rows [AMOUNT, STRING], the
            // amount gets isPrimaryValue = true. Rows that createItem maps to null are dropped.
            val items =
                loanDTO.loanDetails?.summary?.mapIndexedNotNull { index, labelValueDTO ->
                    createItem(labelValueDTO, index == 0)
                }.orEmpty()
            val summary = createSummaryView(items)
            setContent(summary)

            itemBuilder.addModel(SpacerItem())

            // Only the first warning is shown, as a badged label above its value, followed by its
            // own spacer.
            loanDTO.loanDetails?.warningList?.firstOrNull()?.apply {
                itemBuilder.addModel(
                    createSection(
                        listOf(
                            SpecialText(
                                text = label,
                                badge = SGASpecialTextView.BadgeType.WARNING
                            ),
                            LabelTextValue(value = value)
                        )
                    )
                )
                itemBuilder.addModel(SpacerItem())
            }

            // A group with no renderable items yields null and adds nothing, not even its heading.
            loanDTO.loanDetails?.loanDetailsInfoGroups?.forEach { group ->
                createInfoGroupItems(group)
                    ?.also { list -> itemBuilder.addItemsWithDividers(list) }

            }
        }

        listController.setItems(itemBuilder.buildModels(), true)
        focusRootView()
    }

    private fun createSummaryView(items: List<RowItem>): SummaryView2 {
        return SummaryView2(requireContext()).apply {
            setProps(
                SummaryModel(
                    SummaryView2.Props(
                        backgroundColor = SummaryView2.SummaryBackground.SECONDARY,
                        labelValueRows = items
                    )
                )
            )
        }
    }

    /**
     * Returns null when amountDTO is null; the content description is built from the whole
     * AmountDTO.
     */
    private fun createAmountItem(title: String?, amountDTO: AmountDTO?, isImportant: Boolean) = amountDTO?.run {
        LabelAmountValue(
            label = title,
            currency = currency,
            value = amountFormatted,
            isPrimaryValue = isImportant,
            valueContentDescription = DeviceUtils.contentDescription(context, this).toString()
        )
    }

    /**
     * A null type or any type not listed falls to else and yields null, so callers drop that row.
     */
    private fun createItem(labelValueDTO: LabelValueDTO, isImportant: Boolean): RowItem? = when (labelValueDTO.type) {
        ValueType.AMOUNT -> createAmountItem(labelValueDTO.label, labelValueDTO.amountDTO, isImportant)
        ValueType.STRING -> LabelTextValue(label = labelValueDTO.label, value = labelValueDTO.value)
        ValueType.SPACE_SMALL -> Space2(spacingType = SpacingType.Small)
        ValueType.SPACE_MEDIUM -> Space2(spacingType = SpacingType.Medium)
        ValueType.SEPARATOR -> Separator()
        ValueType.SPECIAL_TEXT -> SpecialText(text = labelValueDTO.label)
        ValueType.SPECIAL_TEXT_WITH_BADGE -> SpecialText(
            text = labelValueDTO.label,
            badge = SGASpecialTextView.BadgeType.WARNING,
            textContentDescription = labelValueDTO.value
        )
        else -> null
    }

    /**
     * Returns null when items is null or none map to a row; otherwise it returns two models: a
     * caption with the heading and one section holding all rows.
     */
    private fun createInfoGroupItems(infoGroup: LoanDetailsInfoGroupsDTO): List<BaseItemModel>? {
        return infoGroup.items
            ?.mapNotNull { labelValueDTO -> createItem(labelValueDTO, false) }
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                listOf<BaseItemModel>(ColoredItem(caption = infoGroup.heading), createSection(it))
            }
    }

    private fun createSection(items: List<RowItem>) = LabelValueSection(items)

    override fun loadData() {
    }

    override fun getNavObserver(): Observer<ActiveController>? {
        return activeControllerObserver
    }
}
