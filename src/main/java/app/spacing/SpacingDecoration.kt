/*
 * Sets the left and right offsets of each list item from the first Padding trait of its
 * BaseItemModel, mapping the padding type to a SpaceSize and scaling it by the screen density.
 * Other items, adapters and positions return early with their offsets untouched.
 */
package app.spacing

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import decorations.Padding
import spacing.SpaceSize
import kotlin.math.roundToInt

/**
 * Gives each list item the side space its Padding decoration trait asks for; items without one
 * keep their offsets.
 */
class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? ListDelegationAdapter<*> ?: return
        // A view with no adapter position, such as one being removed, is skipped.
        val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION } ?: return
        val model = (adapter.items as? List<*>)?.getOrNull(position) as? BaseItemModel ?: return
        val padding = model.decorationTraits.filterIsInstance<Padding>().firstOrNull() ?: return
        val side = when (padding.type) {
            Padding.Type.NONE -> SpaceSize.NONE
            Padding.Type.DEFAULT -> SpaceSize.MEDIUM
            Padding.Type.INSET -> SpaceSize.X_LARGE
        }
        // For example, a size of 16 at density 2.75 gives 44 px.
        val px = (side.size.value * density).roundToInt()
        outRect.left = px
        outRect.right = px
    }
}
