/*
 * ListController extends ItemList with the row delegates of the logged-in screens and with list
 * edits. The whole-list replacements all go to setItems, with notify true unless it is passed.
 * insertItem and removeItemAt copy the list, change one position and send only that position's
 * notification. Row types specific to one screen join the same delegates manager through
 * typeRegistry.
 */
package app.adapter

import app.items.BaseItemModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import app.ui.adapter.AdditionalInfoItemDelegate
import app.ui.adapter.AreaHeadingItemDelegate
import app.ui.adapter.BadgeItemDelegate
import app.ui.adapter.CenteredContentItemDelegate
import app.ui.adapter.CardHeadingItemDelegate
import app.ui.adapter.CheckboxItemDelegate
import app.ui.adapter.ContainerItemDelegate
import app.ui.adapter.Content2ItemDelegate
import app.ui.adapter.GroupItemDelegate
import app.ui.adapter.HeaderItemDelegate
import app.ui.adapter.InfoItemDelegate
import app.ui.adapter.LinkItemDelegate
import app.ui.adapter.PageHeadingItemDelegate
import app.ui.adapter.RecyclerItemDelegate
import app.ui.adapter.ShowMoreButtonDelegate
import app.ui.adapter.SwitchItemDelegate
import app.ui.adapter.SystemBannerItemDelegate
import delegates.CalendarSectionDelegate
import listing.ItemList

/** The list adapter of the logged-in screens: the common rows of [ItemList] and the rows those screens add. */
open class ListController : ItemList() {
    /**
     * This runs when the controller is built, so every logged-in screen's list can render these
     * row types before any items are set.
     */
    init {
        delegatesManager.addDelegate(Content2ItemDelegate())
        delegatesManager.addDelegate(BadgeItemDelegate())
        delegatesManager.addDelegate(AreaHeadingItemDelegate())
        delegatesManager.addDelegate(GroupItemDelegate())
        delegatesManager.addDelegate(LinkItemDelegate())
        delegatesManager.addDelegate(InfoItemDelegate())
        delegatesManager.addDelegate(ShowMoreButtonDelegate())
        delegatesManager.addDelegate(RecyclerItemDelegate())
        delegatesManager.addDelegate(SwitchItemDelegate())
        delegatesManager.addDelegate(AdditionalInfoItemDelegate())
        delegatesManager.addDelegate(PageHeadingItemDelegate())
        delegatesManager.addDelegate(CalendarSectionDelegate())
        delegatesManager.addDelegate(ContainerItemDelegate())
        delegatesManager.addDelegate(SystemBannerItemDelegate())
        delegatesManager.addDelegate(CenteredContentItemDelegate())
        delegatesManager.addDelegate(CheckboxItemDelegate())
        delegatesManager.addDelegate(CardHeadingItemDelegate())
        delegatesManager.addDelegate(HeaderItemDelegate())
    }

    /** Where a screen's list adds the row types only it shows (e.g. typeconfig.StartpageTypeConfig). */
    val typeRegistry = TypeRegistry()

    /**
     * TypeRegistry is inner so that register adds to this controller's own delegatesManager, the
     * same one the init block fills.
     */
    inner class TypeRegistry {
        fun register(type: AdapterDelegate<List<BaseItemModel>>) {
            delegatesManager.addDelegate(type)
        }
    }

    fun submitItems(list: List<BaseItemModel>, notify: Boolean = true) = setItems(list, notify)

    fun submitModels(list: List<BaseItemModel>, notify: Boolean = true) = setItems(list, notify)

    /**
     * When the superclass holds no list yet (null), callers get an empty list instead.
     */
    override fun getItems(): List<BaseItemModel> = super.getItems().orEmpty()

    fun submitList(list: List<BaseItemModel>) = setItems(list)

    fun update(index: Int, payload: Any?) = notifyItemChanged(index, payload)

    fun setModels(list: List<BaseItemModel>, notify: Boolean = true) = setItems(list, notify)

    fun submit(list: List<BaseItemModel>, notify: Boolean = true) = setItems(list, notify)

    /**
     * Returns null when there is no list or the item is absent, because indexOf's -1 is filtered
     * out; matching uses the item's equals.
     */
    fun indexOfItem(item: BaseItemModel): Int? = items?.indexOf(item)?.takeIf { it >= 0 }

    fun insertItem(index: Int, item: BaseItemModel) {
        // The list is copied into a mutable one before adding. With no list yet the item goes into
        // an empty list, so index must be 0 there.
        items = items.orEmpty().toMutableList().also { it.add(index, item) }
        notifyItemInserted(index)
    }

    fun removeItemAt(index: Int) {
        items = items?.toMutableList()?.also { it.removeAt(index) }
        notifyItemRemoved(index)
    }

    /**
     * Returns the button's position if it is already in the list, else itemCount, the position it
     * would take if appended; with 5 rows and the button absent it returns 5.
     */
    fun attachShowMore(button: BaseItemModel): Int = indexOfItem(button) ?: itemCount

    fun clearFrom(index: Int) = setItems(items.orEmpty().take(index), false)

    /**
     * Keeps the first index rows and appends list after them; index 2 on rows [a, b, c] with [x]
     * gives [a, b, x].
     */
    fun replaceFrom(index: Int, list: List<BaseItemModel>) = setItems(items.orEmpty().take(index) + list)

    fun replaceAll(list: List<BaseItemModel>, notify: Boolean = true) = setItems(list, notify)
}
