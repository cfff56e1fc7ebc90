/*
 * Binds a ResourceItem to a StepIndicatorView by setting steps, the page heading and the step
 * description, then firing the optional bindListener. Unbind sets the heading to null and resets
 * the view, so a reused row starts empty.
 */
package app.ui.holder

import android.view.ViewGroup
import app.items.ResourceItem
import app.styleguide.view.StepIndicatorView

class StepIndicatorViewHolder(itemView: StepIndicatorView) : BindableViewHolder<ResourceItem>(itemView) {

    override fun unbind() {
        (itemView as StepIndicatorView).apply {
            setPageheading(null)
            reset()
        }
    }

    override fun bind(model: ResourceItem) {
        (itemView as StepIndicatorView).apply {
            // setSteps runs only when both resource ids are non-null. If either one is missing,
            // the steps stay as left by the last reset.
            model.primaryResId?.let { primaryResId ->
                model.secondaryResId?.let { secondaryResId ->
                    setSteps(primaryResId, secondaryResId)
                }
            }

            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // The model's tint is passed as the page heading argument.
            setPageheading(model.tint)
            setStepDescription(model.contentDescription)
        }

        model.bindListener?.invoke(itemView, model)
    }
}
