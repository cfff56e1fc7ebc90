/*
 * Binds a PagingView with a FundPagerAdapter built from the PagingInput. It passes the DTO, the
 * selected index and that adapter's page change listener. Unbind resets the view.
 */
package app.listitems

import android.view.ViewGroup
import com.selvelor.android.resources.view.PagingView
import app.ui.holder.BaseItemHolder
import form.input.PagingInput
import widgets.FundPagerAdapter

class PagingViewHolder(itemView: PagingView) : BaseItemHolder<PagingInput>(itemView) {

    override fun bind(model: PagingInput) {
        val pagingView = itemView as PagingView
        pagingView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // A new adapter is made on every bind, so no pager state carries over between models.
        val adapter = FundPagerAdapter(model)
        pagingView.bind(model.dto, model.selectedIndex, adapter, adapter.createPageChangeListener())
    }

    override fun unbind() {
        (itemView as PagingView).reset()
    }

}
