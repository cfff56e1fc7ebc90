package app.adapter

import android.content.Context

/** The segments of a pie chart and its legend. */
class ChartAdapter(val context: Context, private val items: List<ChartItem>) {

    /** One segment: its share of the whole (0..1), texts, raw value and colour. */
    class ChartItem(val fraction: Float, val valueText: String, val text: String, val raw: String, val color: Int)

    fun getCount(): Int = items.size

    fun getItem(position: Int): Any = items[position]
}
