/*
 * Draws the items as pie segments inside a top-left square whose side is the smaller view
 * dimension. Segments start at 12 o'clock and go clockwise, and a white disc is then painted over
 * the centre.
 */
package com.selvelor.android.resources.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.adapter.ChartAdapter

/** Draws the adapter's items as a ring of segments, optionally with their value texts. */
class PieChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var adapter: ChartAdapter? = null
    private var drawText = false
    /**
     * A fraction of the outer radius, so 0.5 on a 200-pixel square gives a white centre disc of
     * radius 50.
     */
    private var innerRadiusPercentage = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setAdapter(adapter: ChartAdapter?) {
        this.adapter = adapter
        invalidate()
    }

    /**
     * Unlike setAdapter, this setter and the next one do not invalidate, so the change appears on
     * the next redraw.
     */
    fun setDrawText(drawText: Boolean) {
        this.drawText = drawText
    }

    fun setInnerRadiusPercentage(percentage: Float) {
        innerRadiusPercentage = percentage
    }

    override fun onDraw(canvas: Canvas) {
        val items = adapter ?: return
        val size = minOf(width, height).toFloat()
        val box = RectF(0f, 0f, size, size)
        var start = -90f
        for (i in 0 until items.getCount()) {
            val item = items.getItem(i) as ChartAdapter.ChartItem
            paint.color = item.color
            // Each sweep is fraction × 360, so fractions summing to 1 close the circle; fraction
            // 0.25 starting at -90 spans -90 to 0.
            canvas.drawArc(box, start, item.fraction * 360f, true, paint)
            if (drawText) {
                paint.color = Color.BLACK
                // The label sits at the segment's mid-angle, a third of the side from the centre;
                // for start -90 and fraction 0.25 the angle is -45 degrees.
                val angle = Math.toRadians((start + item.fraction * 180f).toDouble())
                canvas.drawText(item.valueText, size / 2 + (size / 3 * Math.cos(angle)).toFloat(), size / 2 + (size / 3 * Math.sin(angle)).toFloat(), paint)
            }
            start += item.fraction * 360f
        }
        paint.color = Color.WHITE
        canvas.drawCircle(size / 2, size / 2, size / 2 * innerRadiusPercentage, paint)
    }
}
