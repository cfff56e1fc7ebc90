/*
 * Holds a mutable selected flag and an optional callback that receives this Selectable.
 */
package app.actions

data class Selectable(
    var isSelected: Boolean = false,
    val onItemSelected: ((Selectable) -> Unit)? = null
)
