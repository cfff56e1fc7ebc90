/*
 * Character span that assigns underline and strike-through on the paint, overriding whatever
 * values earlier spans set.
 */
package spans

import android.text.TextPaint
import android.text.style.CharacterStyle

class DecorationSpan(
    private val underline: Boolean,
    private val strike: Boolean
) : CharacterStyle() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = underline
        textPaint.isStrikeThruText = strike
    }
}
