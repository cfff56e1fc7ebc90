/*
 * Holds a labelled list of pickable items and makes it Parcelable. writeToParcel writes the item
 * count, then each item, then the label, and CREATOR reads them back in that same order. Equality
 * and hash code depend on both fields.
 */
package app.pickable

import android.os.Parcel
import android.os.Parcelable

class PickableItemGroup(val pickableItems: List<PickableItem> = emptyList(),
                        val label: String = "") : PickableBase(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so that createFromParcel knows how many items to read before it
        // reaches the label.
        out.writeInt(pickableItems.size)
        pickableItems.forEach { out.writeParcelable(it, flags) }
        out.writeString(label)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PickableItemGroup) return false

        if (pickableItems != other.pickableItems) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pickableItems.hashCode()
        // Folds in the label with the usual multiply-by-31 step, so groups that differ only by
        // label usually hash apart.
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return "PickableItemGroup(pickableItems=$pickableItems, label=$label)"
    }

    companion object CREATOR : Parcelable.Creator<PickableItemGroup> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(pInput: Parcel): PickableItemGroup {
            val size = pInput.readInt()
            // items are taken as read, including null entries
            val pickableItems = ArrayList<PickableItem?>(size)
            for (i in 0 until size) {
                pickableItems.add(pInput.readParcelable(PickableItemGroup::class.java.classLoader))
            }
            // The label is read last to match writeToParcel; a null string at that point throws
            // instead of using the empty default.
            return PickableItemGroup(pickableItems as List<PickableItem>, pInput.readString()!!)
        }

        override fun newArray(size: Int): Array<PickableItemGroup?> {
            return arrayOfNulls(size)
        }
    }

}
