/*
 * Shows the request side of one debug log entry, chosen by position, in the WebView from the base
 * class.
 */
package obrinex

import android.os.Bundle
import android.view.View
import com.selvelor.android.resources.SHBApplicationBase
import app.debug.DebugEntry
import app.debug.DebugLog

class RequestFragment : ObriNexFragment() {

   private var index = 0
    private val harLazy =
        lazy {
            (requireActivity().applicationContext as SHBApplicationBase).optionalComponent
        }


    /**
     * Resolved from the application context on first use, so it must not be read before the
     * fragment is attached to an activity.
     */
    private val harLog: DebugLog? by harLazy

    override fun showEntry(position: Int) {
        // Stored so that onViewCreated can render the same entry again when the view is recreated.
        index = position
        val entry: DebugEntry? = harLog?.entries()?.get(position)
        val webView = binding.webView
        responseText = buildHtml(entry, false)
        responseText?.let {
            webView.loadDataWithBaseURL("", it, "text/html; charset=UTF-8", "UTF-8", null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val entry: DebugEntry? = harLog?.entries()?.get(index)
        val webView = binding.webView
        responseText = buildHtml(entry, false)
        responseText?.let {
            webView.loadDataWithBaseURL("", it, "text/html; charset=UTF-8", "UTF-8", null)
        }
    }
}
