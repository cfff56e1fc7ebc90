/*
 * Lists the user's cards and opens the details screen for the tapped one. The CardsViewModel comes
 * from the activity's ViewModelProvider; loadData asks it to load cards, and the LiveData observed
 * in onViewCreated passes each result to showError or renderCards. renderCards rebuilds every
 * model in the reused ModelListBuilder. With no cards it shows a no-cards heading plus a clickable
 * link row when the context carries an external link; otherwise it shows a spacer followed by one
 * clickable row per card. Both the navigation observer and onResume trigger a load whenever this
 * is the current destination.
 */
package com.selvelor.mobile.android.fipriv.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.AccessibilityHelper.formatForSpeech as accessibleCardNumber
import app.adapter.ListController
import app.navigation.StartPageDirections as CardsFragmentDirections
import cards.CardsViewModel
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.cards.domain.CardDTO
import com.selvelor.mobile.android.fipriv.cards.domain.CardsContextDTO
import com.selvelor.mobile.android.fipriv.noitem.domain.ContentNoItemDTO
import app.divider.DividerDecoration as ListDividerDecoration
import app.items.ClickableItem
import app.items.HeadingSection
import app.items.ListItemModel
import app.items.SpacerItem
import kotlin.collections.listOf as singleItemList
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import app.utils.AccessibilityHelper
import app.utils.ModelListBuilder

class CardsFragment : BaseToolbarFragment() {

    /**
     * No tracking flag is kept here, so a navigation change and onResume can each trigger a load
     * and a screen event for the same visit.
     */
    private val controllerObserver = Observer<NavController> {
        if (isOnCurrentDestination()) {
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_CARDS)
        }
    }

    private lateinit var cardsDataViewModel: CardsViewModel
    /**
     * Created in onViewCreated and reused for every result; renderCards clears it before each
     * build, so it must not be touched before the view exists.
     */
    private lateinit var itemBuilder: ModelListBuilder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflateLayout(inflater, container)
        // Shared with the activity so the card list survives navigation to the details screen.
        cardsDataViewModel = ViewModelProvider(requireActivity()).get(CardsViewModel::class.java)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitle = getString(R.string.menu_cards)
        adapter = ListController()
        with(view.findViewById<RecyclerView>(R.id.recycler_view)) {
            adapter = this@CardsFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ListDividerDecoration(context))
        }
        itemBuilder = ModelListBuilder()
        // Loading is ended before branching, so both the error path and the success path hide the
        // spinner; a response without a value counts as an error, and its exception, possibly
        // null, is handed to showError.
        cardsDataViewModel.cards().observe(viewLifecycleOwner, Observer { response ->
            setLoading(false)
            when (val cardsDto = response?.value) {
                null -> showError(getString(R.string.menu_cards), response?.exceptionOrNull())
                else -> renderCards(cardsDto)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (isOnCurrentDestination()) {
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_CARDS)
        }
    }

    override fun loadData() {
        setLoading(true)
        // The hosting activity must be a BaseActionBarActivity; the cast throws otherwise, and
        // also when the fragment has no activity.
        cardsDataViewModel.loadCards(activity as BaseActionBarActivity)
    }

    override fun getNavObserver(): Observer<NavController> = controllerObserver

    private fun renderCards(cardsDto: CardsContextDTO) {
        itemBuilder.clearModels()
        // isNullOrEmpty treats a missing card list the same as an empty one.
        if (cardsDto.cards.isNullOrEmpty()) {
            itemBuilder.addModel(buildNoCardsItem(cardsDto.contentNoCards))
            // The external link row appears only in the no-cards case, and only when the context
            // has a link with that rel.
            cardsDto.getLink(getString(R.string.rel_external))?.let { itemBuilder.addModel(buildExternalLinkItem(it)) }
        } else {
            itemBuilder.addModel(SpacerItem())
            cardsDto.cards.forEach { card -> itemBuilder.addModel(buildCardItem(card)) }
        }
        adapter?.submitModels(itemBuilder.buildModels(), true)
        showContent()
    }

    /**
     * Tapping the row passes this CardDTO to the global card-details navigation action.
     */
    private fun buildCardItem(x: CardDTO): ListItemModel {
        return ListItemModel(
            primaryText = ListItemModel.PrimaryText(x.name ?: ""),
            additionalTexts = singleItemList(
                ListItemModel.AdditionalText(x.numberMasked ?: "", textContentDescription = accessibleCardNumber(x.numberMasked ?: "").toString())),
            additionalTextSmall = x.amountAvailable?.let { buildAvailableAmountItem(it) },
            clickHandler = { _, _ ->
                navController.navigate(CardsFragmentDirections.actionGlobalCardDetailsFragment(x))
            },
            contentDescription = getString(R.string.accessibility_cards_open_details))
    }

    /**
     * Shows the formatted amount at primary size with a divider above it, and formatAmount
     * supplies the spoken version.
     */
    private fun buildAvailableAmountItem(dto: AmountDTO): ListItemModel.AdditionalTextSmall =
        ListItemModel.AdditionalTextSmall(
            text = getString(R.string.widget_cards_available_amount),
            value = dto.amountFormatted,
            hasDividerTop = true,
            valueAppearance = SGList2ItemLightView.Size.PRIMARY,
            valueContentDescription = AccessibilityHelper.formatAmount(requireContext(), dto.amountFormatted))

    private fun buildNoCardsItem(x: ContentNoItemDTO?) = HeadingSection(
        image = HeadingSection.Image(R.drawable.no_card),
        paragraphs = mutableListOf<HeadingSection.Paragraph>()
            .apply {
                // The heading paragraph always comes first, even when the content is null; each
                // row then adds a text-only paragraph, whose text may be null.
                add(HeadingSection.Paragraph(heading = x?.heading ?: ""))
                x?.rows?.forEach { add(HeadingSection.Paragraph(text = it.text?.text)) }
            })

    /**
     * The link title also serves as the item key; tapping opens a dialog showing the title, an
     * open-in-browser prompt and the href, instead of opening the link directly.
     */
    private fun buildExternalLinkItem(x: LinkDTO) = ClickableItem(
        key = x.title ?: "",
        onItemClicked = { _, _ ->
            UIManager.showLinkDialog(requireActivity(), x.title, getString(R.string.open_link_in_browser), x.href)
        })
}
