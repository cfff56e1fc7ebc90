/*
 * Stacks child views vertically in a ConstraintLayout. Each added child's top is tied to the
 * bottom of the previously added child, or to the parent's top for the first one. Each constraint
 * change rebuilds a ConstraintSet from the current layout and applies it back.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import spacing.SpaceSize
import drawables.IconDrawables

class ItemContainerLayout constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        // Only the container is marked not important for accessibility, so it adds no node of its
        // own and is not itself read out.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO)
        // MEDIUM spacing is converted from dp to px and applied as equal top and bottom padding,
        // with no horizontal padding.
        IconDrawables.dpToPx(SpaceSize.MEDIUM.size.value.toInt()).let {
            setPadding(0, it, 0, it)
        }
    }

    /**
     * Cloning first keeps every existing child's constraints, so applyTo only adds the new top
     * link and height rule.
     */
    private fun constrainBelow(input: View, anchor: View) = ConstraintSet().apply {
        clone(this@ItemContainerLayout)
        connect(input.id, ConstraintSet.TOP, anchor.id, ConstraintSet.BOTTOM)
        constrainHeight(input.id, ConstraintSet.MATCH_CONSTRAINT)
        applyTo(this@ItemContainerLayout)
    }

    private fun constrainToTop(input: View) = ConstraintSet().apply {
        clone(this@ItemContainerLayout)
        connect(input.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constrainHeight(input.id, ConstraintSet.MATCH_CONSTRAINT)
        applyTo(this@ItemContainerLayout)
    }

    /**
     * ConstraintSet addresses views by id, so a child without one gets a generated id before it is
     * constrained.
     */
    private fun ensureViewId(view: View) {
        if (view.id == View.NO_ID) {
            view.id = View.generateViewId()
        }
    }

    // Stacks each new child below the previously added one
    fun addChildView(input2View: View) {
        ensureViewId(input2View)
        if (childCount > 0) {
            // children.last() is the child added most recently, so each new view is anchored under
            // the current bottom of the stack.
            children.last()?.also {
                addView(input2View, createLayoutParams())
                constrainBelow(input2View, it)
            }
        } else {
            addView(input2View, createLayoutParams())
            constrainToTop(input2View)
        }
    }

    fun clearChildren() {
        removeAllViews()
        // Clearing also resets elevation to zero along with removing all views.
        elevation = 0F
    }

    private fun createLayoutParams() = LayoutParams(
        0,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}
