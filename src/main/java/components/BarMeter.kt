package components

import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass

/**
 * Gradient is required, while marker and segment may be null. Elements and padding go to Block
 * unchanged.
 */
class BarMeter internal constructor(
    marker: Marker?,
    segment: Segment?,
    gradient: Gradient,
    padding: Padding,
    elements: ElementSet?
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.BAR_METER),
    elements,
    padding
) {

    val gradient: Gradient? = null
    val segment: Segment? = null
    val marker: Marker? = null

    class Gradient {
    }

    class Segment {
    }

    class Marker {
    }

    companion object {
        internal val defaultPadding: Padding = Padding.VerticalPadding()
    }


}
