/*
 * Sets drag and swipe rules for a RecyclerView through ItemTouchHelper and passes each move,
 * dismissal and end of interaction to the ItemTouchAdapter. Grid layouts allow dragging in four
 * directions and no swiping. List layouts allow swiping sideways and vertical dragging, except for
 * the item at position 0, which cannot be dragged. While an item is swiped it is faded by hand,
 * and clearView restores its alpha once the interaction ends.
 */
package app.bottomsheet

import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeCallback(
    private val mAdapter : ItemTouchAdapter
) : ItemTouchHelper.Callback() {

    /**
     * With long-press dragging off, a drag starts only when code calls startDrag on the
     * ItemTouchHelper that owns this callback.
     */
    override fun isLongPressDragEnabled() = false
    override fun isItemViewSwipeEnabled() = true

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Any non-idle state means a drag or swipe has just begun on this holder, so hoverable
        // holders get their enter highlight.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is HoverableViewHolder) {
                viewHolder.onHoverEnter()
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs when an interaction ends. Alpha is reset because onChildDraw lowers it during
        // swipes and the view may be reused for another position.
        super.clearView(recyclerView, viewHolder)
        mAdapter.onItemClear()
        viewHolder.itemView.alpha = 1.0f

        if (viewHolder is HoverableViewHolder) {
            viewHolder.onHoverExit()
        }
    }
    override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            // The first item of a list cannot be dragged
            if (viewHolder.bindingAdapterPosition != 0) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        }
        // Grid items cannot be swiped away
        val swipeFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            0
        } else {
            ItemTouchHelper.START or ItemTouchHelper.END
        }

        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade the item out as it is swiped further away
            val alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.width
            viewHolder.itemView.alpha = alpha
            viewHolder.itemView.translationX = dX

        } else {
            // Drag drawing is left to the default translation.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
    ): Boolean {
        // A move between different view types is refused, so the adapter is called only for items
        // of the same type.
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        mAdapter.onItemMove(source.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Only the adapter removes the item, so it must update its data and notify the
        // RecyclerView.
        mAdapter.onItemDismiss(viewHolder.bindingAdapterPosition)
    }

    companion object
}
