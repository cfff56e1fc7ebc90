/*
 * Holds three optional bar-meter parts for an item model, all fixed at null.
 */
package app.items

import components.BarMeter.Gradient
import components.BarMeter.Marker
import components.BarMeter.Segment

class ActionBarItem : BaseItemModel() {
    val leadingAction: Gradient? = null
    val trailingAction: Segment? = null
    val overflowAction: Marker? = null
}
