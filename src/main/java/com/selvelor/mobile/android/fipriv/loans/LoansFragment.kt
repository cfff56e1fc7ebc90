/*
 * Shows the user's loans. onViewCreated gets the activity-scoped LoansViewModel, observes its
 * loanContext, sets listController as the RecyclerView adapter and then calls loadData, which
 * turns loading on and asks the view model to fetch. Each result reaches handleLoanContextResult,
 * which turns loading off and either shows an error or hands the context to bindLoanContext. That
 * method rebuilds the item list from scratch: an empty-state section and an optional external link
 * when there are no loans, otherwise a summary view set as content plus one clickable row per
 * loan. While the fragment is resumed, the nav observer sends a screen event and reloads.
 */
package com.selvelor.mobile.android.fipriv.loans

import app.adapter.ListController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.loans.domain.LoanContextDTO
import com.selvelor.mobile.android.fipriv.loans.domain.LoanDTO
import com.selvelor.mobile.android.fipriv.noitem.domain.ContentNoItemDTO
import app.utils.AccessibilityHelper
import progressdialog.UIManager.showLinkPrompt as showLinkDialogDefault
import androidx.navigation.NavController
import app.items.ClickableItem
import app.items.HeadingSection
import app.items.KeyValueItem
import app.items.SpacerItem
import app.items.StyledItem
import view.model.SpecialTextModel
import app.divider.DividerDecoration as DividerItemDecoration
import app.rest.error.Result
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.rows.RowItem
import app.rows.SeparatorRow as Separator
import app.rows.Space2
import app.rows.SpacingType
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import se.selvelor.android.styleguide.lib.view.atoms.SpecialText
import app.utils.ModelListBuilder
import app.loans.LoansViewModel
import app.styleguide.view.SGSummary2View as SummaryView2

class LoansFragment : BaseToolbarFragment() {

    /**
     * Adapter for the recycler view; bindLoanContext replaces all of its items on every result.
     */
    private val listController: ListController = ListController()

    /**
     * Sends the screen event and reloads the data while this fragment is active.
     */
    private val controllerObserver = Observer<NavController> {

        // Only react while this fragment is active.
        if (this.isResumed) {

            // Send analytics event for the Loans screen
            SHBAnalyticsTracker.sendScreenWithTitle(
                screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_LOANS
            )

            loadData()
        }
    }

    override fun getNavObserver(): Observer<NavController> =
        controllerObserver

    /**
     * Assigned in onViewCreated and must be set before bindLoanContext runs.
     */
    private lateinit var itemBuilder: ModelListBuilder

    /**
     * Taken from the activity's ViewModel store, so the same instance is shared with other
     * fragments of that activity; it holds both the loaded context and the loan chosen for
     * details.
     */
    private lateinit var loansViewModel: LoansViewModel

    /**
     * Returns null when dto is null, so callers that use mapNotNull or listOfNotNull drop the row
     * instead of showing an empty amount. The content description comes from the formatted amount
     * and currency together, not from the visible text alone.
     */
    private fun createAmountItem(label: String?, dto: AmountDTO?, focusable: Boolean): LabelAmountValue? {
        return dto?.let { amount ->
            LabelAmountValue(
                label = label,
                currency = amount.currency,
                value = amount.amountFormatted,
                isFocusable = focusable,
                valueContentDescription = AccessibilityHelper.formatAmount(
                    context,
                    amount.amountFormatted,
                    amount.currency
                )
            )
        }
    }
    /**
     * A null title gives an empty key; the click passes the title, a fixed prompt text and href to
     * the link prompt.
     */
    private fun createLinkItem(link: LinkDTO) =
        ClickableItem(
            key = link.title ?: "",
            onItemClicked = { _, _ ->
                showLinkDialogDefault(
                    requireActivity(),
                    link.title,
                    getString(R.string.open_link_in_browser),
                    link.href
                )
            }
        )

    /**
     * Value types not listed here yield null, and createLoanItem drops them through mapNotNull.
     * SPECIAL_TEXT shows the label, not the value.
     */
    private fun createSummaryItem(dto: LabelValueDTO): RowItem? = when (dto.type) {
        LabelValueDTO.ValueType.AMOUNT -> createAmountItem(dto.label, dto.amountDTO, false)
        LabelValueDTO.ValueType.STRING -> LabelTextValue(
            label = dto.label,
            value = dto.value
        )
        LabelValueDTO.ValueType.SPACE_SMALL -> Space2(spacingType = SpacingType.Small)
        LabelValueDTO.ValueType.SPACE_MEDIUM -> Space2(spacingType = SpacingType.Medium)
        LabelValueDTO.ValueType.SEPARATOR -> Separator()
        LabelValueDTO.ValueType.SPECIAL_TEXT -> SpecialText(dto.label)
        else -> null
    }

    /**
     * Shows only the first entry of specialTextList, as a warning badge. A missing loanDetails or
     * summary gives a row with no label-value lines. On click, the loan is stored in the shared
     * view model before navigating to the details screen.
     */
    private fun createLoanItem(loan: LoanDTO) =
        KeyValueItem(
            key = KeyValueItem.Key(
                loan.loanName ?: ""
            ),
            labelValueRows = loan.loanDetails?.summary?.mapNotNull { item -> createSummaryItem(item) } ?: emptyList(),
            action = loan.specialTextList?.firstOrNull()?.let { SpecialTextModel(it, SGASpecialTextView.BadgeType.WARNING) },
            onClickLabel = getString(R.string.accessibility_loan_open_details),
            onClick = { view, key ->
                loansViewModel.loans.value = loan
                navController.navigate(R.id.action_loansFragment_to_loanDetailsFragment)
            }
        )

    /**
     * Builds one flat list in a fixed order: the labelled first debt total, the remaining debt
     * amounts without a label, the labelled first payment total, the remaining payments without a
     * label, then the first special text as a warning. For example, three debt amounts, one
     * payment amount and no special texts give 1 + 2 + 1 = 4 rows. A null list makes drop(1)
     * return null, and the outer listOfNotNull removes it before flatten.
     */
    private fun createSummaryItems(dto: LoanContextDTO) = listOfNotNull(
        listOfNotNull(
            createAmountItem(
                getString(R.string.loans_summary_outstanding_debt_total),
                dto.totalLoanAmountList?.firstOrNull(),
                true
            )
        ),
        dto.totalLoanAmountList?.drop(1)?.mapNotNull { amount ->
            createAmountItem(null, amount, false)
        },
        listOfNotNull(
            createAmountItem(
                getString(R.string.loans_summary_outstanding_payment_total),
                dto.totalLoanPaymentsAmountList?.firstOrNull(),
                false
            )
        ),
        dto.totalLoanPaymentsAmountList?.drop(1)?.mapNotNull { amount ->
            createAmountItem(null, amount, false)
        },
        listOfNotNull(
            dto.specialTextList?.firstOrNull()
                ?.let {
                    SpecialText(it, SGASpecialTextView.BadgeType.WARNING)
                }
        )
    ).flatten()

    /**
     * The first paragraph always exists, with an empty heading when dto or its heading is null,
     * and one text paragraph follows for each row. A null dto gives only the image and that empty
     * heading.
     */
    private fun createNoItemContent(dto: ContentNoItemDTO?) = HeadingSection(
        image = HeadingSection.Image(R.drawable.no_loan),
        paragraphs = listOf(
            HeadingSection.Paragraph(
                heading = dto?.heading ?: "",
            )
        ) +
            (
                dto?.rows?.map { item ->
                    HeadingSection.Paragraph(
                        text = item.text?.text
                    )
                }
                    ?: emptyList()
                )

    )

    /**
     * Creates a new view on every call, with the secondary background and the given rows.
     */
    private fun createSummaryView(list: List<RowItem>): SummaryView2 =
        SummaryView2(requireContext()).apply {
            setProps(
                StyledItem(
                    props = SummaryView2.Props(
                        backgroundColor = SummaryView2.SummaryBackground.SECONDARY,
                        labelValueRows = list
                    )
                )
            )
        }

    private fun bindLoanContext(dto: LoanContextDTO) {
        val builder = itemBuilder
        // Cleared first so that repeated results replace the list instead of adding to it.
        builder.clearModels()
        // A null loan list and an empty one both take the empty-state path.
        if (dto.loans.isNullOrEmpty()) {
            builder.addModel(
                createNoItemContent(dto.contentNoLoans)
            )
            dto.getLink(getString(R.string.rel_external))?.let { link ->
                builder.addModel(createLinkItem(link))
            }
        } else {
            // The summary view is set only when loans exist, and the spacer keeps it apart from
            // the first loan row.
            setContent(createSummaryView(createSummaryItems(dto)))
            builder.addModel(SpacerItem())
            dto.loans?.forEach { loan: LoanDTO ->
                builder.addModel(createLoanItem(loan))
            }
        }
        // Only the models built since clearModels go to the adapter.
        listController.setItems(builder.buildModels(), true)
        focusRootView()
    }

    private fun handleLoanContextResult(result: Result<LoanContextDTO>?) {
        // Loading is turned off for every result, success or not.
        setLoading(false)

        val dto: LoanContextDTO? = result?.value

        if (dto != null) {
            bindLoanContext(dto)
        } else {
            // A null result also lands here, and then no exception is passed.
            showError(getString(R.string.menu_loans), result?.exceptionOrNull())
        }
    }

    override fun loadData() {
        setLoading(true)
        (requireActivity() as? BaseActionBarActivity)?.let { activity: BaseActionBarActivity ->
            loansViewModel.fetchLoans(activity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Kept in rootView so that onViewCreated can find the recycler view in it.
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loansViewModel = ViewModelProviders.of(requireActivity()).get(LoansViewModel::class.java)

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed, even if
        // the fragment lives on.
        loansViewModel.loanContext.observe(viewLifecycleOwner, Observer { result ->
            handleLoanContextResult(result)
        })

        setToolbarTitle(getText(R.string.menu_loans))

        itemBuilder = ModelListBuilder()

        rootView?.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            // Fixed size and a vertical linear layout, with a divider drawn between items.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = listController
            addItemDecoration(DividerItemDecoration(context))
        }

        // First load for this view; the nav observer may load again later while resumed.
        loadData()
    }
}
