/*
 * Binds bottom navigation items into rows with an icon, a title and an optional badge, and
 * highlights the row whose menu item id equals selectedItemId. A click records the item as
 * selected and hands it to the listener. A long click on any row except the first sets isDragging
 * and hands the holder to the listener, which may start a drag. Each drag step reaches onItemMove,
 * which swaps items in place and reports the reorder. onItemClear ends the drag state that
 * SheetDividerDecoration reads.
 */
package app.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.message.ColorIds
import app.message.IdRes
import app.message.LayoutRes
import se.selvelor.android.styleguide.lib.view.atoms.SGABadgeView
import se.selvelor.android.styleguide.lib.view.atoms.SGAIconView
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import java.util.Collections

class BottomNavigationSheetAdapter(
        private val context: Context,
        private val adapterListener: BottomNavigationSheetListener
) : RecyclerView.Adapter<BottomNavigationSheetAdapter.SheetItemViewHolder>(), ItemTouchAdapter {

    /**
     * getItemCount reads this list directly, and onItemMove swaps its entries in place, so whoever
     * assigns a new list must notify the adapter afterwards.
     */
    var items: ArrayList<BottomNavigationItem> = ArrayList()
    private lateinit var selectedHolder: SheetItemViewHolder
    var selectedItemId: MenuItemId? = null
    /**
     * Set on the first long click and cleared only in onItemClear. SheetDividerDecoration uses it
     * to decide whether the divider gets visible bounds.
     */
    var isDragging: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: SheetItemViewHolder, position: Int) {
        val item  = items[position]

        holder.iconView.setImageDrawable(AppCompatResources.getDrawable(context, item.iconRes))
        holder.titleView.text = item.title
        holder.clickArea.setOnLongClickListener(null)

        // Selected styling is applied on a match, and the title color is reset otherwise.
        // onViewRecycled clears the selected state before the holder is reused.
        if (item.getMenuItemId() == selectedItemId) {
            selectHolder(holder)
        } else {
            // Restores the colors captured when the holder was created, so a reused holder does
            // not keep the selected title color.
            holder.titleView.setTextColor(holder.defaultTitleColors)
        }

        if (position == 0) {
            // The first item in the bottom navigation cannot be moved
            holder.clickArea.setOnLongClickListener(null)
        } else {
            // The listener returns false, so the view does not treat the long press as consumed.
            holder.clickArea.setOnLongClickListener { v ->
                if (!isDragging) {
                    isDragging = true
                }
                adapterListener.onItemLongClick(holder, item)
                false
            }
        }

        // The selection is stored before the listener runs, and the row is not restyled here. The
        // fragment's listener dismisses the sheet in response.
        holder.clickArea.setOnClickListener { view ->
            selectedHolder = holder
            selectedItemId = item.getMenuItemId()
            adapterListener.onItemClick(holder, item)
        }

        val badgeProps = item.badgeProps
        // When there are no props, the badge is cleared and hidden, so a reused row cannot show
        // the previous item's badge.
        if (badgeProps != null) {
            holder.badgeView.setProps(badgeProps)
            holder.badgeView.visibility = View.VISIBLE
        } else {
            holder.badgeView.clearContent()
            holder.badgeView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): SheetItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.navigation_sheet_item,
                parent, false)
        return SheetItemViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewRecycled(holder: SheetItemViewHolder) {
        super.onViewRecycled(holder)
        holder.clickArea.setOnLongClickListener(null)

        holder.itemView.isSelected = false
        holder.itemView.isPressed = false
        holder.iconView.clearIcon()
    }

    /**
     * Position 0 is pinned, so any move from it or to it is refused and false is returned. For
     * example, a move from 2 to 3 swaps items[2] and items[3], notifies the move, calls
     * onReorderRequested and returns true. A move from 1 to 0 leaves the list unchanged and
     * returns false.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        var success = false
        if (fromPosition != 0 && toPosition != 0) {
            Collections.swap(items, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            adapterListener.onReorderRequested(this)

            success = true
        }
        return success
    }

    override fun onItemDismiss(position: Int) {
        // Not used
    }

    override fun onItemClear() {
        // Called when a drag ends, so the divider decoration stops showing its bounds.
        isDragging = false
    }

    override fun getItemCount() = items.size

    /**
     * Tints both the title and the current icon drawable with the selected color, and remembers
     * the holder.
     */
    private fun selectHolder(holder: SheetItemViewHolder) {
        holder.itemView.isSelected = true
        holder.titleView.setTextColor(ContextCompat.getColor(context, ColorIds.sheet_item_selected))
        holder.iconView.getDrawable().setTint(ContextCompat.getColor(context, ColorIds.sheet_item_selected))
        selectedHolder = holder
    }

    /**
     * Looks up each child view once. defaultTitleColors is read from the freshly inflated layout,
     * before any selection styling, so onBindViewHolder can restore it later.
     */
    class SheetItemViewHolder(view: View) : RecyclerView.ViewHolder(view), HoverableViewHolder {
        val clickArea: LinearLayoutCompat = view.findViewById(IdRes.navigation_sheet_item_click_area)
        val iconView: SGAIconView = view.findViewById(IdRes.navigation_sheet_item_image)
        val titleView: TextView = view.findViewById(IdRes.navigation_sheet_item_title)
        val defaultTitleColors = titleView.textColors
        val badgeView: SGABadgeView = view.findViewById(IdRes.navigation_sheet_item_badge)

        /**
         * Only the row's hovered state changes; nothing else is restyled.
         */
        override fun onHoverExit() {
            itemView.isHovered = false
        }

        override fun onHoverEnter() {
            itemView.isHovered = true
        }
    }
}
