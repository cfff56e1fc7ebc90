/*
 * Gives app screens a shared activity base that wraps their content in a header, a focus sink and
 * a bottom-aligned custom keyboard. It also builds the action bar title view and the options menu,
 * and routes menu picks to logout, debug, analytics and reset actions. setContentView passes the
 * body to wrapInLayout when isFullscreen returns true, and wrapInLayout ends with inflateKeyboard,
 * so all keyboard handling depends on that path having run. showKeyboard, the pre-draw listener
 * and hideKeyboard share scrollView, keyboardContainer and placeholderView to scroll a focused
 * field above the keyboard. A startingActivity flag blocks overlapping startActivityForResult
 * calls until a lifecycle callback clears it.
 */
package com.selvelor.android.resources

import android.app.SearchManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.inputmethodservice.KeyboardView
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.selvelor.android.resources.analytics.debug.MobiAnalyticsDebugActivity
import com.selvelor.android.resources.development.IssueReportActivityV2
import com.selvelor.android.resources.development.ObriNexActivity
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.keyboard.CustomKeyboardController
import com.selvelor.android.resources.keyboard.CustomKeyboardView
import com.selvelor.android.resources.view.ClearableEditText
import com.selvelor.android.resources.view.FocusSinkEditText
import com.selvelor.android.resources.view.InputTextView
import app.message.SystemMessageManager
import drawables.scaled
import icon.size.IconSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.utils.LanguageSelector
import app.login3.LoginPreferences
import login.LoginScreen
import app.analytics.LogoutAnalyticsEvent
import app.viewutil.openLink
import se.selvelor.android.analytics.CrashlyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar
import app.session2.SessionLinks
import progressdialog.UIManager
import app.common.ActionScope
import app.common.AppPrefs
import app.common.DeviceInfo
import app.common.Logger
import app.common.ScreenshotHandler
import util.TestCrashException
import app.common.DeviceInfo.isFlagEnabled

/**
 * Base class for action bar activities.
 */

abstract class BaseActionBarActivity : AppCompatActivity() , DialogInterface.OnCancelListener,
    CustomKeyboardController.KeyboardHost, ActionScope {
    /**
     * Clearable search field found in the inflated header by wrapInLayout; it stays null until
     * then.
     */
    private var searchField: ClearableEditText? = null
    /**
     * Drives the custom keyboard; inflateKeyboard creates it, rebuildKeyboard replaces it and
     * releaseResources sets it to null, so every use goes through a null-safe call.
     */
    private var keyboardHelper: CustomKeyboardController? = null
    /**
     * Bottom-aligned holder of the keyboard view inside rootLayout; its height sizes the scroll
     * spacer that preDrawListener adds.
     */
    protected var keyboardContainer: LinearLayout? = null
        private set
    /**
     * When true, onCreateOptionsMenu inflates the search menu and wires its SearchView to the
     * onSearch hooks, so it must be set before the menu is created.
     */
    protected var searchEnabled = false
    private val actionBarColor = R.color.actionBar
    lateinit var inputMethodManager: InputMethodManager
    /**
     * Visibility applied to the logout item each time onPrepareOptionsMenu runs.
     */
    private var linkItemVisible = true
    /**
     * Link from the launching intent under LinkActivityIntent.linkKey(), read once in onCreate;
     * null when the intent carries none.
     */
    protected var link: LinkDTO? = null
        private set
    /**
     * SystemMessageManager.showCurrentMessage in onPostCreate and onNewIntent runs only while this
     * is false.
     */
    private var tracked = false

    private var headerView: View? = null
    /**
     * Body passed to wrapInLayout; adaptToTablets resizes it and does nothing while it is null.
     */
    private var bodyView: View? = null
    /**
     * Spacer added under the scroll content while the keyboard shows; set to GONE by hideKeyboard
     * and cleared by rebuildKeyboard so a new one is made.
     */
    private var placeholderView: View? = null

    /**
     * Narrows the body to 80% of the display's smaller side, gives it top and bottom margins of 5%
     * of the height, then shifts the action bar's custom view right by half of the freed width.
     * For a 1080x1920 display the body becomes 864 px wide with 96 px margins, and the title moves
     * by the start-margin dimen plus 108. The cast needs margin layout params on the body, which
     * wrapInLayout supplies.
     */
    protected open fun adaptToTablets(adjustActionbar: Boolean = true) {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val smallestSide = size.x.coerceAtMost(size.y)
        bodyView?.let { body ->
            val layoutParams = body.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = (smallestSide * .8f).toInt()
            layoutParams.topMargin = (size.y * .05f).toInt()
            layoutParams.bottomMargin = (size.y * .05f).toInt()
            body.layoutParams = layoutParams

            if (adjustActionbar) {
                supportActionBar?.let { supportActionBar ->
                    (supportActionBar.customView)?.let { customView ->
                        val actionBarParams = customView.layoutParams as ActionBar.LayoutParams
                        actionBarParams.leftMargin =
                            (customView.resources?.getDimensionPixelSize(R.dimen.action_bar_start_margin) ?: 0) +
                                (size.x - layoutParams.width) / 2
                        customView.layoutParams = actionBarParams
                    }
                }
            }
        }
    }

    private var titleView: TextView? = null
    private var logoView: ImageView? = null

    /**
     * Set by startActivityForResult and cleared in onCreate, onResume, onActivityResult and
     * resetStartingActivity; while true, further launches through that method are dropped with a
     * warning.
     */
    private var startingActivity = false
    /**
     * Fixed scroll position for showKeyboard; -1 means the position is computed from the focused
     * field.
     */
    private var scrollTarget = -1

    /**
     * ScrollView closest to rootLayout among the focused field's ancestors; set by showKeyboard
     * and cleared on hide and on release.
     */
    private var scrollView: ScrollView? = null
    /**
     * Casts the application, so it throws ClassCastException unless the Application class is a
     * SHBApplicationBase.
     */
    open fun getSharedApplication(): SHBApplicationBase {
        return application as SHBApplicationBase
    }

    /**
     * Field bindings that rebuildKeyboard re-attaches to each new keyboard controller; cleared in
     * releaseResources.
     */
    private val keyboardFields = HashSet<KeyboardFieldBinding?>()

    /**
     * Climbs from the field's parent up to rootLayout, summing each ancestor's top to get the
     * field's offset within the content and keeping the last ScrollView passed, which is the one
     * nearest the root. Each parent is cast to ViewGroup, so the field must sit inside rootLayout.
     */
    override fun showKeyboard(currentview: View, currentKeyboard: KeyboardView) {
        var parent = currentview.parent
        var scroll = 0
        while (parent !== rootLayout) {
            if (parent is ScrollView) {
                scrollView = parent
            }
            scroll += (parent as ViewGroup).top
            parent = parent.parent
        }

        scrollView?.apply {
            val size = Point()
            windowManager.defaultDisplay.getSize(size)
            // Mirrors the 5% top margin that adaptToTablets adds under the same
            // DeviceInfo.isOnline check.
            val margin = if (DeviceInfo.isOnline(this@BaseActionBarActivity)) (size.y * .05f).toInt() else 0
            // Example: ancestor tops of 40 and 120, a field top of 300, a 50 px offset dimen and a
            // 100 px margin give 160 + 300 - 50 - 100 = 310.
            val scrollViewTarget = scroll + currentview.top - (resources?.getDimensionPixelOffset(R.dimen.keyboard_scroll_offset)
                ?: 0) - margin
            // On the next draw the listener adds or reveals the spacer, so the scroll view has
            // room to lift the field above the keyboard.
            keyboardContainer?.viewTreeObserver?.addOnPreDrawListener(preDrawListener)

            // Wait for the keyboard to be laid out before scrolling
            lifecycleScope.launch(Dispatchers.Main) {
                delay(200)
                // lifecycleScope cancels this pending scroll if the activity is destroyed during
                // the delay.
                smoothScrollTo(
                    0,
                    if (scrollTarget == -1) scrollViewTarget else scrollTarget
                )
            }
        }
    }

    /**
     * Only hides the spacer and forgets the scroll view; the view argument is not used here.
     */
    override fun hideKeyboard(view: KeyboardView?) {
        placeholderView?.visibility = View.GONE
        scrollView = null
    }
    
    open fun setOnAccessibilityKeyboardEditorAction(currentView: View) {
        // No action
    }
    
    override fun onImeAction(currentView: View, imeOptionType: CustomKeyboardController.ImeAction) {
        // No action
    }

    /**
     * Root built by wrapInLayout; without wrapping it stays null, and inflateKeyboard never runs,
     * so keyboardHelper also stays null.
     */
    private var rootLayout: RelativeLayout? = null

    /**
     * Acts once per keyboard show: it removes itself, then reveals the existing spacer or adds a
     * new one to the scroll view's first child when that child is a LinearLayout. The new spacer
     * takes the container's height at that moment. Returning false cancels the current draw pass
     * so the next pass includes the spacer; returning true when the observer is no longer alive
     * lets drawing go on.
     */
    private val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (keyboardContainer?.viewTreeObserver?.isAlive != true) {
                return true
            }

            keyboardContainer?.let {
                keyboardContainer?.viewTreeObserver?.removeOnPreDrawListener(this)
                placeholderView?.let {
                    it.visibility = View.VISIBLE
                } ?: run {
                    // Spacer below the content so that fields can be scrolled above the keyboard
                    placeholderView = View(this@BaseActionBarActivity)
                    (scrollView?.getChildAt(0) as? LinearLayout)
                        ?.addView(
                            placeholderView,
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                keyboardContainer?.height ?: 0
                            )
                        )
                }
            }
            return false
        }
    }

    private var keyboardView: CustomKeyboardView? = null
    /**
     * Inflates the keyboard container, builds the controller with this activity as host, and adds
     * the container to rootLayout after the content so it draws on top. It pins the container to
     * the bottom after addView, because the RelativeLayout params only exist once the view has
     * been added.
     */
    private fun inflateKeyboard() {
        keyboardContainer = layoutInflater.inflate(R.layout.keyboard_container, null) as LinearLayout
        keyboardView = keyboardContainer?.findViewById<View>(R.id.keyboard_view) as CustomKeyboardView?
        keyboardHelper = CustomKeyboardController(this, keyboardView, R.xml.keyboard, this)
        rootLayout?.addView(keyboardContainer)
        val p = keyboardContainer?.layoutParams as RelativeLayout.LayoutParams
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        keyboardContainer?.layoutParams = p
    }

    /**
     * Shows intro, message and outro on three lines; onCreate registers this as the analytics
     * environment's blacklistCalled callback.
     */
    private fun showLinkMessage(msg: String) {
        UIManager.showDialog(
            this,
            getString(R.string.blacklist_dialog_title),
            String.format(
                "%s\n%s\n%s",
                getString(R.string.blacklist_dialog_intro),
                msg,
                getString(R.string.blacklist_dialog_outro)
            )
        )
    }

    /**
     * Builds the screen tree: a new RelativeLayout root holding a vertical LinearLayout of header,
     * a FocusSinkEditText and the body, followed by the keyboard container. It returns that root
     * for super.setContentView.
     */
    private fun wrapInLayout(body: View, params: ViewGroup.LayoutParams?): ViewGroup {
        val contentView = LinearLayout(this)
        rootLayout = RelativeLayout(this)
        val header = LayoutInflater.from(this).inflate(R.layout.header, null)
        header?.let { header ->
            header.id = R.id.header
            searchField = header.findViewById(R.id.search_field)
            contentView.addView(
                header,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            headerView = header
        }

        // titleView exists only if setupActionBar already ran, as it does in onCreate when there
        // is an action bar.
        titleView?.text = title
        contentView.orientation = LinearLayout.VERTICAL

        contentView.addView(
            FocusSinkEditText(this),
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        bodyView = body

        // Apply padding if set in AndroidManifest
        try {
            // Reads the activity's manifest meta-data. An integer "padding" entry is in dp, so 16
            // on a density-2 screen gives 32 px on every side; without the entry, or when the
            // component is not found, the padding is reset to 0.
            val activityInfo = packageManager.getActivityInfo(
                ComponentName(this, javaClass),
                PackageManager.GET_META_DATA
            )
            val bundle = activityInfo.metaData
            bundle?.takeIf { it.containsKey("padding") }?.let {
                val padding =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, activityInfo.metaData.getInt("padding").toFloat(), resources.displayMetrics).toInt()
                body.setPadding(padding, padding, padding, padding)
            } ?: body.setPadding(0, 0, 0, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            body.setPadding(0, 0, 0, 0)
        }

        (body as? ViewGroup)?.apply {
            // Lets child content draw into the padding area instead of being clipped at it.
            clipToPadding = false
        }

        // Caller params are copied into LinearLayout params; otherwise the body is full width and
        // wraps its height. Centring it keeps the narrowed tablet width in the middle.
        val layoutParams = params?.let { LinearLayout.LayoutParams(it) }
            ?: LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        contentView.addView(body, layoutParams)
        rootLayout?.addView(contentView)
        contentView.layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Runs after contentView is added, so the keyboard container is the last child and
        // overlays the content.
        inflateKeyboard()

        // The same condition is used in onConfigurationChanged, so the tablet sizing applies when
        // the tree is built and again after each configuration change.
        if (DeviceInfo.isOnline(this) && useTabletLayout()) {
            adaptToTablets()
        }
        return rootLayout as ViewGroup
    }

    /**
     * Replaces the keyboard with one inflated from the current configuration's resources. It hides
     * the old one, drops its container, keeps the old controller's callback, rebinds every stored
     * field to the new controller and clears placeholderView so the next show makes a spacer sized
     * to the new container.
     */
    private fun rebuildKeyboard() {
        hideKeyboard(keyboardView)
        rootLayout?.removeView(keyboardContainer)
        keyboardContainer = layoutInflater.inflate(R.layout.keyboard_container, null) as LinearLayout
        val activeCallback = keyboardHelper?.callback
        keyboardView = keyboardContainer?.findViewById<View>(R.id.keyboard_view) as CustomKeyboardView?
        keyboardHelper = CustomKeyboardController(this, keyboardView, R.xml.keyboard, this).apply {
            callback = activeCallback
        }
        bindKeyboardFields()
        rootLayout?.addView(keyboardContainer)
        val p = keyboardContainer?.layoutParams as RelativeLayout.LayoutParams
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        keyboardContainer?.layoutParams = p
        placeholderView = null
    }

    /**
     * Logs the activity name, the top fragment and that fragment's first child, then reports an
     * ONRESUME event; runCatching swallows any exception so logging cannot break onResume.
     */
    private fun logVisibleScreen() {
        runCatching {
            val activityName = javaClass.simpleName
            val currentFragment = supportFragmentManager.fragments.lastOrNull()
            val currentNavigationFragment = currentFragment?.childFragmentManager?.fragments?.firstOrNull()
            Logger.debug(
                this,
                "Visible Screen",
                "activity: $activityName currentFragment: $currentFragment currentNavigationFragment: $currentNavigationFragment"
            )
            SHBAnalyticsTracker.sendMessageToCrashlytics(CrashlyticsEvent.ONRESUME, javaClass)
        }
    }

    /**
     * Iterates over a copy of the set, so the set may change during binding without a
     * ConcurrentModificationException. Null entries are skipped, and each bound view's
     * valueTextView must be an EditText or the cast throws.
     */
    private fun bindKeyboardFields() {
        for (binding in HashSet(keyboardFields)) {
            if (binding != null) {
                keyboardHelper?.bindField(
                    binding.view.valueTextView as EditText,
                    binding.view,
                    binding.type,
                    binding.imeOptionType
                )
            }
        }
    }

    /**
     * Subclasses return false to keep phone sizing on every device.
     */
    protected open fun useTabletLayout(): Boolean {
        return true
    }

    /**
     * The result is returned as the SearchView listener's result; false lets the SearchView do its
     * default handling.
     */
    protected open fun onSearchQuerySubmitted(query: String): Boolean {
        return false
    }

    /**
     * Same return contract as onSearchQuerySubmitted, called on every text change with the
     * SearchView that changed.
     */
    protected open fun onSearchQueryChanged(newText: String, view: SearchView?): Boolean {
        return false
    }

    protected open fun onSearchViewDetached() {
        //NO-OP by default
    }

    /**
     * The locale update runs after super so the base context is already attached when it is
     * called.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        LanguageSelector.updateApplicationLocale(this)
    }

    /**
     * Hides the custom keyboard only when it is showing; nothing happens before the keyboard
     * exists.
     */
    fun dismissKeyboard() {
        if (keyboardHelper?.isShowing == true) {
            keyboardHelper?.hideKeyboard()
        }
    }

    /**
     * Inflates the custom title view with a logo, turns off the standard title, home icon and
     * logo, and installs the view at full width aligned to start. Root screens get the
     * start-margin dimen on the left, which adaptToTablets later overwrites. The bar background
     * comes from the actionBar colour resource.
     */
    protected fun setupActionBar(isRootActivity: Boolean) {
        val view = View.inflate(this@BaseActionBarActivity, R.layout.action_bar_title, null)
        titleView = view?.findViewById(R.id.action_bar_title)
        logoView = view.findViewById(R.id.action_bar_logo)

        supportActionBar?.let { actionBar ->
            actionBar.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayShowHomeEnabled(false)
                setDisplayShowCustomEnabled(true)
                setIcon(android.R.color.transparent)
                setDisplayUseLogoEnabled(false)

                val layoutParams = ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    Gravity.START
                )
                if (isRootActivity) {
                    layoutParams.setMargins(resources?.getDimensionPixelSize(R.dimen.action_bar_start_margin)
                        ?: 0, 0, 0, 0)
                }

                setCustomView(view, layoutParams)
                setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@BaseActionBarActivity, actionBarColor)))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A returned result means the launch has finished, so the launch guard is released.
        startingActivity = false
    }

    /**
     * Back first closes the custom keyboard, and only leaves the screen when the keyboard is not
     * showing.
     */
    override fun onBackPressed() {
        if (keyboardHelper?.isShowing == true) {
            keyboardHelper?.hideKeyboard()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Cancelling any dialog that uses this activity as its listener also finishes the screen.
     */
    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
        finish()
    }

    /**
     * Reapplies tablet sizing for the new display size and rebuilds the keyboard so its layout
     * comes from the new configuration's resources.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (DeviceInfo.isOnline(this) && useTabletLayout()) {
            adaptToTablets()
        }
        if (keyboardHelper != null) {
            rebuildKeyboard()
        }
    }

    /**
     * Gets the input method service, reads the link extra, sets FLAG_SECURE on the window, sets up
     * the action bar when the theme provides one and hooks blacklist messages to showLinkMessage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = getSystemService(INPUT_METHOD_SERVICE)
        inputMethodManager = manager as InputMethodManager

        val intent = intent
        link = intent?.getParcelableExtra(LinkActivityIntent.linkKey())

        // prevent screenshot
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        if (supportActionBar != null) {
            initActionBar()
        }
        startingActivity = false
        // Each created activity overwrites this callback, so the most recently created one shows
        // the dialog.
        SHBAnalyticsTracker.currentEnvironment.blacklistCalled = { msg: String -> showLinkMessage(msg) }
    }

    /**
     * Inflates menus in a fixed order: logout when isLinkMenuEnabled and this is not the login
     * screen, debug when show_debug_menu is set, search when searchEnabled, secure session when
     * one exists, and developer when the device flag is enabled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        if (isLinkMenuEnabled() && this !is LoginScreen) {
            inflater.inflate(R.menu.logout, menu)
        }

        resources?.let { resources ->
            if (resources.getBoolean(R.bool.show_debug_menu)) {
                inflater.inflate(R.menu.debug, menu)
            }
        }

        if (searchEnabled) {
            inflater.inflate(R.menu.search, menu)
            // The search icon is scaled to IconSize.SMALL; if the drawable cannot be loaded, the
            // icon is set to null.
            menu.findItem(R.id.menu_search).setIcon(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.ic_search
                )?.let { drawable ->
                    drawable.scaled(
                        IconSize.SMALL
                    )
                }
            )
            val searchView = menu.findItem(R.id.menu_search).actionView as? SearchView
            searchView?.let { searchView ->
                val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
                searchView.queryHint = getString(R.string.search_hint)

                (searchView.findViewById<View>(R.id.search_text) as? TextView)?.setHintTextColor(resources.getColor(R.color.search_hint_text, theme))

                // Uses this activity's searchable configuration from the search service.
                searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        return onSearchQuerySubmitted(query)
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        return onSearchQueryChanged(newText, searchView)
                    }
                })
                searchView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}
                    override fun onViewDetachedFromWindow(v: View) {
                        onSearchViewDetached()
                    }
                })
            }
        }

        if (SessionLinks.hasSecureSession()) {
            inflater.inflate(R.menu.secure_session, menu)
        }

        if (isFlagEnabled(this)) {
            menuInflater.inflate(R.menu.developer, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing after super drops the keyboard and its bindings at the very end of the
        // activity's life.
        releaseResources()
    }

    /**
     * Lets go of the custom keyboard and the fields bound to it.
     */
    private fun releaseResources() {
        // Removing the listener keeps a pending show from adding a spacer after the screen is
        // gone.
        keyboardContainer?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
        keyboardHelper?.hideKeyboard()
        keyboardHelper = null
        keyboardFields.clear()
        scrollView = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (!tracked) {
            SystemMessageManager.showCurrentMessage(this)
        }
    }

    /**
     * Logout, REST debug, analytics inspect and Mobi analytics debug return true at once; the
     * other handled items run their action and still pass the item on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_logout) {
            getSharedApplication().logout(LogoutAnalyticsEvent.ACTION_BAR)
            return true
        }

        if (item.itemId == R.id.menu_rest_debug) {
            startActivity(Intent(this, ObriNexActivity::class.java))
            return true
        } else if (item.itemId == R.id.menu_issue_report) {
            closeOptionsMenu()
            IssueReportActivityV2.launch(this)
        } else if (item.itemId == R.id.menu_screenshot) {
            ScreenshotHandler.getScreenShot(this)
        } else if (item.itemId == R.id.menu_version_info) {
            startActivity(Intent(this, VersionInfoActivity::class.java))
        } else if (item.itemId == R.id.menu_crash) {
            // Throws TestCrashException, so this item crashes the app from the menu handler.
            throw TestCrashException()
        } else if (item.itemId == R.id.menu_save_user_code || item.itemId == R.id.menu_settings) {
            getSharedApplication().sessionRepository.setup(this)
            // Both items run the same session setup and differ only in the analytics label that is
            // sent.
            SHBAnalyticsEvent(
                SHBAnalyticsEventCategory.INTERACTION,
                SHBAnalyticsEventAction.ACTION_MENU,
                if (item.itemId == R.id.menu_save_user_code) SHBAnalyticsEventLabel.LABEL_SAVE_USER_CODE else SHBAnalyticsEventLabel.LABEL_SETTINGS
            ).send()
        } else if (item.itemId == R.id.menu_analytics_inspect) {
            val intent = SHBAnalyticsInspectActivity.createIntent(this)
            startActivity(intent)
            return true
        } else if (item.itemId == R.id.menu_analytics_toasts) {
            // Flips the stored toast preference and copies the new value into the tracker so it
            // takes effect immediately.
            val show = !AppPrefs.gaToasts(this)
            AppPrefs.gaToasts(this, show)
            SHBAnalyticsTracker.showToastEnabled = show
        } else if (item.itemId == R.id.menu_preferences) {
            onPreferencesSelected()
        } else if (item.itemId == R.id.menu_debug_submenu) {
        } else if (item.itemId == R.id.menu_reset) {
            showResetDialog()
        } else if (item.itemId == R.id.menu_mobi_analytics_debug) {
            startActivity(MobiAnalyticsDebugActivity.builder(this))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun onPreferencesSelected() {
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!tracked) {
            SystemMessageManager.showCurrentMessage(this)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Runs before each menu display, so the logout item follows linkItemVisible.
        menu?.let { menu ->
            val menuItem = menu.findItem(R.id.menu_logout)
            menuItem?.isVisible = linkItemVisible
        }
        return super.onPrepareOptionsMenu(menu)
    }
    
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 7 with a first result of PERMISSION_GRANTED retries the screenshot; the
        // isDestroyed and isFinishing check skips it when the result arrives while the screen is
        // closing.
        if (requestCode == 7 &&
            grantResults.isNotEmpty() && 
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            if (!isDestroyed && !isFinishing) {
                ScreenshotHandler.getScreenShot(this)
            }
        }
    }

    /**
     * Logs the screen and releases the launch guard each time the activity comes to the front.
     */
    override fun onResume() {
        super.onResume()
        logVisibleScreen()
        startingActivity = false
    }

    /**
     * When link_menu_always is true the result is just link_menu_enabled; otherwise it needs both
     * link_menu_enabled and a secure session. Example: always false, enabled true and no secure
     * session gives false.
     */
    fun isLinkMenuEnabled(): Boolean {
        return resources?.let {
            when {
                it.getBoolean(R.bool.link_menu_always) -> it.getBoolean(R.bool.link_menu_enabled)
                it.getBoolean(R.bool.link_menu_enabled) && SessionLinks.hasSecureSession() -> true
                else -> false
            }
        } ?: false
    }

    /**
     * Returning false means the search key launches no system search UI from this activity.
     */
    override fun onSearchRequested(): Boolean {
        return false
    }

    /**
     * Delegates to the openLink extension; by default there is no link, trusted is false and there
     * is no URL list.
     */
    fun openLinkDocument(link: LinkDTO? = null, trusted: Boolean = false, urlList: HalLinkDTO? = null) {
        openLink(link, trusted, urlList)

    }

    open fun configureToolbar(toolbar: SGAMaterialToolbar) {
    }

    fun resetStartingActivity() {
        startingActivity = false
    }

    /**
     * Wraps the inflated layout with wrapInLayout when isFullscreen returns true; otherwise it is
     * set unwrapped, which leaves rootLayout and the custom keyboard unset.
     */
    override fun setContentView(layoutResID: Int) {
        if (isFullscreen()) {
            val body = LayoutInflater.from(this).inflate(layoutResID, null)
            super.setContentView(wrapInLayout(body, null))
        } else {
            super.setContentView(layoutResID)
        }

    }

    open fun isFullscreen(): Boolean {
        // FLAG_FULLSCREEN is 1 shl 10 (0x400), so the masked value is either 0 or 1 shl 10; the
        // result is true when the flag is clear and false only when the window has
        // FLAG_FULLSCREEN.
        return window.attributes.flags.and(WindowManager.LayoutParams.FLAG_FULLSCREEN) != 1 shl 10
    }

    /**
     * Both setTitle overloads mirror the title into the custom action bar view.
     */
    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        titleView?.text = title
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        titleView?.text = getText(titleId)
    }

    override fun setContentView(view: View?) {
        if (isFullscreen()) {
            // A null view throws NullPointerException here because wrapping needs a real body.
            super.setContentView(wrapInLayout(view!!, null))
        } else {
            super.setContentView(view)
        }
    }

    override fun setContentView(
        view: View?,
        params: ViewGroup.LayoutParams?
    ) {
        if (isFullscreen()) {
            super.setContentView(wrapInLayout(view!!, params))
        } else {
            super.setContentView(view, params)
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // A second launch is dropped while the first is still marked as starting, so a double tap
        // cannot open two screens.
        if (!startingActivity) {
            startingActivity = true
            // Transition animations are applied only when the intent carries both the enter and
            // exit extras; a missing value would read as 0.
            if (intent.hasExtra(LinkActivityIntent.enterAnimationKey()) && intent.hasExtra(LinkActivityIntent.exitAnimationKey())) {
                overridePendingTransition(
                    intent.getIntExtra(LinkActivityIntent.enterAnimationKey(), 0),
                    intent.getIntExtra(LinkActivityIntent.exitAnimationKey(), 0)
                )
            }
            super.startActivityForResult(intent, requestCode)
        } else {
            Log.w("BaseActionBarActivity", "Blocked startActivityForResult: $intent")
        }
    }

    /**
     * Intent that targets a BaseActionBarActivity subclass and carries an optional link under
     * linkKey(), which onCreate reads back.
     */
    abstract class LinkActivityIntent : Intent {

        constructor() {}

        constructor(context: Context, clazz: Class<out BaseActionBarActivity>, link: LinkDTO? = null) : this() {
            setClass(context, clazz)
            putExtra(LINK_KEY, link)
        }

        companion object {
            /**
             * Keys start with the nested class's binary name, e.g.
             * com.selvelor.android.resources.BaseActionBarActivity$LinkActivityIntent_LINK, which
             * keeps them apart from other extras.
             */
            private val LINK_KEY = LinkActivityIntent::class.java.name + "_LINK"
            private val ENTER_ANIMATION_KEY = LinkActivityIntent::class.java.name + "_ENTER_ANIMATION"
            private val EXIT_ANIMATION_KEY = LinkActivityIntent::class.java.name + "_EXIT_ANIMATION"

            fun enterAnimationKey(): String {

                return ENTER_ANIMATION_KEY
            }

            fun exitAnimationKey(): String {

                return EXIT_ANIMATION_KEY
            }

            fun linkKey(): String {

                return LINK_KEY
            }

        }
    }

    /**
     * Stored field setup used for rebinding; all three properties are lateinit, so reading one
     * before it is set throws UninitializedPropertyAccessException.
     */
    private class KeyboardFieldBinding {
        lateinit var view: InputTextView
        lateinit var type: CustomKeyboardController.KeyboardType
        lateinit var imeOptionType: CustomKeyboardController.ImeAction
    }


    /**
     * Only the confirm callback does work, calling setAnalyticsEnabled with true on the
     * application context.
     */
    fun showResetDialog() {
        UIManager.showDialog(this, getString(R.string.reset_dialog_title),
                getString(R.string.reset_dialog_message),
                false,
                getString(R.string.reset_dialog_confirm),
                getString(R.string.reset_dialog_cancel),
                { _, _ -> setAnalyticsEnabled(applicationContext, true) })
    }

    /**
     * Sets up the bar as a root screen by default; an override can pass false to drop the start
     * margin.
     */
    protected open fun initActionBar() {
        setupActionBar(true)
    }

    companion object {
        fun setAnalyticsEnabled(context: Context, enabled: Boolean) {
            LoginPreferences.getOrSetShouldResetPvalSettings(context, enabled)
        }
    }
}
