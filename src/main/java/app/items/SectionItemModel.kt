/*
 * Uses the BaseItemModel defaults: empty trait sets, no bind callback and vertical padding.
 */
package app.items

import app.actions.SGALegendProps

class SectionItemModel : BaseItemModel() {
    val sections: List<SGALegendProps>? = null
    val collapsed: Boolean? = null
}
