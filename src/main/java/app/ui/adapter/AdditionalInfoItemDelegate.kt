/*
 * An adapter delegate that claims every TextItem and creates an AdditionalInfoViewHolder around a
 * new SGAdditionalInfo2View.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.TextItem
import app.ui.holder.AdditionalInfoViewHolder
import se.selvelor.android.styleguide.lib.view.SGAdditionalInfo2View

/** Shows TextItem rows (e.g. the settings' info texts) as SGAdditionalInfo2Views. */
internal class AdditionalInfoItemDelegate : AbstractItemDelegate<TextItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is TextItem
    /**
     * The parent is cast to RecyclerView, so this delegate only works inside one.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = AdditionalInfoViewHolder(SGAdditionalInfo2View(parent.context), parent as RecyclerView)
}
