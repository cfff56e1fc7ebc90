/*
 * Draws one divider drawable behind the list's rows, spanning from the top of the second laid-out
 * child to the bottom of the fourth, while the sheet adapter reports a drag.
 */
package app.bottomsheet

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class SheetDividerDecoration(private val dividerDrawable: Drawable?) : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // Both values stay -1 unless at least four children are laid out. The > 0 check also skips
        // the case where the second child's top is 0. Children are counted by layout index, not
        // adapter position.
        var childYPositionStart = -1
        var childYPositionEnd = -1

        for (i in 0 until childCount) {
            if (i == 1) {
                childYPositionStart = parent.getChildAt(i).top
            }

            if (i == 3) {
                childYPositionEnd = parent.getChildAt(i).bottom
            }
        }

        if (childYPositionStart > 0 && childYPositionEnd > 0 && parent.adapter is BottomNavigationSheetAdapter) {
            val adapter = parent.adapter as BottomNavigationSheetAdapter
            if (adapter.isDragging) {
                dividerDrawable?.setBounds(left, childYPositionStart, right, childYPositionEnd)
            } else {
                // With zero bounds, the draw call below produces nothing visible.
                dividerDrawable?.setBounds(0, 0, 0, 0)
            }

            dividerDrawable?.draw(c)
        }
    }
}
