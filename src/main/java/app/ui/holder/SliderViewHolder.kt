/*
 * Binds a SliderItem to a SliderView by building a SliderModel from the item's fields and
 * attaching a listener that writes changes back into the same item. No RecyclerView is involved.
 * Unbind calls reset on the view instead of clearModel.
 */
package app.ui.holder

import android.view.ViewGroup
import app.items.SliderItem
import app.styleguide.view.SliderView

internal class SliderViewHolder(sliderView: SliderView) : BindableViewHolder<SliderItem>(sliderView) {

    override fun bind(model: SliderItem) {
        val sliderView = itemView as SliderView

        sliderView.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // min, max, value and step are passed positionally. A null label becomes an empty
            // string, and every bind enables the reset button.
            setConfiguration(
                SliderView.SliderModel(
                    model.min,
                    model.max,
                    model.value,
                    model.step,
                    label = model.label.orEmpty(),
                    enabled = model.enabled,
                    iconContentDescription = model.contentDescription,
                    isRequired = model.required,
                    colorRes = model.colorRes,
                    resetButton = true
                )
            )
            // A new listener is created on each bind, holding the current model, so callbacks
            // after a rebind update the newly bound item.
            setListener(SliderListener(model))
        }
    }

    /**
     * This reset undoes the configuration set in bind before the row is reused.
     */
    override fun unbind() {
        (itemView as SliderView).reset()
    }

    private class SliderListener(private val model: SliderItem) : SliderView.SliderListener {

        override fun onTrackingStarted() {}

        override fun onTrackingStopped() {}

        override fun onEnabledChanged(enabled: Boolean) {}

        /**
         * The value is stored as a Float whether or not the user made the change; for example, 2.5
         * becomes 2.5f. No callback is fired here.
         */
        override fun onValueChanged(value: Double, fromUser: Boolean) {
            model.value = value.toFloat()
        }

        /**
         * Only clearing notifies the model's onValueChange, passing the item itself; tracking and
         * enabled changes are ignored.
         */
        override fun onClear() {
            model.onValueChange?.invoke(model)
        }
    }
}
