/*
 * Describes one row for the style-guide list view: image, primary and extra texts, trailing icon,
 * badge, click handlers, selection and accessibility strings. It adds these on top of the traits,
 * padding and bind callback passed to BaseItemModel. Nested classes hold each text slot's text,
 * optional value and currency, and its own accessibility descriptions. DateText builds a
 * PrimaryText from a calendar date.
 */
package app.items

import android.view.View
import app.actions.IconProps
import app.utils.DateUtils
import components.Block
import components.CheckboxListItem
import decorations.DecorationTrait
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import se.selvelor.android.styleguide.lib.view.atoms.SGABadgeView
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView
import traits.ItemTrait
import java.util.Calendar
import java.util.Locale
import view.model.SpecialTextModel

@Suppress("UNUSED_PARAMETER")
open class ListItemModel @JvmOverloads constructor(
        action: ListItemAction? = null,
        val image: Image? = null,
        val primaryText: PrimaryText? = null,
        val additionalTexts: List<AdditionalText>? = null,
        val additionalTextSmall: AdditionalTextSmall? = null,
        val trailingIcon: SpecialTextModel? = null,
        val badge: SGABadgeView.Props? = null,
        val badgeDirection: SGATextView.Alignment = SGATextView.Alignment.END,
        open val badgeVisible: Boolean = false,
        val clickHandler: ((SGList2ItemLightView, ListItemModel) -> Unit)? = null,
        val longClickHandler: ((SGList2ItemLightView, ListItemModel) -> Unit)? = null,
        open var selected: Boolean = false,
        val contentDescription: String? = null,
        val label: String? = null,
        val enabled: Boolean = false,
        padding: Block.Padding = CheckboxListItem.DEFAULT_PADDING,
        itemTraits: MutableSet<ItemTrait> = LinkedHashSet(),
        decorationTraits: MutableSet<DecorationTrait> = LinkedHashSet(),
        bindListener: ((View, BaseItemModel) -> Unit)? = null,
        /** What the long-click (secondary) action does, for screen readers. */
        val longClickContentDescription: String? = null,
) : BaseItemModel(itemTraits, decorationTraits, bindListener, padding) {

    /** Always null; the action passed to the constructor is not kept. */
    val icon: ListItemAction? = null

    class ListItemAction

    /** Image of the item. */
    data class Image @JvmOverloads constructor(
            var drawable: IconProps?,
            var verticalPosition: SGList2ItemLightView.Alignment? = null,
            val contentDescription: String? = null,
            val importantForAccessibility: Int? = null
    )

    /**
     * Open, unlike the other text classes, so DateText can extend it; it is not a data class, so
     * two instances compare equal only when they are the same object.
     */
    open class PrimaryText @JvmOverloads constructor(
            val text: String,
            val value: String? = null,
            val currency: String? = null,
            val useValueColoring: Boolean? = false,
            val valueAppearance: SGList2ItemLightView.Size? = SGList2ItemLightView.Size.SMALL,
            val textContentDescription: String? = null,
            val valueContentDescription: String? = null,
            val dimmed: Boolean? = false
    )

    /**
     * Same fields as PrimaryText except dimmed; as a data class, two instances with equal fields
     * compare equal.
     */
    data class AdditionalText @JvmOverloads constructor(
            val text: String,
            val value: String? = null,
            val currency: String? = null,
            val useValueColoring: Boolean? = false,
            val valueAppearance: SGList2ItemLightView.Size? = SGList2ItemLightView.Size.SMALL,
            val textContentDescription: String? = null,
            val valueContentDescription: String? = null
    )


    /**
     * Like AdditionalText, plus hasDividerTop, which stays false unless set.
     */
    data class AdditionalTextSmall @JvmOverloads constructor(
            val text: String,
            val value: String? = null,
            val currency: String? = null,
            val useValueColoring: Boolean? = false,
            val valueAppearance: SGList2ItemLightView.Size? = SGList2ItemLightView.Size.SMALL,
            val textContentDescription: String? = null,
            val valueContentDescription: String? = null,
            val hasDividerTop: Boolean = false
    )

    /**
     * Passes the same year, month, day and locale to DateUtils twice: formatDate gives the visible
     * text, and formatLongDate gives the screen-reader description. Value and currency stay null.
     */
    class DateText(val year: Int, val month: Int, val day: Int, val locale: Locale) : PrimaryText(
            text = DateUtils.formatDate(year, month, day, locale),
            textContentDescription = DateUtils.formatLongDate(year, month, day, locale)
    ) {
        // Calendar.MONTH is zero-based, so one is added: a March calendar gives MONTH 2 and month
        // 3. Year and day are read unchanged.
        constructor(cal: Calendar, locale: Locale):
                this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), locale)
    }

}
