/*
 * Shows the navigation items in a bottom sheet dialog, together with a close button and three
 * action buttons. Items come from the activity-scoped BottomNavigationData. Reordering is switched
 * on or off by the activity-scoped UserSettingsViewModel: its observer attaches or removes an
 * ItemTouchHelper and the divider decoration. Each successful move marks the current settings as
 * reordered. On dismiss, that flag triggers dismissCallback and is then cleared. Item clicks pass
 * the item to itemSelectedCallback and then dismiss the sheet.
 */
package app.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ids.BottomSheetIds
import app.message.ColorIds
import app.message.DrawableRes
import app.ui.binding2.ViewBottomNavigationSheetBinding
import app.viewutil.setNavigationIcon
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsTracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.utils.autoCleared
import navsettings.RemoteUserSettingsDTO
import navsettings.UserSettingsViewModel

class BottomNavigationSheetFragment : BottomSheetDialogFragment(),
        BottomNavigationSheetListener {

    /**
     * The host sets these callbacks. dismissCallback runs only when items were reordered during
     * this showing.
     */
    var dismissCallback: (() -> Unit)? = null
    var itemSelectedCallback: ((BottomNavigationItem) -> Unit)? = null
    var firstActionCallback: (() -> Unit)? = null
    var thirdActionCallback: (() -> Unit)? = null
    var secondActionCallback: (() -> Unit)? = null
	/**
	 * Copied into the adapter once, in onViewCreated; later assignments do not reach the adapter.
	 */
	var selectedItemId: MenuItemId? = null

    private lateinit var itemDecorator: SheetDividerDecoration


    private lateinit var sheetAdapter: BottomNavigationSheetAdapter

    private lateinit var remoteUserSettingsModel: UserSettingsViewModel

    private lateinit var bottomNavigationData: BottomNavigationData
    /**
     * Null while reordering is inactive, and then onItemLongClick cannot start a drag.
     */
    private var touchHelper: ItemTouchHelper? = null
    /**
     * Keeps the long-press analytics event to one send; it is reset only when a dismiss follows a
     * reorder.
     */
    private var longPressTracked = false

    private var binding: ViewBottomNavigationSheetBinding by autoCleared()

    private val remoteSettingsObserver = Observer<RemoteUserSettingsDTO> { response ->
        updateTouchHelper(response.active)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // onViewCreated reads this lateinit value, so the fragment needs an activity at this
        // point.
        activity?.let {
            bottomNavigationData = ViewModelProvider(it).get(
                    BottomNavigationData::class.java)
        }
        // The listener is registered before the view is returned, so the sheet is styled once the
        // dialog is actually shown.
        dialog?.setOnShowListener {
            setupBottomSheet(it)
        }
        binding = ViewBottomNavigationSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // remoteUserSettingsModel is assigned in onViewCreated, which must have run before a
        // dismiss. The flag is cleared after the callback, so the next showing starts clean.
        remoteUserSettingsModel.settings.value?.let {
            if(it.isMenuItemsReordered) {
                dismissCallback?.invoke()
                longPressTracked = false
                remoteUserSettingsModel.settings.value?.isMenuItemsReordered = false
            }
        }

        super.onDismiss(dialog)
    }

    /**
     * Update calls which needs context.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.firstActionButton.apply {
            // Appends the button's visible text to its existing content description.
            this.contentDescription = "${this.contentDescription} ${this.text}"
            setOnClickListener(::onFirstActionClicked)
            setNavigationIcon(this, this.context, DrawableRes.first_action_icon)

            // Visible only when the activity enables the link menu or is a BaseActionBarActivity2
            // reporting a large screen.
            visibility = when {
                (activity as? BaseActionBarActivity)?.isLinkMenuEnabled() == true -> View.VISIBLE
                (activity as? BaseActionBarActivity2)?.isLargeScreen() == true -> View.VISIBLE
                else -> View.GONE
            }
        }
        binding.secondActionButton.apply {
            this.contentDescription = "${this.contentDescription} ${this.text}"
            setOnClickListener(::onSecondActionClicked)
            setNavigationIcon(this, this.context, app.message.DrawableRes.second_action_icon)
            val applicationContext = requireActivity().applicationContext as SHBApplicationBase
            val sessionState = applicationContext.sessionManager?.currentState

            if (sessionState is SessionState2.Secure) {
                // Visible only in a secure session with more than one mandate. Two mandates make
                // it visible; a null list counts as 0 and hides it.
                this.visibility =  if((sessionState.mandates?.mandates?.size ?: 0) > 1) View.VISIBLE else View.GONE
            } else {
                this.visibility = View.GONE
            }
        }
        binding.thirdActionButton.apply {
            this.contentDescription = "${this.contentDescription} ${this.text}"
            setNavigationIcon(this, this.context, DrawableRes.third_action_icon)
            setOnClickListener(::onThirdActionClicked)
        }
        binding.closeButton.setOnClickListener(::onDismissClicked)

        // The selection and items are set before the adapter is attached to the list.
        sheetAdapter = BottomNavigationSheetAdapter(view.context, this).apply {
            selectedItemId = this@BottomNavigationSheetFragment.selectedItemId
            items = bottomNavigationData.getItems()
            notifyDataSetChanged()
        }

        binding.itemList.apply {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
            adapter = sheetAdapter
        }

        // Created here, but added to the list only when the settings report reordering as active.
        itemDecorator = SheetDividerDecoration(ContextCompat.getDrawable(requireContext(),
                DrawableRes.sheet_divider))

        val settingsModel = ViewModelProvider(requireActivity())
            .get(UserSettingsViewModel::class.java)
        // The observer calls updateTouchHelper for every settings value the LiveData delivers.
        remoteUserSettingsModel = settingsModel.apply {
            settings.observe(this@BottomNavigationSheetFragment, remoteSettingsObserver)
        }
    }

    override fun onItemLongClick(
            itemViewHolder: RecyclerView.ViewHolder,
            menuItem: BottomNavigationItem
    ) {
        // Does nothing unless updateTouchHelper has attached a helper.
        touchHelper?.startDrag(itemViewHolder)
    }

    override fun onReorderRequested(adapter: BottomNavigationSheetAdapter) {
        // Sets the flag only if a settings value is already loaded.
        remoteUserSettingsModel.settings.value?.let {
            it.isMenuItemsReordered = true
        }

        if (!longPressTracked) {
            longPressTracked = true
            SHBAnalyticsTracker.sendEvent(category = SHBAnalyticsEventCategory.INTERACTION,
                    action = SHBAnalyticsEventAction.LONG_PRESS, label = SHBAnalyticsEventLabel.LABEL_MENU_ORDER)
        }

        // Gives haptic feedback on every successful move, even when the system setting would
        // suppress it.
        binding.itemList.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
    }

    override fun onItemClick(itemViewHolder: RecyclerView.ViewHolder,
                             menuItem: BottomNavigationItem) {
        // The callback receives the item before the sheet is dismissed.
        itemSelectedCallback?.invoke(menuItem)
        dismiss()
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    private fun onFirstActionClicked(view: View) {
        // Each action button first dismisses the sheet and then runs its callback, if one is set.
        dismiss()
        firstActionCallback?.invoke()
    }

    private fun onSecondActionClicked(view: View) {
        dismiss()
        secondActionCallback?.invoke()
    }

    private fun onThirdActionClicked(view: View) {
        dismiss()
        thirdActionCallback?.invoke()
    }

    private fun updateTouchHelper(active: Boolean) {
        // Removing the decoration before adding it prevents duplicates when "active" arrives
        // repeatedly. The old helper is detached before a new one is made, so at most one helper
        // is attached to the list.
        if (active) {
            binding.itemList.removeItemDecoration(itemDecorator)
            binding.itemList.addItemDecoration(itemDecorator)

            touchHelper?.attachToRecyclerView(null)
            touchHelper = ItemTouchHelper(SwipeCallback(sheetAdapter))
            touchHelper?.attachToRecyclerView(binding.itemList)
        } else {
            binding.itemList.removeItemDecoration(itemDecorator)
            touchHelper?.attachToRecyclerView(null)
            touchHelper = null
        }
    }

    /**
     * Opens the sheet fully expanded, skips the collapsed state and sets the peek height to 0, so
     * dragging down hides the sheet instead of collapsing it. The cast relies on this fragment's
     * dialog being a BottomSheetDialog.
     */
    private fun setupBottomSheet(dialog: DialogInterface) {
        val sheetDialog = dialog as BottomSheetDialog
        val bottomSheet = sheetDialog.findViewById<View>(BottomSheetIds.bottomSheet)
        if (bottomSheet != null) {
            bottomSheet.apply {
                setBackgroundColor(resources.getColor(ColorIds.bottom_sheet_background, null))
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                bottomSheetBehavior.setSkipCollapsed(true)
                bottomSheetBehavior.setPeekHeight(0)
            }
        }
    }
}
