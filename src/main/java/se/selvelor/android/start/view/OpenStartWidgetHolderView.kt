/*
 * Stacks widgets vertically in a ConstraintLayout. The first widget is pinned to the parent's top,
 * and each later widget is pinned below whichever child was last. addWidget gives the widget an
 * id, adds it, then builds a ConstraintSet cloned from the current layout. It connects the new
 * widget's top edge, sets its height to match constraints and applies the set back. Cloning first
 * carries over the constraints of the existing children, so applying the set does not drop them.
 */
package se.selvelor.android.start.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children

class OpenStartWidgetHolderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        // The holder wraps its content in both directions.
        this.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    private fun constrainBelowView(newView: View, aboveView: View): ConstraintSet {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(newView.id, ConstraintSet.TOP, aboveView.id, ConstraintSet.BOTTOM)
        constraintSet.constrainHeight(newView.id, LayoutParams.MATCH_CONSTRAINT)
        constraintSet.applyTo(this)
        return constraintSet
    }

    private fun constrainToParentTop(newView: View): ConstraintSet {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(newView.id, ConstraintSet.TOP, LayoutParams.PARENT_ID, ConstraintSet.TOP)
        constraintSet.constrainHeight(newView.id, LayoutParams.MATCH_CONSTRAINT)
        constraintSet.applyTo(this)
        return constraintSet
    }

    /**
     * ConstraintSet addresses views by id, so a view without one gets a generated id before any
     * constraint is made.
     */
    private fun ensureViewId(view: View) {
        if (view.id == View.NO_ID) {
            view.id = View.generateViewId()
        }
    }

    /**
     * Proper height and width must manually be set for a view to be added to this constraint
     * layout.
     * @param widget referring widget
     */
    fun addWidget(widget: View) {
        ensureViewId(widget)

        if (this.childCount > 0) {
            // The last child is read before addView, because afterwards the last child would be
            // the new widget itself.
            val viewBelow = children.last()
            addView(widget, createChildLayoutParams())
            constrainBelowView(widget, viewBelow)
        } else {
            addView(widget, createChildLayoutParams())
            constrainToParentTop(widget)
        }
    }

    private fun createChildLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }
}
