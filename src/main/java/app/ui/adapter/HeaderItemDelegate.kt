/*
 * Turns TextFieldItem models, including subclasses, into GroupHeadingHolder rows backed by a
 * GroupHeading2View. Payload binding follows AbstractItemDelegate, and the parent must be a
 * RecyclerView for the cast.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.TextFieldItem
import app.styleguide.view.GroupHeading2View
import app.ui.holder.GroupHeadingHolder

class HeaderItemDelegate : AbstractItemDelegate<TextFieldItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is TextFieldItem
    override fun onCreateViewHolder(parent: ViewGroup) = GroupHeadingHolder(GroupHeading2View(parent.context), parent as RecyclerView)
}
