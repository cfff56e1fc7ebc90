package app.items

import android.view.View
import components.Block.Padding
import components.CheckboxListItem
import app.styleguide.view.List2ItemView
import app.actions.IconProps
import app.rows.RowItem
import decorations.DecorationTrait
import se.selvelor.android.styleguide.lib.view.atoms.SGABadgeView
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView
import traits.ItemTrait
import view.model.SpecialTextModel

/**
 * Every slot defaults to null or empty, so callers set only the parts a row needs. Padding, traits
 * and bindListener go straight to BaseItemModel.
 */
open class KeyValueItem(
        val checkBox: CheckBox? = null,
        val image: Image? = null,
        val placeholder: Placeholder? = null,
        val key: Key? = null,
        val additionalText: AdditionalText? = null,
        val additionalTextSmall: AdditionalTextSmall? = null,
        val action: SpecialTextModel? = null,
        val badge: SGABadgeView.Props? = null,
        val badgeDirection: SGATextView.Alignment = SGATextView.Alignment.END,
        val title: String? = null,
        val spacer: Spacer? = null,
        val labelValueRows: List<RowItem> = listOf(),
        open var enabled: Boolean = false,
        var onBind: ((List2ItemView, KeyValueItem) -> Unit)? = null,
        val onClick: ((List2ItemView, KeyValueItem) -> Unit)? = null,
        open var selected: Boolean = false,
        val label: String? = null,
        val caption: String? = null,
        val contentDescription: String? = null,
        padding: Padding = CheckboxListItem.DEFAULT_PADDING,
        itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
        decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(),
        bindListener: ((View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(itemTraits = itemTraits, decorationTraits = decorationTraits,
        bindListener = bindListener, padding = padding) {
    /**
     * Only isChecked and verticalPosition are var, so they can change after the item is built.
     * Equality also compares the onItemChecked lambda.
     */
    data class CheckBox(
            var isChecked: Boolean = false,
            val visibility: Int = View.VISIBLE,
            var verticalPosition: List2ItemView.VerticalAlignment? = null,
            val testTag: String? = null,
            val onItemChecked: ((List2ItemView, KeyValueItem) -> Unit)? = null
    )

    /**
     * drawable has no default, so it must be passed even when null.
     */
    data class Image(
            var drawable: IconProps?,
            var verticalPosition: List2ItemView.VerticalAlignment? = null
    )

    /**
     * Holds no data and is not a data class, so two instances are never equal.
     */
    class Placeholder
    class Spacer

    data class Key(
            val text: String,
            val value: String? = null,
            // Optional currency
            val currency: String? = null,
            val isPrimaryValue: Boolean? = false,
            val useValueColoring: Boolean? = false,
            val valueAppearance: List2ItemView.Size? = List2ItemView.Size.SMALL,
            val textContentDescription: String? = null,
            val valueContentDescription: String? = null,
            val truncateText: Boolean? = false
    ) {
        // A primary value always uses the primary appearance
        fun getResolvedValueAppearance(): List2ItemView.Size =
                if (this.isPrimaryValue == true) {
                    // PRIMARY wins even when valueAppearance names another size.
                    List2ItemView.Size.PRIMARY
                } else {
                    // isPrimaryValue is nullable, and null counts as false. A null valueAppearance
                    // falls back to SMALL, so the result is never null. For example,
                    // isPrimaryValue = null and valueAppearance = null give SMALL.
                    valueAppearance ?: List2ItemView.Size.SMALL
                }
    }

    data class AdditionalText(
            val text: String,
            val value: String? = null,
            val currency: String? = null,
            val isPrimaryValue: Boolean? = false,
            val useValueColoring: Boolean? = false,
            val valueAppearance: List2ItemView.Size? = List2ItemView.Size.SMALL,
            val textContentDescription: String? = null,
            val valueContentDescription: String? = null
    ) {
        /**
         * Same rule as Key: isPrimaryValue == true forces PRIMARY, otherwise valueAppearance or
         * SMALL.
         */
        fun getResolvedValueAppearance(): List2ItemView.Size =
                if (this.isPrimaryValue == true) {
                    List2ItemView.Size.PRIMARY
                } else {
                    valueAppearance ?: List2ItemView.Size.SMALL
                }
    }

    data class AdditionalTextSmall(
            val text: String,
            val value: String? = null,
            val currency: String? = null,
            val isPrimaryValue: Boolean? = false,
            val useValueColoring: Boolean? = false,
            val valueAppearance: List2ItemView.Size? = List2ItemView.Size.SMALL,
            val textContentDescription: String? = null,
            val valueContentDescription: String? = null
    ) {
        /**
         * Same rule as Key: isPrimaryValue == true forces PRIMARY, otherwise valueAppearance or
         * SMALL.
         */
        fun getResolvedValueAppearance(): List2ItemView.Size =
                if (this.isPrimaryValue == true) {
                    List2ItemView.Size.PRIMARY
                } else {
                    valueAppearance ?: List2ItemView.Size.SMALL
                }
    }
}
