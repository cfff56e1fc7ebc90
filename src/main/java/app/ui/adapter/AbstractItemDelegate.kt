/*
 * Binds one model type to a BaseItemHolder. An empty payload list triggers a full bind. Otherwise
 * the payloads are bound as partial changes. Recycling casts the holder and calls unbind.
 */
package app.ui.adapter

import app.list.ListPayload
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import app.items.BaseItemModel
import app.ui.holder.BaseItemHolder

abstract class AbstractItemDelegate<T : BaseItemModel> : AbsListItemAdapterDelegate<T, BaseItemModel, BaseItemHolder<in T>>() {

    override fun onBindViewHolder(item: T, viewHolder: BaseItemHolder<in T>, payloads: MutableList<Any>) {
        // The first payload is either a single change or a list of changes
        if (payloads.isNotEmpty()) {
            // Only payloads[0] is read. A list binds each ListPayload it contains, and a first
            // payload of any other type binds nothing.
            if (payloads[0] is List<*>) {
                (payloads[0] as List<*>).filterIsInstance<ListPayload>().forEach { payload -> viewHolder.bindWithPayload(item, payload) }
            } else if (payloads[0] is ListPayload) {
                viewHolder.bindWithPayload(item, payloads[0] as ListPayload)
            }
        } else {
            viewHolder.bind(item)
        }
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as BaseItemHolder<*>).unbind()
    }
}
