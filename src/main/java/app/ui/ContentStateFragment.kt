/*
 * A fragment base class that switches a screen between three sibling containers found by id:
 * progress, content and error. Only one of them is visible after each call. showErrorPage connects
 * a data-fetching callback to both pull-to-refresh and the reload button, so a retry hides the
 * error page and runs the fetch again. setContent puts a single view into the app bar container,
 * padded by the system inset plus the action bar height. setupAppBarLayout chooses pinned or
 * parallax collapsing once that container has been measured. The title and loading overlay helpers
 * keep the toolbar, the accessibility announcements and one progress dialog in step.
 */
package app.ui

import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.network.error.HttpErrorDTO
import com.selvelor.mobile.android.fipriv.R

import se.selvelor.android.analytics.R as AnalyticsR
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

import progressdialog.ProgressDialog
import progressdialog.UIManager

import app.common.Json
import app.common.LayoutUtils
import app.rest.error.HttpStatusException
import app.rest.error.RestException
import app.utils.AccessibilityHelper

/**
 * Subclasses pass their root view to these helpers, so they work only with layouts that use these
 * shared ids.
 */
open class ContentStateFragment: ResumeTrackingFragment() {

    /**
     * The last dialog returned by UIManager; it is replaced on every show.
     */
    private var progressDialog: ProgressDialog? = null

    private fun refreshAndFetch(swipeRefreshLayout: SwipeRefreshLayout, dataFetcher: () -> Unit) {
        // Turns the pull-to-refresh spinner off before calling the fetcher, so the spinner does
        // not keep running during the reload.
        swipeRefreshLayout.isRefreshing = false
        dataFetcher.invoke()
    }

    /**
     * Starts the fetch first and then hides the error page. If errorPage is null, only the fetch
     * runs.
     */
    private fun retryFetch(dataFetcher: () -> Unit, errorPage: CoordinatorLayout? , view: View ) {
        dataFetcher.invoke()
        errorPage?.visibility = View.GONE
    }

    // Pins the app bar container once laid out if it is at least as tall as the screen
    protected fun setupAppBarLayout(view: View) {
        // Returns silently when the layout has no app bar container.
        val linearLayout = view.findViewById<LinearLayout>(R.id.bottom_navigation_appbar_container) ?: return
        val layoutParam = linearLayout.layoutParams
        // collapseMode exists only on CollapsingToolbarLayout.LayoutParams, so a container under
        // any other parent is left unchanged.
        if (layoutParam is CollapsingToolbarLayout.LayoutParams) {

            linearLayout.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // Runs after layout, when linearLayout.height has been measured, and removes
                // itself at the end so it runs once. With a 2000 px screen, a 2100 px container is
                // pinned and a 1500 px one gets parallax.
                override fun onGlobalLayout() {
                    // If activity or its display is null, point stays at 0,0, screenHeight is 0,
                    // and any height counts as tall enough to pin.
                    val display = activity?.display
                    val point = Point()
                    display?.getSize(point)
                    val screenHeight = point.y
                    val viewHeight = linearLayout.height
                    if (viewHeight >= screenHeight) {
                        layoutParam.collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN
                    } else {
                        layoutParam.collapseMode =
                            CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                    }
                    // Assigning the params back and requesting layout makes the new collapse mode
                    // take effect.
                    linearLayout.layoutParams = layoutParam
                    linearLayout.requestLayout()
                    linearLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * With a non-null view, the collapsing toolbar is set to wrap content and the view is placed
     * in the container. With null, the container is only emptied. setContent and showErrorPage
     * both route through here.
     */
    private fun setBottomNavigationView(view: View,bottomNavigationContainer: View?) {
        if (bottomNavigationContainer != null) {
            view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.let {
                it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        view.findViewById<LinearLayout>(R.id.bottom_navigation_appbar_container)?.let{ appbar_container ->
            appbar_container.removeAllViews()
            bottomNavigationContainer?.let {
                // Each call registers a new one-shot layout listener on the container.
                setupAppBarLayout(appbar_container)
                val insets = LayoutUtils.getInsetHeight(activity, true)
                var extraHeight = insets
                val typedValue = TypedValue()
                // Padding is added only when actionBarSize resolves. With a 24 px inset and a 56
                // px action bar, the top padding grows by 80 px. It is added to the view's current
                // padding, so passing the same view again adds it again.
                if (activity?.theme?.resolveAttribute(android.R.attr.actionBarSize, typedValue, true) == true) {
                    extraHeight += TypedValue.complexToDimensionPixelSize(typedValue.data, appbar_container.resources.displayMetrics)

                    it.setPadding(
                        it.paddingLeft,
                        it.paddingTop + extraHeight,
                        it.paddingRight,
                        it.paddingBottom
                    )
                }
                appbar_container.addView(it)
            }
        }
    }

    /** Shows view as the screen's content above its list (in the app bar container); null removes it. */
    fun setContent(view: View?) = setBottomNavigationView(requireView(), view)

    /**
     * With a null or empty title, the toolbar shows the logo and a blank title. Otherwise it shows
     * the text and announces it for accessibility. Without a toolbar in the layout, the text goes
     * to the activity title.
     */
    fun setToolbarTitle(view: View, title: CharSequence?) {
        val sgaToolbar = findToolbar(view)

        if(sgaToolbar != null){
            if (title.isNullOrEmpty()){
                sgaToolbar.logo =
                    ContextCompat.getDrawable(sgaToolbar.context, R.drawable.selvelor)
                sgaToolbar.title = ""
            } else {
                sgaToolbar.logo = null
                sgaToolbar.title = title
                sgaToolbar.announceForAccessibility(title)
            }
        } else {
            activity?.title = title
        }
    }

    private fun findToolbar(view:View): SGAMaterialToolbar? {
        return view.findViewById(R.id.toolbar)
    }

    /**
     * A null title leaves the toolbar unchanged. dataFetcher is reused for both retry paths.
     */
    fun showErrorPage(view: View, title: String?, exception: RestException?, dataFetcher: () -> Unit ) {
        if (title != null) {
            setToolbarTitle(view, title)
        }

        // Only an HttpStatusException is passed on; any other exception type becomes null here.
        val httpError = Json.parseResult(exception as? HttpStatusException, HttpErrorDTO::class.java)

        view.findViewById<TextView>(R.id.error_page_additional_text)?.let {
            // Falls back to the generic message when parsing gives no result or the detail is
            // null.
            it.text = httpError?.detail ?: getString(R.string.common_error_message)
        }

        val errorButton: Button? = view.findViewById<MaterialButton>(R.id.error_page_reload_btn)
        val errorPage: CoordinatorLayout? = view.findViewById(R.id.error)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)

        // Both listeners are set on every call, replacing any earlier ones.
        swipeRefreshLayout?.setOnRefreshListener {
            refreshAndFetch(swipeRefreshLayout, dataFetcher)
        }

        errorButton?.setOnClickListener {
            retryFetch(dataFetcher, errorPage, it)
        }

        // Removes the app bar content so the error page is not shown beneath it.
        setBottomNavigationView(view, null)

        // Hides progress and content before showing the error, so only one state container is
        // visible.
        view.findViewById<CoordinatorLayout>(R.id.progress)?.let {
            it.visibility = View.GONE
        }
        view.findViewById<CoordinatorLayout>(AnalyticsR.id.content)?.let {
            it.visibility = View.GONE
        }
        errorPage?.visibility = View.VISIBLE
    }

    /**
     * The layout must contain progress and progressbar_text, because these are looked up without
     * null checks. A null message keeps the previous progress text. Hiding clears the text and
     * shows content.
     */
    fun progressBarVisibility(view: View, show: Boolean, message: String? = null) {
        if (show) {
            view.findViewById<CoordinatorLayout>(R.id.progress).visibility = View.VISIBLE

            message?.let {
                view.findViewById<SGATextView>(R.id.progressbar_text).text = it
            }
            view.findViewById<CoordinatorLayout>(AnalyticsR.id.content)?.let {
                it.visibility = View.GONE
            }
            view.findViewById<CoordinatorLayout>(R.id.error)?.let {
                it.visibility = View.GONE
            }
        } else {
            view.findViewById<CoordinatorLayout>(R.id.progress)?.let {
                it.visibility = View.GONE
            }
            view.findViewById<SGATextView>(R.id.progressbar_text).text = ""
            view.findViewById<CoordinatorLayout>(R.id.error)?.let {
                it.visibility = View.GONE
            }
            view.findViewById<CoordinatorLayout>(AnalyticsR.id.content)?.let {
                it.visibility = View.VISIBLE
            }
        }

        // Passes the same show flag to the spinner's accessibility handling, so loading is also
        // reported for accessibility.
        AccessibilityHelper.handleLoadingState(
            view.findViewById<ProgressBar>(R.id.progressbar_spinner),
            show,
            activity)
    }

    /**
     * Showing hides any earlier dialog first, so that only one is referenced. Hiding dismisses the
     * current one but keeps the reference.
     */
    fun toggleLoadingOverlay(show: Boolean) {
        if (show) {
            progressDialog?.let {
                it.hideProgress()
            }

            progressDialog = UIManager.showProgressDialog(activity)
        } else {
            UIManager.dismissProgressDialog(progressDialog)
        }
    }

    fun findRecyclerView(view: View): RecyclerView?{
        return view.findViewById<RecyclerView>(R.id.recycler_view)
    }
}
