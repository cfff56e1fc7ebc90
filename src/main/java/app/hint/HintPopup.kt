/*
 * Shows a HintView in a PopupWindow above the parent's window. show adds a transparent full-size
 * overlay to the parent's root view to swallow touches, links the hint view to the parent's
 * view-tree owners, configures the window and places it at the center or the top with offsets.
 * With bindLayout, a one-time layout listener then shifts the popup up by its measured height.
 * dismiss relies on the lateinit fields set in show, so it must only follow show; it removes the
 * overlay and closes the window.
 */
package app.hint

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import app.message.DimenRes
import app.message.DrawableRes
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

class HintPopup() {
    private lateinit var hintPopupWindow: PopupWindow
    private lateinit var viewGroup: ViewGroup
    private lateinit var rootLayout: LinearLayout

    fun show(
        context: Context,
        parent: View,
        hintView: HintView,
        xOffset: Int,
        yOffset: Int,
        bindLayout: Boolean,
        ignoreForStyle: Boolean,
        centerOfScreen: Boolean,
        dismissOnTouch: Boolean,
        onTouchListener: View.OnTouchListener?
    ) {
        // The cast throws if the root view is not a ViewGroup.
        viewGroup = parent.rootView as ViewGroup
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        rootLayout = LinearLayout(context)
        hintPopupWindow = PopupWindow(context)
        rootLayout.orientation = LinearLayout.VERTICAL
        rootLayout.setBackgroundColor(Color.TRANSPARENT)
        rootLayout.layoutParams = layoutParams
        viewGroup.addView(rootLayout)
        // Returning true from every event keeps views under the overlay from reacting while the
        // hint is shown.
        rootLayout.setOnTouchListener { view, event ->
            consumeTouch(
                view,
                event
            )
        }
        hintView.id = android.R.id.content
        // The popup content lives in its own window, so lookups from inside the hint view would
        // not reach the parent's owners without copying them here.
        hintView.setViewTreeLifecycleOwner(parent.findViewTreeLifecycleOwner())
        hintView.setViewTreeViewModelStoreOwner(parent.findViewTreeViewModelStoreOwner())
        hintView.setViewTreeSavedStateRegistryOwner(parent.findViewTreeSavedStateRegistryOwner())
        hintPopupWindow.contentView = hintView
        hintPopupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(context, DrawableRes.HINT_POPUP_BACKGROUND)
        )
        hintPopupWindow.isTouchable = true
        hintPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        hintPopupWindow.isFocusable = false
        hintPopupWindow.elevation = context.resources.getDimension(DimenRes.HINT_ELEVATION)
        hintPopupWindow.isOutsideTouchable = dismissOnTouch
        // A caller-supplied listener replaces the default, which dismisses the popup on any touch
        // it intercepts and consumes that event.
        if (dismissOnTouch) {
            onTouchListener?.let { hintPopupWindow.setTouchInterceptor(it) }
                ?: let { hintPopupWindow.setTouchInterceptor { view, event ->
                    dismissOnTouch(
                        this,
                        view,
                        event
                    )
                } }
        }

        // For example, an xOffset of 40 becomes 0 when ignoreForStyle is true; the y offset is
        // never dropped.
        val xPosition = if (ignoreForStyle) 0 else xOffset
        if (bindLayout) {
            addPositionListener(hintPopupWindow, hintPopupWindow.contentView, xPosition, yOffset)
        }

        if (centerOfScreen) {
            // Centered placement ignores both offsets.
            hintPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)
        } else {
            hintPopupWindow.showAtLocation(parent, Gravity.TOP, xPosition, yOffset)
        }
    }

    private fun addPositionListener(
        popupWindow: PopupWindow,
        contentView: View,
        xOffset: Int,
        yOffset: Int
    ) {
        val vto = contentView.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing itself first makes the adjustment run only on the first layout pass.
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // With yOffset 500 and a measured height of 120, the popup moves to y 380, so its
                // bottom edge lands at the requested y; a zero height leaves the position alone.
                if (contentView.measuredHeight > 0) {
                    popupWindow.update(
                        xOffset,
                        yOffset - contentView.measuredHeight,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                }

            }
        })
    }

    fun dismiss() {
        // The overlay is removed before the window closes, so touches reach the views underneath
        // again.
        viewGroup.removeView(rootLayout)
        hintPopupWindow.dismiss()
    }

    companion object {
        private fun dismissOnTouch(dialog: HintPopup, view: View, event: MotionEvent): Boolean {
            dialog.dismiss()
            return true
        }

        private fun consumeTouch(view: View, event: MotionEvent): Boolean {
            return true
        }
    }
}
