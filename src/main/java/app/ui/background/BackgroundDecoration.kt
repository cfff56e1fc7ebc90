package app.ui.background

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

open class BackgroundDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Throws ClassCastException if the list uses any other adapter type.
        val adapter = parent.adapter as ListDelegationAdapter<*>
        // Views being removed or not yet bound report NO_POSITION and are left untouched.
        parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }?.let { position ->
            when (val model = adapter.items?.get(position)) {
                is BaseItemModel -> {
                    // Only the first BackgroundItem trait counts; any later ones are ignored.
                    val backgroundItem = model
                        .decorationTraits
                        .asSequence()
                        .filterIsInstance<BackgroundItem>()
                        .firstOrNull()

                    // PRIMARY, SECONDARY and untagged items keep the view's current background,
                    // including one set while it showed another item.
                    when (backgroundItem?.type) {
                        BackgroundType.TOOLBAR -> {
                            view.setBackgroundResource(BackgroundType.TOOLBAR.color)
                        }
                        BackgroundType.TRANSPARENT -> {
                            view.setBackgroundResource(BackgroundType.TRANSPARENT.color)
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }
}
