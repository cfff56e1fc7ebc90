/*
 * Sets each list row's background according to its place in a card. A card is a run of rows
 * bounded by the list ends or by SpacerItem rows, and each row in it is marked single, first, last
 * or middle. getItemOffsets serves only as a per-row hook and leaves outRect unchanged. Views that
 * implement BackgroundStateAware are given that state directly. Other views get a drawable chosen
 * by item type from the four lookup lambdas, and an InfoCellState directly below an
 * ExpanderComponent gets the plain set instead.
 */
package funds.image

import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.ResourceItem
import app.items.SectionHeadingModel
import app.items.ShowMoreButtonModel
import app.items.SpacerItem
import app.items.StyledItem
import app.items.TextItem
import app.model.InfoCellState
import com.selvelor.android.resources.view.BackgroundState
import com.selvelor.android.resources.view.BackgroundStateAware
import app.adapter.TabsAdapter as FundsAdapterBase
import form.input.ButtonGroup
import form.input.ExpanderComponent
import form.input.FalafelComponent
import form.input.MobiTypedContent
import form.input.TableComponent
import app.resources.Drawables

class FundsItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Kotlin's when takes the first branch that matches, so an item that implements more than one
     * of these types gets the earlier branch. SectionHeadingModel maps to componentFirst in all
     * four lookups, whatever its position.
     */
    private val itemSingle: (BaseItemModel) -> Int = { item ->
        when (item) {
            is TableComponent -> Drawables.tableSingle
            is FalafelComponent -> Drawables.componentSingle
            is SectionHeadingModel -> Drawables.componentFirst
            is ResourceItem -> Drawables.componentSingle
            is StyledItem -> Drawables.styledSingle
            is TextItem, is MobiTypedContent, is ButtonGroup -> Drawables.componentSingle
            is ShowMoreButtonModel -> Drawables.showMoreSingle
            else -> Drawables.defaultSingle
        }
    }
    private val itemFirst: (BaseItemModel) -> Int = { item ->
        when (item) {
            is TableComponent -> Drawables.tableFirst
            is FalafelComponent, is ResourceItem, is SectionHeadingModel -> Drawables.componentFirst
            is StyledItem -> Drawables.styledFirst
            is TextItem, is MobiTypedContent, is ButtonGroup -> Drawables.componentFirst
            is ShowMoreButtonModel -> Drawables.showMoreFirst
            else -> Drawables.defaultFirst
        }
    }
    private val itemLast: (BaseItemModel) -> Int = { item ->
        when (item) {
            is TableComponent -> Drawables.tableLast
            is FalafelComponent -> Drawables.componentLast
            is SectionHeadingModel -> Drawables.componentFirst
            is ResourceItem -> Drawables.componentLast
            is StyledItem -> Drawables.styledLast
            is TextItem, is MobiTypedContent, is ButtonGroup -> Drawables.componentLast
            is ShowMoreButtonModel -> Drawables.showMoreLast
            else -> Drawables.defaultLast
        }
    }
    private val itemMiddle: (BaseItemModel) -> Int = { item ->
        when (item) {
            is TableComponent -> Drawables.tableMiddle
            is FalafelComponent -> Drawables.componentMiddle
            is SectionHeadingModel -> Drawables.componentFirst
            is ResourceItem -> Drawables.componentMiddle
            is StyledItem -> Drawables.styledMiddle
            is TextItem, is MobiTypedContent, is ButtonGroup -> Drawables.componentMiddle
            is ShowMoreButtonModel -> Drawables.showMoreMiddle
            else -> Drawables.defaultMiddle
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This cast throws ClassCastException unless the RecyclerView's adapter is a TabsAdapter.
        val adapter = parent.adapter as FundsAdapterBase

        // getChildAdapterPosition returns -1 (NO_POSITION) for a view that is not bound to an
        // adapter item, and the range check below returns early for it.
        val position = parent.getChildAdapterPosition(view)
        val itemCount = adapter.itemCount

        if (position < 0 || position > itemCount-1) return

        val item = adapter.items[position]

        // Spacers get no background of their own; they only split rows into separate cards.
        if (item is SpacerItem) return

        // A card edge is rounded at the list bounds or next to a spacer
        val isRoundedTop = position == 0 || position == itemCount || (position > 0 && adapter.items[position-1] is SpacerItem)
        // Example with items [Spacer, A, B, Spacer, C] and itemCount 5: A (1) has a spacer above
        // and B below, so it is FIRST. B (2) is LAST because a spacer follows it. C (4) has a
        // spacer above and is the last row, so it is SINGLE.
        val isRoundedBottom = position == itemCount || position == itemCount-1 || (position < itemCount -1 && adapter.items[position+1] is SpacerItem)


        val isShowCard = isRoundedTop && isRoundedBottom
        val isFirstItem = isRoundedTop && !isRoundedBottom
        val isLastItem = !isRoundedTop && isRoundedBottom
        val isMiddle = !isRoundedBottom && !isRoundedTop

        // Position 0 has no row above it, so it is never treated as following a header.
        val previousIsHeader = if (position in 1..itemCount) {
            adapter.items[position-1] is ExpanderComponent
        } else false

        // The four flags cover every combination of the two edge tests, so exactly one of the
        // first four branches matches.
        val backgroundState = when {
            isShowCard -> BackgroundState.SINGLE
            isFirstItem -> BackgroundState.FIRST
            isLastItem -> BackgroundState.LAST
            isMiddle -> BackgroundState.MIDDLE
            else -> BackgroundState.MIDDLE
        }

        if (previousIsHeader && item is InfoCellState) {
            view.applyPlainBackground(backgroundState, item)
        } else {
            view.applyBackground(backgroundState, item)
        }
    }

    private fun View.applyBackground(bgState: BackgroundState, item: BaseItemModel) {
        // A BackgroundStateAware view draws its own background from the state, so no drawable is
        // assigned here.
        if (this is BackgroundStateAware) {
            setBackgroundState(bgState)
        } else {
            val bgRes = when (bgState) {
                BackgroundState.SINGLE -> itemSingle(item)
                BackgroundState.FIRST -> itemFirst(item)
                BackgroundState.LAST -> itemLast(item)
                BackgroundState.MIDDLE -> itemMiddle(item)
            }
            background = ContextCompat.getDrawable(context, bgRes)
        }
    }

    private fun View.applyPlainBackground(bgState: BackgroundState, item: BaseItemModel) {
        // Only SINGLE uses the regular per-type drawable. The other positions use the plain set
        // whatever the item type, and this path does not check for BackgroundStateAware.
        val bgRes = when (bgState) {
            BackgroundState.SINGLE -> itemSingle(item)
            BackgroundState.FIRST -> Drawables.plainFirst
            BackgroundState.LAST -> Drawables.plainLast
            BackgroundState.MIDDLE -> Drawables.plainMiddle
        }
        background = ContextCompat.getDrawable(context, bgRes)
    }
}
