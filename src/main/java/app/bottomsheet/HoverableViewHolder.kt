/*
 * Hover enter and exit hooks that a view holder implements.
 */
package app.bottomsheet

interface HoverableViewHolder {
    fun onHoverExit()
    fun onHoverEnter()
}
