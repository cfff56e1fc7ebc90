/*
 * Draws a divider under list rows whose model carries a DIVIDED decoration. getItemOffsets
 * reserves height pixels below each such row, and onDraw fills exactly that band with paint. Both
 * ask isDivided, which maps the row view back to its model through the adapter.
 */
package app.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import decorations.DecorationItem
import decorations.DecorationType
import resources.ColorResources
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Draws a thin line below each list item whose decoration traits ask for a divider
 * (DecorationType.DIVIDED); other items are left as they are.
 */
class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * About one dp in whole pixels and never under 1: density 0.75 rounds to 1, and density 2.625
     * rounds to 3.
     */
    private val height = max(1, context.resources.displayMetrics.density.roundToInt())
    private val paint = Paint().apply { color = ContextCompat.getColor(context, ColorResources.divider) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isDivided(view, parent)) {
            outRect.bottom = height
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isDivided(child, parent)) {
                // The rectangle spans child.bottom to child.bottom + height, the same band
                // getItemOffsets reserved, so the line sits in the gap instead of over the next
                // row.
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + height).toFloat(), paint)
            }
        }
    }

    private fun isDivided(view: View, parent: RecyclerView): Boolean {
        val adapter = parent.adapter as? ListDelegationAdapter<*> ?: return false
        // NO_POSITION, as for a view being removed, counts as not divided; getOrNull likewise
        // guards a position past the end of items.
        val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION } ?: return false
        val model = (adapter.items as? List<*>)?.getOrNull(position) as? BaseItemModel ?: return false
        return model.decorationTraits.any { it is DecorationItem && it.type == DecorationType.DIVIDED }
    }
}
