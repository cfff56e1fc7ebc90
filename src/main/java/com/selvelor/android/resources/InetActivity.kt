/*
 * Shows web content in a WebView, either a remote page from the base class's `link` or an HTML
 * string passed as an intent extra. onCreate copies the intent extras into fields before the base
 * class runs and inflates the layout. Each onStart picks the content source, loads it, and then
 * calls setupWebView to install the clients, settings and JavaScript interfaces. The WebViewClient
 * intercepts every navigation and routes it by URL prefix to mail, dialer, link dialog, license
 * screen, external view or an in-place load. Interface factories live in the companion object and
 * are shared by every instance of this activity.
 */
package com.selvelor.android.resources

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.common.DeviceInfo
import app.common.Logger
import app.common.ServerApiVersion
import android.content.DialogInterface
import res.R
import app.ui.binding2.InetBinding
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.licenses.LicenseActivity
import progressdialog.ProgressDialog
import progressdialog.UIManager

import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker

class InetActivity : BaseActionBarActivity(), DialogInterface.OnCancelListener {
    private lateinit var binding: InetBinding

    private var title: String? = null  // Arg extra-title
    private var footer: String? = null // Arg extra-footer
    private var htmlString: String? = null // Arg extra-html-string
    /**
     * When true, onCreateOptionsMenu adds the remote_user_settings menu, whose menu_clear_data
     * item opens the reset dialog.
     */
    private var remoteUserSettingEnabled = false // Arg: extra-remoteUserSettings-setting-string
    private var analyticsScreenName: SHBAnalyticsEventScreenName? = null // Arg: extra-ga-screen-name
    /**
     * When non-empty, this is run as a javascript: URL after every page finishes loading,
     * including later navigations.
     */
    var injectJavascript: String? = null // Arg: extra-inject-javascript
        private set
    /**
     * A URL prefix; matching URLs are handed to an ACTION_VIEW intent instead of being loaded in
     * the WebView.
     */
    var internalScheme: String? = null // Arg: extra-internal-scheme
        private set

    /**
     * Set only in onPageFinished; onStart requests the remote link only while this is false, so
     * restarting the activity after a load does not fetch again.
     */
    private var pageLoaded = false // True when page is loaded by WebView
    /**
     * Created in onStart just before the remote load and dismissed in onPageFinished.
     */
    private var progressHandle: ProgressDialog? = null // Progress handle for progressDialog

    // Supplies a JavaScript interface that is added to the web view
    interface WebAppInterfaceFactory {
        val interfaceName: String?
        fun createInterface(context: Context?): Any?
    }

    /**
     * The first constructor opens a remote page with an optional title; the second passes no
     * LinkDTO and an HTML string, which onStart's HTML branch uses. The extra keys must match
     * those read in onCreate.
     */
    public class IntentBuilder : BaseActionBarActivity.LinkActivityIntent {
        constructor(context: Context, linkDTO: LinkDTO?, title: String?) : super(context, InetActivity::class.java, linkDTO) {
            putExtra("extra-title", title)
        }

        constructor(context: Context, htmlString: String?) : super(context, InetActivity::class.java) {
            putExtra("extra-html-string", htmlString)
        }

        companion object
    }

    /**
     * Used to decide whether the page title may replace the bar title, and as the title of the
     * link dialogs.
     */
    fun getCustomTitle(): String? { return title }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView() {
        val linkDTO = link
        // A title on the LinkDTO wins over the title extra.
        if (linkDTO?.title != null) {
            setTitle(linkDTO.title)
        } else {
            title?.let { setTitle(it) }
        }
        // Needed so target=_blank links and window.open reach onCreateWindow instead of loading in
        // place.
        binding.aboutWebView.settings.setSupportMultipleWindows(true)
        binding.aboutWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                val result = view.hitTestResult
                // Look for @ sign in hit result
                val extra = result.extra
                if (extra != null && extra.contains("@")) {
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String?>(extra))
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.send_email_chooser_title)))
                } else {
                    UIManager.showLinkDialog(this@InetActivity, (if (getCustomTitle() != null) getCustomTitle() else view.title), getString(R.string.link_dialog_message), extra)
                }
                // Returning false means no new window is created and resultMsg is never sent.
                return false
            }
        })
        binding.aboutWebView.setWebViewClient(object : WebViewClient() {
            public override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Only the title extra counts here, so a page title still replaces a title taken
                // from the LinkDTO.
                if (TextUtils.isEmpty(getCustomTitle())) {
                    setTitle(view.title)
                }
                UIManager.dismissProgressDialog(progressHandle)
                pageLoaded = true
                binding.contentView.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(injectJavascript)) runInjectJavascript(view)
                Logger.debug(this@InetActivity, TAG, "onPageFinished: $url")
            }

            public override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                Logger.error(this@InetActivity, TAG, "onReceivedError: " + error.description)
                // Errors for images, scripts and other subresources are only logged; a main-frame
                // error hides the web view and shows a dialog, using the no-connectivity text when
                // the device is offline.
                if (!request.isForMainFrame) return
                binding.aboutWebView.visibility = View.GONE
                var errorText = getString(R.string.common_error_message)
                if (!DeviceInfo.isOnline(this@InetActivity)) {
                    errorText = getString(R.string.error_message_no_connectivity)
                }
                UIManager.showDismissableError(this@InetActivity, getCustomTitle(), errorText)
            }

            // Returning true for every URL stops the WebView from navigating by itself; http and
            // https pages are reloaded explicitly below, and URLs matching no branch do nothing.
            public override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.debug(this@InetActivity, TAG, "shouldOverrideUrlLoading: $url")
                
                if (url.startsWith("mailto:")) {
                    val title = getTitle().toString()
                    val defaultOkLabel = getString(R.string.ok_label)
                    val defaultCancelLabel = getString(R.string.cancel_label)
                    val mailAddress = Regex("mailto:").replace(url, "").trim()
                    UIManager.showInfoDialog(title, defaultOkLabel, defaultCancelLabel, mailAddress, this@InetActivity)
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    binding.aboutWebView.loadUrl(url)
                } else if (url.startsWith("newtab:")) {
                    UIManager.showLinkDialog(this@InetActivity, (if (getCustomTitle() != null) getCustomTitle() else view.title), getString(R.string.link_dialog_message), url.substring("newtab:".length))
                } else if (url.startsWith("callto:")) {
                    val call = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    try {
                        startActivity(call)
                    } catch (e: ActivityNotFoundException) {
                        Logger.error(this@InetActivity, TAG, "No activity for: $url")
                    }
                } else if (url.startsWith("asset:") || url.contains("app/license/")) {
                    startActivity( Intent(applicationContext, LicenseActivity::class.java))
                } else if (internalScheme != null) {
                    internalScheme?.let { scheme ->
                        if (url.startsWith(scheme)) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                }
                return true
            }

            private fun runInjectJavascript(view: WebView) {
                view.loadUrl("javascript:" + injectJavascript)
            }
        })
        val settings = binding.aboutWebView.settings
        settings.setJavaScriptEnabled(true)
        settings.setLoadsImagesAutomatically(true)
        settings.setBuiltInZoomControls(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportZoom(true)
        // Each registered factory whose interface is non-null and whose name is non-null is
        // exposed to page JavaScript under that name.
        for (factory in webAppInterfaceFactories) {
            val intf = factory.createInterface(this)
            if (intf != null) {
                factory.interfaceName?.let { binding.aboutWebView.addJavascriptInterface(intf, it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Start extracting intent data to instance variables
        title = intent.getStringExtra("extra-title")
        footer = intent.getStringExtra("extra-footer")
        htmlString = intent.getStringExtra("extra-html-string")
        remoteUserSettingEnabled = intent.getBooleanExtra("extra-remoteUserSettings-setting-string", false)
        analyticsScreenName = intent.getSerializableExtra("extra-ga-screen-name") as? SHBAnalyticsEventScreenName
        injectJavascript = intent.getStringExtra("extra-inject-javascript")
        internalScheme = intent.getStringExtra("extra-internal-scheme")
        super.onCreate(savedInstanceState)
        binding = InetBinding.inflate(layoutInflater)
        val view : View = binding.getRoot()
        setContentView(view)
        // Keep the keyboard hidden on start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        Logger.debug(this, TAG, "BaseUrl=$link")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (remoteUserSettingEnabled) {
            getMenuInflater().inflate(R.menu.remote_user_settings, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Back steps through WebView history; with no history on ACTION_DOWN the default handling
     * runs. Other keys return false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var handled = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && !binding.aboutWebView.canGoBack()) {
                return super.onKeyDown(keyCode, event)
            }
            binding.aboutWebView.goBack()
            handled = true
        }
        return handled
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_clear_data) {
            showResetDialog()
        }
        // The superclass still sees the item after the reset dialog is shown.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The screen name is null when the extra is absent or is not an
        // SHBAnalyticsEventScreenName.
        SHBAnalyticsTracker.sendScreenWithTitle(null, analyticsScreenName)
        if (link != null) {
            Logger.debug(this, TAG, "onStart, baseUrl = " + link?.href)
            if (!pageLoaded) {
                // onStart will be called when activity is restarted, only ask for resource first time
                progressHandle = UIManager.showProgressDialog(this, true, null, null, this)
                // These headers go only with this first request; pages followed later through
                // loadUrl(url) are requested without them.
                val additionalHeaders = HashMap<String, String>()
                additionalHeaders.put("X-SHB-APP-VERSION", ServerApiVersion.getApiVersion(this))
                additionalHeaders.put("Accept-Charset", "UTF-8")
                link?.href?.let { binding.aboutWebView.loadUrl(it, additionalHeaders) }
                // The footer is shown only alongside a remote link, never with an HTML string.
                footer?.let {
                    binding.footerView.text = it
                    binding.footerView.visibility = View.VISIBLE
                }
            }
        } else if (!TextUtils.isEmpty(htmlString)) {
            val htmlSettings: WebSettings = binding.aboutWebView.getSettings()
            htmlSettings.setLoadWithOverviewMode(true)
            htmlSettings.setUseWideViewPort(true)
            // With a null base URL, relative links in the HTML do not resolve against any site.
            htmlString?.let { binding.aboutWebView.loadDataWithBaseURL(null, it, "text/html; charset=utf-8", "utf8", null) }
        } else {
            // Reached when there is neither a link nor a non-empty HTML string.
            UIManager.showDismissableError(this, getString(R.string.error_title), getString(R.string.common_error_message))
        }
        // Runs after the load has been issued, on every onStart, so the clients and interfaces are
        // installed again each time.
        setupWebView()
    }

    companion object {
        /**
         * One list for the whole process; factories are never removed and apply to every
         * InetActivity whose setupWebView runs after they were added.
         */
        private val webAppInterfaceFactories = ArrayList<WebAppInterfaceFactory>()

        /**
         * Internal activities can add a web app interface to the web view through a WebAppInterfaceFactory.
         *
         * @param sWebAppInterfaceFactory factory to add
         */
        @JavascriptInterface
        fun addWebAppInterfaceFactory(sWebAppInterfaceFactory: WebAppInterfaceFactory) {
            // No duplicate check, so adding the same factory twice creates and adds its interface
            // twice.
            webAppInterfaceFactories.add(sWebAppInterfaceFactory)
        }

        private val TAG = "InetActivity"

    } // End of companion object

}
