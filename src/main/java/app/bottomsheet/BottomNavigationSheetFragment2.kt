/*
 * Presents a bottom-sheet dialog that lists the navigation menu entries not already shown in the
 * main bottom bar, plus three fixed options and a close button. onCreateView takes the
 * activity-scoped BottomNavigationData and NavigationViewModel and inflates the binding, and
 * onViewCreated then relies on both to set up the options and fill the adapter, so that order must
 * hold. When the dialog is shown, its sheet container is restyled and forced fully open. Every
 * option tap and list tap dismisses the sheet and reports the choice through the public callbacks,
 * which the caller sets before showing.
 */
package app.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.utils.autoCleared
import app.message.ColorIds
import app.message.DrawableRes
import app.message.IdRes
import app.message.StringResources
import app.ui.binding2.ViewBottomNavigationSheetBinding
import app.viewutil.setNavigationIcon
import navsettings.NavigationViewModel
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

class BottomNavigationSheetFragment2 : BottomSheetDialogFragment(), BottomNavigationSheetListener {

    companion object {
        /**
         * Assigned to an option's visibility, in place of View.VISIBLE, when that option should
         * not be shown.
         */
        private const val GONE_VISIBILITY = 8
    }

    private var binding: ViewBottomNavigationSheetBinding by autoCleared(this)
    /**
     * Handed to the adapter in onViewCreated, so it must be set before the view is created to take
     * effect.
     */
    var selectedMenuItemId: MenuItemId? = null
    /**
     * Called with the tapped list item before the sheet is dismissed; if null, the tap only
     * dismisses.
     */
    var onItemSelectedListener = null as ((BottomNavigationItem) -> Unit)?
    var onFirstOptionSelected: (() -> Unit)? = null
    var onSecondOptionSelected: (() -> Unit)? = null
    var onThirdOptionSelected: (() -> Unit)? = null
    private lateinit var sheetAdapter: BottomNavigationSheetAdapter
    private lateinit var bottomNavigationData: BottomNavigationData
    private lateinit var navigationSharedInfoViewModel: NavigationViewModel
    /**
     * Runs from the dialog's show listener, once the sheet container exists; if that container is
     * not found, the safe call skips all styling.
     */
    private fun stylingCallback(dialog: DialogInterface) {
        // Stylize background and expand the sheet
        (dialog as BottomSheetDialog)
            .findViewById<View>(R.id.design_bottom_sheet)?.apply {
                setBackgroundColor(resources.getColor(ColorIds.bottom_sheet_background, null))
                BottomSheetBehavior.from(this).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // Skipping the collapsed state with a zero peek height means a downward drag
                    // closes the sheet instead of leaving it half open.
                    setSkipCollapsed(true)
                    setPeekHeight(0)
                }

            }
    }

    /**
     * Dismisses first and then runs the caller's callback; a null callback makes the tap a plain
     * dismiss.
     */
    private fun handleFirstClick(view: View) {
        dismiss()
        onFirstOptionSelected?.invoke()
    }

    private fun handleSecondClick(view: View) {
        dismiss()
        onSecondOptionSelected?.invoke()
    }

    private fun handleThirdClick(view: View) {
        dismiss()
        onThirdOptionSelected?.invoke()
    }

    private fun handleDismissClick(view: View) {
        dismiss()
    }

    /**
     * Unlike the option handlers, this one notifies the listener before dismissing.
     */
    override fun onItemClick(viewHolder: RecyclerView.ViewHolder, bottomNavigationItem: BottomNavigationItem) {
        onItemSelectedListener?.invoke(bottomNavigationItem)
        dismiss()
    }

    override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder, bottomNavigationItem: BottomNavigationItem) {
    }

    override fun onReorderRequested(adapter: BottomNavigationSheetAdapter) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If there is no activity here, neither lateinit field is set and onViewCreated would fail
        // when it reads them.
        activity?.let {
            bottomNavigationData = ViewModelProvider(it).get(BottomNavigationData::class.java)
            navigationSharedInfoViewModel = ViewModelProvider(it).get(NavigationViewModel::class.java)
        }

        // The listener is registered before the dialog is shown, so stylingCallback runs on each
        // show.
        dialog?.setOnShowListener {
            stylingCallback(it)
        }

        binding = ViewBottomNavigationSheetBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.firstOption.apply {
            contentDescription = "$contentDescription $text"
            setOnClickListener(::handleFirstClick)
            // Copied to a local val so the `is` checks below can smart-cast it and read the
            // subclass properties.
            val activity = activity
            setNavigationIcon(this, context, DrawableRes.ic_first_option)
            val isBaseAppCompatActivity = activity is BaseActionBarActivity && activity.isLinkMenuEnabled
            val isLargeScreen = (activity is BaseActionBarActivity2 && activity.isLargeScreen)
            // Shown if either check passes, for example a large-screen BaseActionBarActivity2 even
            // without a link menu.
            visibility = if (isBaseAppCompatActivity || isLargeScreen) View.VISIBLE else GONE_VISIBILITY
        }

        binding.secondOption.apply {
            contentDescription = "$contentDescription $text"
            setOnClickListener(::handleSecondClick)
            setNavigationIcon(this, context, DrawableRes.ic_second_option)

            // A null session manager gives a null state, which falls to the else branch and hides
            // the option.
            val sessionManager = (requireActivity().applicationContext as SHBApplicationBase).sessionManager
            visibility =
                when (val sessionState = sessionManager?.currentState) {
                    is SessionState2.Secure -> {
                        val page = sessionState.mandates
                        // A missing page or list counts as zero mandates: two mandates show the
                        // option, while one or none hide it.
                        val mandates = page?.mandates?.size ?: 0
                        if (mandates > 1) {
                            View.VISIBLE
                        } else {
                            GONE_VISIBILITY
                        }
                    }
                    else -> GONE_VISIBILITY
                }
        }

        binding.thirdOption.apply {
            contentDescription = "$contentDescription $text"
            setNavigationIcon(this, context, DrawableRes.ic_third_option)
            setOnClickListener(::handleThirdClick)
        }

        (view.findViewById(IdRes.sheet_title) as SGATextView).text = getString(StringResources.bottom_navigation_sheet_title)
        binding.closeButton.setOnClickListener(::handleDismissClick)

        sheetAdapter = BottomNavigationSheetAdapter(view.context, this)
        binding.menuList.apply {
            layoutManager = LinearLayoutManager(activity)

            setHasFixedSize(true)
        }

        // Add only menu items that are not already shown in the bottom navigation main menu
        sheetAdapter.setItems(
            bottomNavigationData.getMenuItems().filter {
                // If the shared bottom-bar value or its item list is null, the comparison with
                // false fails for every entry, so the sheet list ends up empty. Example: menu
                // items A, B, C with A and B in the bar leaves only C.
                val bottomNavigationView = navigationSharedInfoViewModel.bottomNavView.value
                bottomNavigationView?.itemList?.contains(it) == false
            }
        )
        // The selection and refresh are applied before the adapter is attached to the list.
        sheetAdapter.selectedItemId = selectedMenuItemId
        sheetAdapter.notifyDataSetChanged()
        binding.menuList.adapter = sheetAdapter
    }
}
