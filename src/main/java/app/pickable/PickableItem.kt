package app.pickable

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One pickable row: count label/value lines, each with an optional currency, under an optional key.
 * Returned to the caller as the activity result, so it is parcelable.
 */
@Parcelize
data class PickableItem(
    val key: String? = null,
    private val lines: List<Line> = emptyList(),
    val specialText: String? = null
) : PickableBase(), Parcelable {

    @Parcelize
    data class Line(val label: String?, val value: String?, val currency: String? = null) : Parcelable

    val count: Int get() = lines.size

    fun label(i: Int) = lines[i].label
    fun value(i: Int) = lines[i].value
    fun currency(i: Int) = lines[i].currency

    fun labelContentDescription(context: Context, i: Int): String? = label(i)

    /** An amount is read with its currency, e.g. "100 SEK". */
    fun valueContentDescription(context: Context, i: Int): String? =
        value(i)?.let { v -> currency(i)?.let { "$v $it" } ?: v }

    /** Matches when the key or any label or value contains the text, ignoring case. */
    fun matches(constraint: CharSequence): Boolean =
        (listOf(key) + lines.flatMap { listOf(it.label, it.value) })
            .any { it?.contains(constraint, ignoreCase = true) == true }
}
