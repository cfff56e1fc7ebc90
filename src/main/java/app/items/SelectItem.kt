/*
 * Item model for a selectable row with leading and trailing options, an icon, texts and a select
 * callback, all null.
 */
package app.items

import app.actions.IconProps
import app.styleguide.view.PhoneItemView

class SelectItem : BaseItemModel() {
    public val leading: LeadingOption? = null
    val model: IconProps? = null
    val label: String? = null
    val title: String? = null
    val subtitle: String? = null
    val trailing: TrailingOption? = null
    val onSelect: ((view: PhoneItemView, item: SelectItem) -> Unit)? = null

    /**
     * These nested option classes have no members and carry no data.
     */
    class LeadingOption
    class TrailingOption
}
