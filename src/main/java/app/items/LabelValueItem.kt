/*
 * Models a selectable row with key text, value text, optional accessory and label/value rows, plus
 * a click callback that also receives an index. Item traits, decoration traits and the bind
 * listener go to the base class. The placeholder argument is taken but not stored, and savedTraits
 * stays on this class.
 */
package app.items

import app.rows.RowItem
import app.styleguide.view.ExpanderItemView
import decorations.DecorationTrait
import traits.ItemTrait
import view.model.SpecialTextModel

/**
 * selected is an internal var, so code in the same module can change it after construction;
 * enabled is fixed.
 */
class LabelValueItem(
        internal var selected: Boolean? = false,
        val enabled: Boolean? = false,
        val onItemClicked: (view: ExpanderItemView, model: LabelValueItem, index: Int) -> Unit,
        val savedTraits: MutableSet<DecorationTrait> = emptySet<DecorationTrait>().toMutableSet(),
        val key: Key? = null,
        val additionalText: AdditionalText? = null,
        val additionalTextSmall: AdditionalTextSmall? = null,
        val accessory: SpecialTextModel? = null,
        placeholder: Placeholder? = null,
        val labelValueRows: List<RowItem> = emptyList(),
        itemTraits: MutableSet<ItemTrait> = emptySet<ItemTrait>().toMutableSet(),
        decorationTraits: MutableSet<DecorationTrait> = emptySet<DecorationTrait>().toMutableSet(),
        onView: ((android.view.View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(
        itemTraits = itemTraits,
        decorationTraits = decorationTraits,
        bindListener = onView
) {

    // Always null; the constructor argument is not kept.
    val placeholder: Placeholder?
        get() = null

    /**
     * Key, AdditionalText and AdditionalTextSmall share one field layout but are distinct types.
     * Being data classes, two instances with equal fields compare equal and can be copied with
     * changes.
     */
    data class Key(
            val text: String,
            val value: String? = null,
            val currency: String? = null,
            val isPrimaryValue: Boolean? = false,
            val useValueColoring: Boolean? = false,
            val textContentDescription: String? = null,
            val valueContentDescription: String? = null
    )

    /**
     * The content descriptions are separate so the text and the value can be described apart.
     */
    data class AdditionalText(
            val text: String,
            val value: String? = null,
            val currency: String? = null,
            val isPrimaryValue: Boolean? = false,
            val useValueColoring: Boolean? = false,
            val textContentDescription: String? = null,
            val valueContentDescription: String? = null
    )

    data class AdditionalTextSmall(
            val text: String,
            val value: String? = null,
            val currency: String? = null,
            val isPrimaryValue: Boolean? = false,
            val useValueColoring: Boolean? = false,
            val textContentDescription: String? = null,
            val valueContentDescription: String? = null
    )

    class Placeholder
}
