/*
 * Shows the response side of one debug log entry, chosen by position; with no response value the
 * page holds only the URL and the method.
 */
package obrinex

import android.os.Bundle
import android.view.View
import com.selvelor.android.resources.SHBApplicationBase
import app.debug.DebugEntry
import app.debug.DebugLog

class ResponseFragment : ObriNexFragment() {

    private var index = 0
    private val harLazy = lazy { (requireActivity().applicationContext as SHBApplicationBase).optionalComponent }

    /**
     * Read lazily through requireActivity, so the first access needs the fragment to be attached.
     */
    private val harLog: DebugLog? by harLazy

    override fun showEntry(position: Int) {
        index = position
        val entry: DebugEntry? = harLog?.entries()?.get(position)

        val webView = binding.webView
        responseText = buildHtml(entry, true)
        responseText?.let {
            webView.loadDataWithBaseURL("", it, "text/html; charset=UTF-8", "UTF-8", null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilds from the stored index, which starts at 0, so a fresh view shows the entry at
        // position 0.
        val entry: DebugEntry? = harLog?.entries()?.get(index)

        val webView = binding.webView
        responseText = buildHtml(entry, true)
        responseText?.let {
            webView.loadDataWithBaseURL("", it, "text/html; charset=UTF-8", "UTF-8", null)
        }
    }
}
