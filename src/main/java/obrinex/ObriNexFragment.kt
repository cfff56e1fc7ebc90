/*
 * Provides the shared base for fragments that show one debug log entry as HTML in a WebView.
 * Subclasses call buildHtml for either the request side or the response side, then load the
 * returned page. formatJson pretty-prints bodies before they are embedded, and search highlights
 * matches in whatever page is loaded. The binding is assigned in onCreateView, so anything that
 * touches binding.webView needs the view to exist.
 */
package obrinex

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import app.ui.binding2.WebViewBinding
import com.selvelor.android.resources.utils.autoCleared
import app.debug.DebugEntry

abstract class ObriNexFragment : Fragment() {

    protected var binding by autoCleared<WebViewBinding>()
    protected var responseText: String? = null

    /**
     * Parses the text and writes it back out with pretty printing, so compact JSON such as {"a":1}
     * comes back indented over several lines. A null input gives a fixed notice, and any parse
     * failure returns the raw text behind an error prefix.
     */
    private fun formatJson(s: String?): String {
        return try {
            if (s == null) {
                "No data."
            } else {
                val jp = JsonParser()
                val json = jp.parse(s)
                val gson = GsonBuilder().setPrettyPrinting().create()
                gson.toJson(json)
            }
        } catch (e: Exception) {
            "Invalid JSON: $s"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.webViewClient = WebViewClient()
        binding.webView.settings.setBuiltInZoomControls(true)
        binding.webView.settings.setSupportZoom(true)
    }

    abstract fun showEntry(position: Int)

    /** Builds an HTML page with the response of [entry] if [showResponse], else with its request. */
    protected fun buildHtml(entry: DebugEntry?, showResponse: Boolean): String {
        val html = StringBuilder()
        if (entry != null) {
            html.append("<html>")
            html.append("<body>")
            html.append("<p><strong>Uri: </strong>")
            html.append(entry.request?.url)
            html.append("</p>")
            html.append("<p><strong>Method: </strong>")
            html.append(entry.request?.verb)
            html.append("</p>")
            // The response block needs a result value. With showResponse true and no value, the
            // page holds only the URL and the method.
            if (entry.result?.value != null && showResponse) {
                html.append("<h2>Response</h2>")
                html.append("<h3>Headers</h3>")
                html.append("<h3>Body</h3>")
                html.append("<p>")
                val body = entry.result?.value?.body
                // Encoding happens before the newline swap, so the inserted <br> tags stay markup
                // while JSON characters such as < and & are shown as text.
                html.append(TextUtils.htmlEncode(formatJson(body)).replace("\n", "<br>"))
                html.append("</p>")
            } else if (!showResponse) {
                html.append("<h2>Request</h2>")
                html.append("<h3>Headers</h3>")
                html.append("<br>")
                html.append("<h3>Cookies</h3>")
                html.append("<h3>Body</h3>")
                html.append("<p>")
                html.append(TextUtils.htmlEncode(formatJson(entry.request?.body)).replace("\n", "<br>"))
                html.append("</p>")
            }
            html.append("</body>")
            html.append("</html>")
        }
        return html.toString()
    }

    fun search(query: String) {
        findInPage(query)
    }

    private fun findInPage(text: String) {
        // Highlights every match in the current page, and results are reported asynchronously
        // through the WebView's find listener.
        binding.webView.findAllAsync(text)
    }
}
