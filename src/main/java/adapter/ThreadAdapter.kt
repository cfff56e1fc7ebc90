package adapter

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter

/**
 * A ListView adapter of rows, each drawn by its item from its data. Rows added since the last
 * refresh show once refresh is called.
 */
class ThreadAdapter : BaseAdapter(), AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /** Draws one row from its data. */
    interface Item<D> {
        fun createView(parent: ViewGroup, data: D): View
    }

    private class Row<D>(val item: Item<D>, val data: D) {
        fun view(parent: ViewGroup) = item.createView(parent, data)
    }

    private val rows = mutableListOf<Row<*>>()
    private var shown = listOf<Row<*>>()

    fun <D> addItem(item: Item<D>, data: D) {
        rows.add(Row(item, data))
    }

    fun clear() = rows.clear()

    fun refresh() {
        shown = rows.toList()
        notifyDataSetChanged()
    }

    override fun getCount() = shown.size

    override fun getItem(position: Int): Any? = shown[position].data

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = shown[position].view(parent)

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = false
}
