/*
 * Creates a BannerViewHolder, each wrapping a new SGBannerView, for rows whose model is a
 * BannerItem.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BannerItem
import app.items.BaseItemModel
import app.ui.holder.BannerViewHolder
import se.selvelor.android.styleguide.lib.view.SGBannerView

/** Shows BannerItems (the start page's system-message banner) as SGBannerViews. */
internal class SystemBannerItemDelegate : AbstractItemDelegate<BannerItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is BannerItem

    /**
     * Passes the parent on as a RecyclerView; any other parent type throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = BannerViewHolder(SGBannerView(parent.context), parent as RecyclerView)
}
