/*
 * Turns the card widget payload into start-page list items. getItems picks one of three states:
 * real data, a loading placeholder, or a header with the empty text. For real data, buildItems
 * records the card count as an analytics dimension. It then maps each usable card to a list row
 * with an image, a masked number and an optional available-amount line. Finally it puts the header
 * in front. Each row's click handler converts its card into a CardDTO and navigates to card
 * details.
 */
package app.startpage.widget

import androidx.navigation.Navigation
import app.actions.IconProps
import app.items.ColoredItem
import app.items.BaseItemModel
import app.items.ListItemModel
import app.items.ListItemModel.AdditionalText
import app.items.ListItemModel.AdditionalTextSmall
import app.items.ListItemModel.Image
import app.items.ListItemModel.PrimaryText
import app.navigation.StartPageDirections
import app.utils.AccessibilityHelper
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.cards.domain.CardDTO
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageCardWidgetCardDTO
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageCardWidgetCardType
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageCardWidgetDTO
import se.selvelor.android.analytics.SHBAnalyticsConstants
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.UserProperties
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import startpage.BaseWidgetBuilder

class StartPageCardsWidget(
        private val activity: BaseActionBarActivity,
        private val data: Any?,
        private val emptyText: String?,
        private val loading: Boolean
) : BaseWidgetBuilder() {

    /**
     * Read once from resources in init and used by all three item states.
     */
    private var header: String

    init {
        header = activity.getString(R.string.widget_cards_header)
    }

    /**
     * The checks run in order, so a StartPageCardWidgetDTO wins even while loading is true. A null
     * or foreign data value falls through to loading, and then to the header with emptyText.
     */
    fun getItems(): List<BaseItemModel> = when {
        data is StartPageCardWidgetDTO -> buildItems(data)
        loading -> createLoadingWidget(header)
        else -> createHeader(header, emptyText)
    }

    private fun buildItems(data: StartPageCardWidgetDTO): List<BaseItemModel> {
        val items = mutableListOf<BaseItemModel>()
        // The count is sent as text. When cards is null, the safe call gives null and toString
        // yields the string "null".
        SHBAnalyticsTracker.setCustomDimension(
            DimensionIndex.StartpageCards,
            UserProperties.SHB_STARTPAGE_CARDS,
            data.cards?.size.toString()
        )

        // Cards missing a name (the card type) or a masked number are dropped by the early null
        // returns. For example, three cards with one lacking numberMasked produce two rows.
        data.cards?.mapNotNullTo(items) { cardDTO ->
            val itemStyle = cardDTO.name ?: return@mapNotNullTo null
            val itemLabel = cardDTO.numberMasked ?: return@mapNotNullTo null
            // The smaller amount line is only built when a formatted amount exists. Otherwise the
            // row has no additionalTextSmall.
            val amountRow = if (cardDTO.amountAvailable?.amountFormatted != null) {
                amountHeaderRow(cardDTO.amountAvailable)
            } else {
                null
            }
            buildCard(itemStyle, itemLabel, amountRow, cardDTO.toCardDTO())
        }

        // The header is only shown above at least one card
        items.takeIf { it.size > 0 }?.add(0, ColoredItem(header))
        return items
    }

    private fun amountHeaderRow(amount: AmountDTO): AdditionalTextSmall {
        val string = activity.getString(R.string.widget_cards_available_amount)
        return AdditionalTextSmall(
                string,
                amount.amountFormatted,
                useValueColoring = true,
                valueAppearance = SGList2ItemLightView.Size.PRIMARY,
                valueContentDescription = AccessibilityHelper.formatAmount(activity, amount.amountFormatted)
        )
    }

    /**
     * The card type picks both the image and the primary text, and the text is empty when the
     * type's value is null. The masked number is shown as an additional text, with a spoken form
     * made by AccessibilityHelper for its content description.
     */
    private fun buildCard(type: StartPageCardWidgetCardType, label: String, row: AdditionalTextSmall?, card: CardDTO) = ListItemModel(
        image = Image(drawable = IconProps(resId = cardImageRes(type))),
        primaryText = PrimaryText(text = type.value.orEmpty()),
        additionalTexts = listOf(AdditionalText(
                text = label,
                textContentDescription = AccessibilityHelper.formatForSpeech(label)
        )),
        additionalTextSmall = row,
        clickHandler = { _, _ ->
            SHBAnalyticsConstants.eventNavigationStartPageIcon(SHBAnalyticsEventLabel.LABEL_CARD.rawValue).send()
            Navigation.findNavController(activity, R.id.fragment_startpage)
                    .navigate(StartPageDirections.actionGlobalCardDetailsFragment(card))
        },
        contentDescription = activity.getString(R.string.accessibility_widget_open_card_details))

    /**
     * Rebuilds a CardDTO for the details screen from the masked number, type value, credit limit
     * and available amount. Links and embedded data are assigned afterwards because they are not
     * part of that constructor call.
     */
    private fun StartPageCardWidgetCardDTO.toCardDTO(): CardDTO {
        val cardDTO = CardDTO(numberMasked, name?.value, creditLimit, amountAvailable)
        cardDTO.links = links
        cardDTO.embedded = embedded
        return cardDTO
    }

    /**
     * The when has no else branch, so each StartPageCardWidgetCardType constant needs a drawable
     * here for this expression to compile.
     */
    private fun cardImageRes(type: StartPageCardWidgetCardType): Int = when (type) {
        StartPageCardWidgetCardType.PLATINUM -> R.drawable.platinum_credit
        StartPageCardWidgetCardType.CREDIT -> R.drawable.credit
        StartPageCardWidgetCardType.CREDIT_DEBIT -> R.drawable.credit_debit
        StartPageCardWidgetCardType.GOLD_CREDIT -> R.drawable.gold_credit
        StartPageCardWidgetCardType.GOLD_CREDIT_DEBIT -> R.drawable.gold_credit_debit
    }

    companion object

}
