package com.selvelor.android.resources

import android.content.Context
import app.theme.FeatureFlags
import app.viewutil.showPdf
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO

/**
 * The newer base activity: the action bar, content wrapping, resume logging and link extra of
 * [BaseActionBarActivity], plus opening of documents and files.
 */
abstract class BaseActionBarActivity2 : BaseActionBarActivity(), FeatureFlags {

    /**
     * True on a large screen, as the resources tell it.
     */
    fun isLargeScreen(): Boolean = isLargeScreen(resources)

    /** Whether the screen offers a refresh; screens without one turn it off. */
    var isRefreshShown = true
        private set

    fun setRefreshVisible(visible: Boolean) {
        isRefreshShown = visible
    }

    /**
     * Opens a PDF or HTML link, as [openLinkDocument] does; the LinkDTO wins over the HAL link.
     */
    fun showDocumentLink(link: LinkDTO?, trusted: Boolean, urlList: HalLinkDTO?) {
        openLinkDocument(link, trusted, urlList)
    }

    open fun openLink(link: LinkDTO) = openLinkDocument(link)

    /**
     * Downloads the file at the href and hands it to a viewer app, with a progress dialog meanwhile.
     */
    fun openFile(href: String) {
        showPdf(href)
    }

    /**
     * Launch intent for a [BaseActionBarActivity2], carrying the optional link read back in onCreate.
     */
    open class BaseLinkIntent(
        context: Context,
        clazz: Class<out BaseActionBarActivity2>,
        link: LinkDTO? = null
    ) : LinkActivityIntent(context, clazz, link)
}
