/*
 * Keeps the built items of each widget and assembles the start-page list. As WidgetCallbacks it
 * calls the matching widget's action with data, an error or the loading flag. It stores the
 * resulting items in loadedWidgets and then calls listener.refresh. buildItems produces the
 * banners first, then each loaded widget in sortingOrder followed by a spacer. Items are tagged
 * with WidgetKey traits.
 */
package startpage

import com.selvelor.android.resources.BaseActionBarActivity
import app.jalvavex.JalvaVexData
import app.hints.Dimens
import app.items.BannerItem
import app.items.BaseItemModel
import app.items.SizedListItem
import app.items.SpacerItem
import startpage.StartPageWidgetLoader.WidgetCallbacks
import traits.ItemTrait
import app.utils.ModelListBuilder

class WidgetsController(private val activity: BaseActionBarActivity,
                        private val sortingOrder: List<String>,
                        private val widgets: List<WidgetInfo>) : WidgetCallbacks {


    companion object

    var listener: WidgetChangeListener? = null
    val itemBuilder: ModelListBuilder = ModelListBuilder(setOf(JalvaVexData()))
    /**
     * Widget id mapped to its current items. List order comes from sortingOrder, not from this
     * map.
     */
    private val loadedWidgets = mutableMapOf<String, List<BaseItemModel>>()

    override fun onWidgetError(id: String, message: String?) {
        for (w in widgets) {
            // Errors only replace items that are already shown. A widget never shown gets no error
            // items, and an empty error result keeps the old items.
            if (w.id == id && loadedWidgets.containsKey(id)) {
                val holders = w.action.invoke(null, message, false)
                if (holders.isNotEmpty())
                    loadedWidgets[id] = holders
            }
        }

        listener?.refresh()
    }

    override fun onWidgetLoaded(id: String, data: Any?) {
        for (w in widgets) {
            if (w.id == id) {
                val holders = w.action.invoke(data, null, false)
                // A load that builds no items removes the widget from the list.
                if (holders.isNotEmpty())
                    loadedWidgets[id] = holders
                else if (loadedWidgets.containsKey(id))
                    loadedWidgets.remove(id)
            }
        }

        listener?.refresh()
    }

    override fun onWidgetLoading(id: String) {
        for (w in widgets) {
            // Loading items appear only when nothing is shown yet, so existing content stays
            // visible while it reloads. Each loading item is tagged with its index.
            if (w.id == id && !loadedWidgets.containsKey(id)) {
                val holders = w.action.invoke(null, null, true)
                holders.forEachIndexed { index, it ->
                    it.itemTraits.add(WidgetKey(id, index))
                }

                if (holders.isNotEmpty())
                    loadedWidgets[id] = holders
            }
        }

        listener?.refresh()
    }

    override fun onWidgetCleared(id: String) {
        if (loadedWidgets.containsKey(id)) {
            loadedWidgets.remove(id)
        }

        listener?.refresh()
    }

    /**
     * The builder is cleared and every model is added again on each call.
     */
    fun buildItems(bannerModels: List<BannerItem>?): List<BaseItemModel> {
        with(itemBuilder) {
            clearModels()

            // Starts at 1 because space index 0 is used by the spacer after the banners.
            var pos = 1
            if (bannerModels?.isNotEmpty() == true) {
                // A SizedListItem leads the list only when there are banners.
                addModel(SizedListItem())
            }

            bannerModels?.forEachIndexed { i, item ->
                item.itemTraits.add(WidgetKey("banner", i))
                addModel(item)
            }

            SpacerItem(SpacerItem.Size.Dimen(Dimens.widgetSpacing)).apply {
                itemTraits.add(WidgetKey("space", 0))
                addModel(this)
            }

            sortingOrder.forEach { id ->
                if (loadedWidgets.containsKey(id)) {
                    addModels(loadedWidgets[id] ?: return@forEach)

                    // With widgets A and B loaded, the list gets space 0, A's items, space 1, B's
                    // items, space 2, and then the final zero-pixel space 3.
                    val trace = WidgetKey("space", pos++)
                    SpacerItem(SpacerItem.Size.Dimen(Dimens.widgetSpacing)).apply {
                        itemTraits.add(trace)
                        addModel(this)
                    }
                }
            }

            // Always have at least one space item at the bottom
            val trace = WidgetKey("space", pos)
            SpacerItem(SpacerItem.Size.Pixel(0)).apply { itemTraits.add(trace) }.run {
                addModel(this)
            }

            return buildModels()
        }
    }

    fun loadWidgets() {
        val filteredList = mutableListOf<WidgetInfo>()
        // Only widgets listed in sortingOrder are loaded, in that order. A repeated id adds the
        // widget once per occurrence.
        sortingOrder.forEach { id ->
            widgets.forEach {
                if (it.id == id)
                    filteredList.add(it)
            }
        }
        StartPageWidgetLoader.loadWidgets(filteredList, activity, this)
    }

    /**
     * Item trait holding a widget id, or "banner" or "space", and the item's index within it.
     */
    class WidgetKey(val id: String, val position: Int) : ItemTrait()
}
