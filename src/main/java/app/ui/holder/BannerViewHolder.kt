/*
 * Binds a BannerItem to an SGBannerView, sizing it full-width and content-high, setting props and
 * the RecyclerView, then calling the item's bindListener if one is present.
 */
package app.ui.holder

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.BannerItem
import se.selvelor.android.styleguide.lib.view.SGBannerView

/**
 * The constructor takes an SGBannerView, so the casts in bind and unbind hold for the view given
 * here.
 */
internal class BannerViewHolder(view: SGBannerView, private val recyclerView: RecyclerView) : BaseItemHolder<BannerItem>(view) {
    override fun unbind() = (itemView as SGBannerView).clearModel()

    override fun bind(model: BannerItem) {
        (itemView as SGBannerView).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
