/*
 * Builds one chart legend row in code, made of a colored circle followed by a text label, and
 * fills it from a chart item. onCreate must run before bind or getRow, because the views are
 * lateinit and reading them earlier throws.
 */
package widgets

import android.content.Context
import android.widget.TableRow
import app.adapter.ChartAdapter
import app.common.ChartItemView
import com.selvelor.android.resources.view.CircleView
import com.selvelor.android.resources.view.SHBTextView

/**
 * Holder for a chart item row showing a color circle and a label.
 */
class FundRowHolder : ChartItemView() {
    private lateinit var row: TableRow
    private lateinit var colorCircle: CircleView
    private lateinit var label: SHBTextView

    override fun bind(position: Int, item: ChartAdapter.ChartItem?) {
        // A null item leaves the previous color and text in place.
        item?.let {
            colorCircle.setColor(it.color)
            label.text = it.text
        }
    }

    override fun onCreate(context: Context) {
        row = TableRow(context)
        colorCircle = CircleView(context, null)
        label = SHBTextView(context)
        // The circle size is given in pixels, so it stays 24 by 24 pixels on every screen density.
        row.addView(colorCircle, TableRow.LayoutParams(24, 24))
        row.addView(label)
    }

    override fun getRow(): TableRow {
        return row
    }

}
