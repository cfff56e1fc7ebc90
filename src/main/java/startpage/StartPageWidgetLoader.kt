/*
 * Loads data for start-page widgets and reports each widget's state through WidgetCallbacks.
 * loadWidgets first makes sure the start-page context and then the targeted offers are fetched,
 * and a successful fetch loads every widget. Each widget's data comes from WidgetCache while it is
 * fresh, otherwise from its link. Both documents stay in this singleton for all callers until
 * clearCache.
 */
package startpage

import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.startpage.domain.StartPageContextDTO
import com.selvelor.mobile.android.startpage.domain.TargetedOffersDTO
import links.StartPageLinks
import app.network.RestClientWrapper
import progressdialog.UIManager
import app.session2.SessionLinks

object StartPageWidgetLoader {

    /**
     * These are shared process-wide and reset only by clearCache.
     */
    private var context: StartPageContextDTO? = null
    private var targetedOffers: TargetedOffersDTO? = null

    interface WidgetCallbacks {
        fun onWidgetLoaded(id: String, data: Any?)
        fun onWidgetLoading(id: String)
        fun onWidgetError(id: String, message: String?)
        fun onWidgetCleared(id: String)
    }

    @JvmStatic
    fun clearCache() {
        context = null
        targetedOffers = null
    }

    private fun loadWidget(widget: WidgetInfo, callbacks: WidgetCallbacks?) {
        // A link from the start-page context takes precedence over the session link with the same
        // label.
        val link = context?.getLink(widget.label) ?: SessionLinks.getLink(widget.label)

        // Refreshable widgets bypass the cache and the network. They immediately get the context,
        // or the targeted offers if no context is loaded.
        if (widget.refreshable) {
            callbacks?.onWidgetLoaded(widget.id, context ?: targetedOffers)
            return
        }

        if (WidgetCache.isDirty(widget.id)) {
            // A placeholder with null data and a fresh timestamp is stored first. For the next 15
            // seconds isDirty is false, so repeated calls find null data, report nothing and start
            // no second request.
            WidgetCache.getAll()[widget.id] = WidgetCache.WidgetEntryModel(null)
            if (link != null) {
                callbacks?.onWidgetLoading(widget.id)
                RestClientWrapper.getGeneric(link, widget.dataClass as Class<Any>) {
                    if (it.isSuccess) {
                        // Success replaces the placeholder with the real data and a new timestamp.
                        WidgetCache.getAll()[widget.id] = WidgetCache.WidgetEntryModel(it.value)
                        callbacks?.onWidgetLoaded(widget.id, it.value)
                    } else {
                        // Removing the entry on failure makes the widget dirty again, so the next
                        // call retries.
                        WidgetCache.remove(widget.id)
                        callbacks?.onWidgetError(widget.id, it.exceptionOrNull()?.message)
                    }
                }
            } else {
                // Without a link the widget has nothing to show, so its entry is dropped and the
                // widget is cleared.
                WidgetCache.remove(widget.id)
                callbacks?.onWidgetCleared(widget.id)
            }
            return
        }

        // For a fresh entry, cached data is reported. An in-flight placeholder has null data and
        // reports nothing.
        WidgetCache.getAll()[widget.id]?.data?.let { data ->
            callbacks?.onWidgetLoaded(widget.id, data)
        }
    }

    fun loadWidgets(widgetInfoList: List<WidgetInfo>, activity: BaseActionBarActivity, callbacks: WidgetCallbacks?) {
        val contextLink = StartPageLinks.contextLink(SessionLinks)
        val targetedOffersLink = StartPageLinks.targetedOffersLink(SessionLinks)

        // Only one document is fetched per call. If both are missing, the context is fetched now,
        // the widgets load against it, and the targeted offers are fetched on a later call.
        when {
            context == null && contextLink != null -> loadStartPageContext(contextLink, widgetInfoList, activity, callbacks)
            targetedOffers == null && targetedOffersLink != null -> loadTargetedOffers(targetedOffersLink, widgetInfoList, activity, callbacks)
            else -> widgetInfoList.forEach { loadWidget(it, callbacks) }
        }
    }

    private fun loadStartPageContext(linkDTO: LinkDTO, widgetInfoList: List<WidgetInfo>, activity: BaseActionBarActivity, callbacks: WidgetCallbacks?) {
        RestClientWrapper.getGeneric(linkDTO, StartPageContextDTO::class.java) {
            if (it.isSuccess) {
                context = it.value

                widgetInfoList.forEach { widget ->
                    loadWidget(widget, callbacks)
                }
            } else {
                // On failure an error is shown and no widget callback fires, so no widget loads in
                // this pass.
                UIManager.showErrorFromResponse(activity, it.exceptionOrNull())
            }
        }
    }

    private fun loadTargetedOffers(linkDTO: LinkDTO, widgetInfoList: List<WidgetInfo>, activity: BaseActionBarActivity, callbacks: WidgetCallbacks?) {
        RestClientWrapper.getGeneric(linkDTO, TargetedOffersDTO::class.java) {
            if (it.isSuccess) {
                targetedOffers = it.value

                widgetInfoList.forEach { widget ->
                    loadWidget(widget, callbacks)
                }
            } else {
                UIManager.showErrorFromResponse(activity, it.exceptionOrNull())
            }
        }
    }
}
