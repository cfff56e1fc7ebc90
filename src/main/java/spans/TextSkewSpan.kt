/*
 * Adds a horizontal skew to text; the value is added rather than set, so nested skew spans
 * accumulate.
 */
package spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

open class TextSkewSpan(private val skew: Float) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.textSkewX += skew
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.textSkewX += skew
    }
}
