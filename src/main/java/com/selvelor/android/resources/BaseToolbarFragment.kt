package com.selvelor.android.resources

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.adapter.ListController
import app.keyboard.KeyboardType
import app.rest.error.RestException
import app.ui.ContentStateFragment
import progressdialog.UIManager
import com.google.android.material.appbar.AppBarLayout
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar

/**
 * Base of the logged-in screens shown in a navigation host: a view with a toolbar (id toolbar)
 * whose title the screen sets, and a navigation observer told of each destination change of the
 * host's NavController, so a screen can reload when it becomes the current destination again.
 * Screens built on [inflateLayout] show one of their list (content), loading and error states.
 */
abstract class BaseToolbarFragment : ContentStateFragment() {

    lateinit var rootView: View

    /** The adapter of the screen's list. */
    var adapter: ListController? = null

    val navController: NavController
        get() = findNavController()

    /** The host's NavController, or null when this screen is not (or no longer) in a navigation host. */
    val navControllerOrNull: NavController?
        get() = runCatching { findNavController() }.getOrNull()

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

    /** Adds the screen's own items to the toolbar's menu once the toolbar is set up; nothing by default. */
    protected open fun setupToolbarMenu() {}

    /** The screen's own handling of the system back, registered while its view lives; none by default. */
    protected open fun getBackCallback(): OnBackPressedCallback? = null

    /** The toolbar, the list (id recycler_view) and the loading and error states. */
    fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.fragment_toolbar_list, container, false)

    @JvmName("applyToolbarTitle")
    fun setToolbarTitle(title: CharSequence?) {
        toolbarTitle = title
    }

    fun setLoading(loading: Boolean) = progressBarVisibility(rootView, loading)

    fun showContent() = setLoading(false)

    /** The error state with the server's detail, if any; its button loads the data again. */
    fun showError(title: String?, error: Throwable?) =
        showErrorPage(rootView, title, error as? RestException) { setLoading(true); loadData() }

    /** An error dialog over the screen, which stays as it is: the title and the error's detail, if any. */
    fun showErrorMessage(title: String?, error: Throwable?) {
        UIManager.showErrorDialog(activity, title, error?.message)
    }

    /** The input type of a text field for the keyboard type: numbers (with decimals or a sign), else text. */
    fun keyboardConfig(type: KeyboardType): Int = when {
        type.isDecimal() -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        type == KeyboardType.NEGATIVE_NUMBER_INPUT -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        type == KeyboardType.PIN_INPUT || type == KeyboardType.NUMBER_INPUT -> InputType.TYPE_CLASS_NUMBER
        else -> InputType.TYPE_CLASS_TEXT
    }

    /** Moves the screen reader's focus to the top of the screen. */
    fun focusRootView() = rootView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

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
        setupToolbarMenu()
        getBackCallback()?.let { requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it) }
    }

    /** Told of destination changes while started; the listener hears the current destination at once. */
    override fun onStart() {
        super.onStart()
        if (parentFragment is NavHostFragment) {
            findNavController().addOnDestinationChangedListener(destinationListener)
        }
    }

    override fun onStop() {
        if (parentFragment is NavHostFragment) {
            findNavController().removeOnDestinationChangedListener(destinationListener)
        }
        super.onStop()
    }

    override fun onDestroyView() {
        toolbar = null
        super.onDestroyView()
    }

    private fun applyScrollFlags() {
        (toolbar?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
            if (collapsingTitleEnabled) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS else 0
    }
}
