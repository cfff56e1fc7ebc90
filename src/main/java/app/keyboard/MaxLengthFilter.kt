package app.keyboard

import android.text.InputFilter
import android.text.Spanned

class MaxLengthFilter(private val maxLength: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Room left after the replaced range is removed. For example, max 6, dest length 5,
        // replacing 1 char gives keep 2.
        val keep = maxLength - (dest.length - (dend - dstart))

        // "" rejects the insertion, while null accepts the source unchanged.
        return if (keep <= 0) ""
        else if (keep >= end - start) null // keep original
        else {
            // Check if the sequence to be cut off ends with high surrogates
            val checkCharAt = Character.isHighSurrogate(source[start + keep - 1])
            when (checkCharAt) {
                true -> {
                    val adjust = start + keep - 1
                    if (adjust == start) "" else source.subSequence(start, adjust) // strip out the last surrogate sequence
                }
                else -> source.subSequence(start, start + keep) // keep original
            }
        }
    }
}
