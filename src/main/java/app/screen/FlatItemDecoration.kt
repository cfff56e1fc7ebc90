/*
 * Adds no offsets, leaving outRect untouched. Each time RecyclerView asks for offsets, it removes
 * the item view's elevation and sets its background drawable.
 */
package app.screen

import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableIds

class FlatItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        view.elevation = 0f
        view.background = ContextCompat.getDrawable(view.context, DrawableIds.background)
    }
}
