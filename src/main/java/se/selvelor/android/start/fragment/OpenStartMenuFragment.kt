/*
 * Shows a bottom sheet that lists entries supplied by the hosting activity, when that activity
 * implements ContentProvider. Each entry is rebuilt as an OpenStartMenuItemModel whose tap runs
 * the entry's own handler, gives a haptic tap and navigates up to close the sheet. onCreateView
 * inflates the layout and registers a show listener. Once the dialog is on screen,
 * setupBottomSheet colours the sheet and fixes how it opens. If the activity is not a
 * ContentProvider, the list stays empty and the close area gets no listener.
 */
package se.selvelor.android.start.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ids.BottomSheetIds
import app.message.ColorIds
import app.resources.LayoutIds
import app.resources.ViewIds
import app.theme.ContentProvider
import app.viewutil.navigateUpSafely
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import listing.ItemList
import app.auth.link.OpenStartMenuItemModel

class OpenStartMenuFragment : BottomSheetDialogFragment() {
	private val adapter = ItemList()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// The sheet view is looked up only after the dialog has been shown. If it cannot be found,
		// the safe call in setupBottomSheet leaves the sheet unstyled.
		dialog?.setOnShowListener { setupBottomSheet(it) }
		return inflater.inflate(LayoutIds.fragmentOpenStartMenu, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		view.findViewById<RecyclerView>(ViewIds.menuList).apply {
			layoutManager = LinearLayoutManager(activity)
			setHasFixedSize(true)
			adapter = this@OpenStartMenuFragment.adapter
		}
		(activity as? ContentProvider)?.let { provider ->
			// Each item keeps its own click handler, then the menu is closed.
			val models = provider.contents.map { item ->
				OpenStartMenuItemModel(
					item.title, item.iconRes, onClick = {
						clickedView, model ->
						item.onClick?.invoke(clickedView, model)
						clickedView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
						findNavController().navigateUpSafely()
					}
				)
			}
			// Replaces the adapter's contents with one model per provider entry, in the provider's
			// order.
			adapter.setItems(models)

			// The close area is wired only inside this provider branch, so without a provider it
			// does nothing.
			view.findViewById<ViewGroup>(ViewIds.closeContainer)?.setOnClickListener { findNavController().navigateUpSafely() }
		}
	}

	/**
	 * The cast assumes the listener's dialog is the BottomSheetDialog this fragment owns; any
	 * other dialog type would throw here.
	 */
	private fun setupBottomSheet(di: DialogInterface) {
		(di as BottomSheetDialog).findViewById<View>(BottomSheetIds.bottomSheet)?.let { bottomSheet ->
			bottomSheet.setBackgroundColor(bottomSheet.resources.getColor(ColorIds.bottomSheetBackground, null))
			BottomSheetBehavior.from(bottomSheet).apply {
				setState(3)
				// Skipping the collapsed state and using a zero peek height keep the sheet from
				// resting at a partial height.
				setSkipCollapsed(true)
				setPeekHeight(0)
			}
		}
	}
}
