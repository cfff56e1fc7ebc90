/*
 * Numpad view that slides a container upward just far enough that a target view's bottom edge ends
 * at or above a limit measured up from the container's bottom.
 */
package se.selvelor.android.start.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import se.selvelor.android.styleguide.lib.view.SGNumpadView

class LoginNumpadView(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : SGNumpadView(ctx, attrs, defStyleAttr) {

    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0)

    override fun translateContainer(targetView: View?, limitRect: Int, containerView: View) {
        val containerRect = Rect()
        containerView.getGlobalVisibleRect(containerRect)
        val targetRect = Rect()
        // With a null target the rect stays empty with bottom 0, so no move happens unless the
        // limit exceeds the container bottom.
        targetView?.getGlobalVisibleRect(targetRect)
        // Example: container bottom 1800 and limit 600 give a maximum of 1200, so a target bottom
        // of 1350 animates translationY to -150.
        val maxPixelLimit = (containerRect.bottom - limitRect)
        val lowestVisibleBottomPx = targetRect.bottom
        // only move if textfield is lower than visible keyboard area
        if (lowestVisibleBottomPx > maxPixelLimit) {
            // The animation starts from zero, and the listener is cleared so a listener left on
            // the view's animator does not fire.
            containerView.translationY = 0f
            containerView.animate()
                .setDuration(150L)
                .translationY(-(lowestVisibleBottomPx - maxPixelLimit).toFloat())
                .setListener(null)
        }
    }

    companion object
}
