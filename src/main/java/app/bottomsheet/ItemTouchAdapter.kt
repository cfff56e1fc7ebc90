/*
 * Drag callbacks for moves, dismissals and the end of a drag.
 */
package app.bottomsheet

interface ItemTouchAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
    fun onItemClear()
}
