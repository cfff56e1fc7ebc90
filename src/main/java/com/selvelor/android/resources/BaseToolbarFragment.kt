package com.selvelor.android.resources

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.AppBarLayout
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar

/**
 * Base of the logged-in screens shown in a navigation host: a view with a toolbar (id toolbar)
 * whose title the screen sets, and a navigation observer told of each destination change of the
 * host's NavController, so a screen can reload when it becomes the current destination again.
 */
abstract class BaseToolbarFragment : ResumeTrackingFragment() {

    lateinit var rootView: View

    /** The toolbar's title; kept and applied again when the view is created anew. */
    var toolbarTitle: CharSequence? = null
        set(value) {
            field = value
            toolbar?.title = value
        }

    /** When true, the toolbar scrolls away with the list and comes back on scrolling up. */
    var collapsingTitleEnabled: Boolean = false
        set(value) {
            field = value
            applyScrollFlags()
        }

    private var toolbar: Toolbar? = null

    private val destinationListener = NavController.OnDestinationChangedListener { controller, _, _ ->
        getNavObserver()?.onChanged(controller)
    }

    /** Loads (or reloads) the screen's data. */
    abstract fun loadData()

    /** The observer told of the host NavController on each destination change; none by default. */
    protected open fun getNavObserver(): Observer<NavController>? = null

    /** True while this screen is the current destination of its navigation host. */
    fun isOnCurrentDestination(): Boolean =
        isAdded && parentFragment is NavHostFragment && parentFragmentManager.primaryNavigationFragment === this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)?.also { toolbar ->
            toolbar.title = toolbarTitle
            (toolbar as? SGAMaterialToolbar)?.let { (activity as? BaseActionBarActivity)?.configureToolbar(it) }
        }
        applyScrollFlags()
        if (parentFragment is NavHostFragment) {
            findNavController().addOnDestinationChangedListener(destinationListener)
        }
    }

    override fun onDestroyView() {
        if (parentFragment is NavHostFragment) {
            findNavController().removeOnDestinationChangedListener(destinationListener)
        }
        toolbar = null
        super.onDestroyView()
    }

    private fun applyScrollFlags() {
        (toolbar?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
            if (collapsingTitleEnabled) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS else 0
    }
}
