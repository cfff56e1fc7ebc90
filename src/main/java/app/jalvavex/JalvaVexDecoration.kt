package app.jalvavex

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.compose.view.StyleGuideComposeView
import app.jalvavex.JalvaVexAware.Position
import app.items.BaseItemModel
import app.ui.background.BackgroundItem
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import resources.ColorResources
import resources.DimenResources
import app.resources.DrawableResources

/**
 * With a null context, spacing is 0 and no horizontal padding is added.
 */
open class JalvaVexDecoration(
        private val context: Context?, private val excludedViewClasses: List<Class<*>>? = null) : RecyclerView.ItemDecoration() {
    // Horizontal padding for jalvavex items
    private val spacing: Int = context?.resources?.getDimensionPixelSize(DimenResources.jalvaVexSpacing) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Compose views get neither offsets nor backgrounds from this decoration.
        if (view is StyleGuideComposeView) return

        val itemModel: BaseItemModel?
        val adapter = parent.adapter as ListDelegationAdapter<*>
        val itemPosition = parent.getChildAdapterPosition(view)

        if (itemPosition != RecyclerView.NO_POSITION) {
            itemModel = adapter.items!![itemPosition] as? BaseItemModel

            itemModel?.let {
                val position = resolvePosition(itemPosition, adapter)

                val traits = it.decorationTraits
                // Find jalvaVex decorationtrait
                val jalvaVexData = traits.asSequence().filterIsInstance(JalvaVexData::class.java).firstOrNull()

                // Padding and a shaped background apply only when the trait exists and fake is
                // true. A missing trait or fake = false falls back to the default background.
                if (jalvaVexData?.fake == true) {
                    // Padding with spaces on each side
                    outRect.left = spacing
                    outRect.right = spacing

                    // Combine backgroundcolors in custom background and jalvavex since jalvavex decoration replace regular background with tinted
                    val traitData = traits.asSequence().filterIsInstance(BackgroundItem::class.java).firstOrNull()
                    // The item's BackgroundItem color becomes the tint, so the jalvavex shape
                    // keeps the item's custom color.
                    applyBackground(position, view, it, traitData?.type?.color)
                } else {
                    // Just pass position too even if we will pass default in this case
                    applyBackground(JalvaVexAware.Position.NO_JALVAVEX, view, it)
                }
            }
        } else {
            //  If this is a view should be excluded from the decoration add space on each side
            excludedViewClasses?.forEach { excludeClass ->
                if (view.javaClass == excludeClass) {
                    outRect.left = spacing
                    outRect.right = spacing
                }
            }
        }
    }

    // Get position based on items before or after current viewItem
    open fun resolvePosition(itemPosition: Int, adapter: ListDelegationAdapter<*>): JalvaVexAware.Position {
        val position = when {
            // The first and last indexes return TOP and BOTTOM without checking their own trait or
            // their neighbours. A one-item list therefore gives TOP, and index 2 of 3 gives
            // BOTTOM.
            itemPosition <= 0 -> Position.TOP
            itemPosition >= (adapter.itemCount - 1) -> Position.BOTTOM
            else -> {
                var position: Position = Position.NO_JALVAVEX

                adapter.items!![itemPosition].let { currentModel ->
                    val baseItemModel = currentModel as? BaseItemModel
                    if (hasJalvaVex(baseItemModel)) {
                        // Here the index is between 1 and itemCount - 2, so both neighbours exist.
                        val topModel = adapter.items!![itemPosition - 1] as? BaseItemModel
                        val bottomModel = adapter.items!![itemPosition + 1] as? BaseItemModel
                        val topJalvaVex = hasJalvaVex(topModel)
                        val bottomJalvaVex = hasJalvaVex(bottomModel)

                        // For example, a fake neighbour above and a non-fake one below gives
                        // BOTTOM.
                        position = when {
                            (!topJalvaVex && !bottomJalvaVex) -> Position.SINGLE
                            !topJalvaVex -> Position.TOP
                            !bottomJalvaVex -> Position.BOTTOM
                            else -> Position.MIDDLE
                        }
                    }
                }
                position
            } }
        return position
    }

    /**
     * Returns false for a null item, missing traits or no JalvaVexData. Only the first
     * JalvaVexData counts.
     */
    open fun hasJalvaVex(item: BaseItemModel?): Boolean =
            item?.decorationTraits?.let { traits ->
                val jalvaVexTrait: JalvaVexData? = traits.asSequence().filterIsInstance(JalvaVexData::class.java).firstOrNull()

                jalvaVexTrait?.fake
            } ?: false


    /**
     * The first BackgroundItem trait with a non-null type overrides the default color.
     */
    open fun setDefaultBackground(view: View, item: BaseItemModel?) {
        // If no traits use default ui
        var backgroundColor = ColorResources.defaultBackground

        // BackgroundTrait
        item?.decorationTraits?.also {
            val typeTrait = it.asSequence().filterIsInstance(BackgroundItem::class.java).firstOrNull()

            typeTrait?.type?.let { backgroundType ->
                backgroundColor = backgroundType.color
            }
        }

        view.setBackgroundResource(backgroundColor)
    }

    open fun applyBackground(position: Position, view: View, item: BaseItemModel?, tintColor: Int? = null) {
        // If view takes care of the background for this position we will not do it here, otherwise fallback on case/default:
        if (view !is JalvaVexAware || !view.drawsPosition(position)) {
            when (position) {
                // MIDDLE uses a flat color resource rather than a shaped drawable.
                Position.MIDDLE -> view.setBackgroundResource(tintColor ?: ColorResources.defaultBackground)
                Position.TOP -> { setTintedBackground(view, DrawableResources.jalvaVexTop, tintColor) }
                Position.BOTTOM -> { setTintedBackground(view, DrawableResources.jalvaVexBottom, tintColor) }
                Position.SINGLE -> { setTintedBackground(view, DrawableResources.jalvaVexSingle, tintColor) }
                Position.NO_JALVAVEX -> { setDefaultBackground(view, item) }
            }
        }
    }

    private fun setTintedBackground(view: View, resource: Int, tintColor: Int?) {
        // mutate keeps the tint from changing other drawables loaded from the same resource.
        val drawable = ContextCompat.getDrawable(view.context, resource)?.mutate()
        // tintColor is a color resource id and is resolved before tinting.
        drawable?.setTint(ContextCompat.getColor(view.context, tintColor ?: ColorResources.defaultBackground))
        view.background = drawable
    }
}
