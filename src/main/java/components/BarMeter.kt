/*
 * Holds bar meter data under the BAR_METER model class: a gradient color, a segment with value,
 * total, labels and show flags, and a marker position.
 */
package components

import androidx.compose.ui.graphics.Color
import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass

/**
 * Gradient, marker and segment may each be null. Elements and padding go to Block
 * unchanged.
 */
class BarMeter internal constructor(
    marker: Marker?,
    segment: Segment?,
    gradient: Gradient?,
    padding: Padding,
    elements: ElementSet?
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.BAR_METER),
    elements,
    padding
) {

    val gradient: Gradient? = gradient
    val segment: Segment? = segment
    val marker: Marker? = marker

    class Gradient(val color: Color)

    /**
     * Every field is nullable, so showValue and showTotal can each be true, false or unset.
     */
    class Segment(
        val value: Int?,
        val showValue: Boolean?,
        val label: String?,
        val totalLabel: String?,
        val total: Int?,
        val showTotal: Boolean?
    )

    class Marker(val position: Int?)

    companion object {
        internal val defaultPadding: Padding = Padding.VerticalPadding()
    }


}
