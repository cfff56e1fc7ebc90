package app.pickable

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * One pickable row: count label/value lines, each with an optional currency, under an optional key.
 * Returned to the caller as the activity result, so it is parcelable.
 */
class PickableItem(
    val key: String? = null,
    private val lines: List<Line> = emptyList(),
    val specialText: String? = null
) : PickableBase(), Parcelable {

    class Line(val label: String?, val value: String?, val currency: String? = null)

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

    override fun equals(other: Any?) = other is PickableItem && key == other.key &&
        specialText == other.specialText &&
        lines.map { listOf(it.label, it.value, it.currency) } == other.lines.map { listOf(it.label, it.value, it.currency) }

    override fun hashCode() = (key?.hashCode() ?: 0) * 31 + lines.size

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(specialText)
        out.writeInt(lines.size)
        lines.forEach { out.writeString(it.label); out.writeString(it.value); out.writeString(it.currency) }
    }

    companion object CREATOR : Parcelable.Creator<PickableItem> {
        override fun createFromParcel(p: Parcel): PickableItem {
            val key = p.readString()
            val specialText = p.readString()
            val lines = List(p.readInt()) { Line(p.readString(), p.readString(), p.readString()) }
            return PickableItem(key, lines, specialText)
        }

        override fun newArray(size: Int): Array<PickableItem?> = arrayOfNulls(size)
    }
}
