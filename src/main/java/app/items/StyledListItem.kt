package app.items

import android.view.View
import card.shape.CardTheme
import components.CheckboxListItem
import decorations.DecorationItem
import decorations.DecorationType
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import decorations.DecorationTrait

/**
 * A flexible and generic list item.
 * @param background Card theme of the item
 * @param title The optional title of the item
 * @param item The optional primary content of the item
 * @param subtitle The optional subtitle of the item
 * @param infoTextType Info text type of the special text after the main text, if any.
 * @param footer An optional footer text to appear below the item, generally used for an error message below
 * a dropdown, for instance
 * @param info An optional single text row at the bottom of the item
 * @param padding Which sides of the item show a divider
 * @param onClick Optional click function. If set, the item is clickable
 * @param decorationTraits The decorations applied around the item
 * @param key The optional key for the item
 * @param description The optional text to appear below the item.
 * @param bindListener A function invoked when the view is bound to the item,
 * enables addition of third-party view behaviour, animations, etc
 */
open class StyledListItem(
    val background: CardTheme = CardTheme.DEFAULT,
    val title: String? = null,
    val item: ListItemModel? = null,
    val subtitle: String? = null,
    var infoTextType: InfoTextType = InfoTextType.INFO_TEXT_NONE,
    var footer: String? = null,
    val info: String? = null,
    private val padding: DividerPlacement = DividerPlacement.ABOVE_AND_BELOW,
    val onClick: ((CheckboxListItem) -> Unit?)? = null,
    decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(DecorationItem(DecorationType.NONE)),
    val key: String? = null,
    val description: String? = null,
    bindListener: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    decorationTraits = decorationTraits,
    bindListener = bindListener
) {
    /**
     * Converted once at construction and null when item is null. Because item is a val, the two
     * can only drift apart if this property is reassigned.
     */
    var checkboxItem: CheckboxListItem? = item?.let { SGList2ItemLightView.toListItem(it) }

    /** The entry chosen in the item's picker, if any. */
    var pickedValue: CheckboxListItem? = null

    /**
     * Which side of the list item to show the divider
     */
    enum class DividerPlacement {
        /**
         * The default for padding. The other values drop one or both dividers.
         */
        ABOVE_AND_BELOW,
        ABOVE_ONLY,
        BELOW_ONLY,
        NONE_ABOVE_OR_BELOW
    }

    /**
     * Starts as INFO_TEXT_NONE unless given. Because infoTextType is a var, the kind of special
     * text can change after construction.
     */
    enum class InfoTextType {
        INFO_TEXT_ERROR,
        INFO_TEXT_SPECIAL_NO_ICON,
        INFO_TEXT_SPECIAL,
        INFO_TEXT_NONE
    }
}
