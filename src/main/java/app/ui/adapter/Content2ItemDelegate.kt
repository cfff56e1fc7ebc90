package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.HeadingSection
import app.ui.holder.Content2ViewHolder
import se.selvelor.android.styleguide.lib.view.SGContent2View

/** Heading sections drawn as style-guide content blocks; the parent must be the RecyclerView. */
internal class Content2ItemDelegate : AbstractItemDelegate<HeadingSection>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is HeadingSection

    override fun onCreateViewHolder(parent: ViewGroup) = Content2ViewHolder(SGContent2View(parent.context), parent as RecyclerView)
}
