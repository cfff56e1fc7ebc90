package app.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import app.message.DimenRes

/** Enlarges [view]'s touch area within [parent] on every side, once the parent is laid out. */
fun expandTouchArea(view: View, parent: ViewGroup) {
    parent.post {
        val pixels = view.resources.getDimensionPixelSize(DimenRes.u)
        val rect = Rect()
        view.getHitRect(rect)
        rect.inset(-pixels, -pixels)
        parent.touchDelegate = TouchDelegate(rect, view)
    }
}
