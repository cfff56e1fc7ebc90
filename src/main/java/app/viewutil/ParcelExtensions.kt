/*
 * Writes an enum as its ordinal, using -1 to mark null.
 */
package app.viewutil

import android.os.Parcel

fun <E : Enum<E>> Parcel.writeEnum(e: E?) {
    writeInt(e?.ordinal ?: -1)
}
