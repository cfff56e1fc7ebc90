package app.common

import android.content.Context
import android.view.View
import android.widget.TableRow
import app.adapter.ChartAdapter

/** A legend row of a pie chart, built by [create] from its class. */
abstract class ChartItemView {
    abstract fun bind(position: Int, item: ChartAdapter.ChartItem?)

    abstract fun getRow(): TableRow

    /** Builds the row's views. */
    protected abstract fun onCreate(context: Context)

    fun getView(): View = getRow()

    companion object {
        @JvmStatic
        fun create(itemViewClass: Class<out ChartItemView>, context: Context): ChartItemView? =
            runCatching { itemViewClass.getDeclaredConstructor().newInstance() }.getOrNull()?.apply { onCreate(context) }
    }
}
