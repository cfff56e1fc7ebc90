/*
 * Sets each child view's background while RecyclerView asks for item offsets. Offsets themselves
 * stay zero. The first BackgroundItem among the model's decoration traits picks the background:
 * TOOLBAR and TRANSPARENT load their color resource, and anything else restores the view's
 * background as it was first seen. Original backgrounds are kept per view in a weak map.
 */
package app.ui.background

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import java.util.WeakHashMap

open class BackgroundDecoration : RecyclerView.ItemDecoration() {
    /**
     * Weak keys let detached views be garbage-collected. Values may be null, so presence is
     * checked with containsKey rather than by a null lookup.
     */
    private val defaultBackgrounds = WeakHashMap<View, Drawable?>()
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The adapter must be a ListDelegationAdapter; any other adapter makes this cast throw.
        val adapter = parent.adapter as ListDelegationAdapter<*>
        // Views with no adapter position, such as ones being removed, are skipped.
        parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }?.let { position ->
            when (val model = adapter.items?.get(position)) {
                is BaseItemModel -> {
                    // Only the first matching trait counts, so a later BackgroundItem on the same
                    // model is ignored.
                    val backgroundItem = model
                        .decorationTraits
                        .asSequence()
                        .filterIsInstance<BackgroundItem>()
                        .firstOrNull()

                    // Recorded only once per view, so after recycling the stored value is still
                    // the pre-decoration background and not one this class set.
                    if (!defaultBackgrounds.containsKey(view)) defaultBackgrounds[view] = view.background

                    // PRIMARY, SECONDARY and untagged items get back the background the view had
                    // before it was decorated.
                    when (backgroundItem?.type) {
                        BackgroundType.TOOLBAR -> {
                            view.setBackgroundResource(BackgroundType.TOOLBAR.color)
                        }
                        BackgroundType.TRANSPARENT -> {
                            view.setBackgroundResource(BackgroundType.TRANSPARENT.color)
                        }
                        else -> {
                            view.background = defaultBackgrounds[view]
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
