package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.CenteredContentModel
import app.styleguide.view.CenteredContentView
import app.ui.holder.BaseItemHolder
import app.ui.holder.CenteredContentViewHolder

/** Draws a [CenteredContentModel] (the quick balance's intro and error messages); the parent must be a RecyclerView. */
class CenteredContentItemDelegate : AbstractItemDelegate<CenteredContentModel>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is CenteredContentModel

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<in CenteredContentModel> =
        CenteredContentViewHolder(CenteredContentView(parent.context), parent as RecyclerView)
}
