/*
 * Paints the qr_scanner_gap colour over the whole view, then clears a rounded rectangle of the
 * same size, so only the four corners outside the rounded edge keep that colour. Last, it draws
 * the view's background drawable on top. bounds is reused on every draw, with its right and bottom
 * reset to the current width and height.
 */
package com.selvelor.android.qrcode.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import theme.R

class QrScannerGapView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cornerRadius =
        resources.getDimensionPixelSize(R.dimen.corner_radius).toFloat()
    private val bounds = RectF(0f,0f,0f,0f)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        backgroundPaint.color = ContextCompat.getColor(context, R.color.qr_scanner_gap)
        clearPaint.color = Color.TRANSPARENT
        // SRC_OUT keeps source pixels only where the destination is empty. With a transparent
        // source, every pixel under the rounded rectangle ends up fully transparent.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        bounds.right = width.toFloat()
        bounds.bottom = height.toFloat()
        canvas?.drawRect(bounds, backgroundPaint)
        canvas?.drawRoundRect(bounds, cornerRadius, cornerRadius, clearPaint)
        // The background is sized to the whole view and drawn after the cut-out, so it covers the
        // cleared corners too.
        background?.setBounds(0, 0, width, height)
        if (canvas != null) {
            background?.draw(canvas)
        }
    }
}
