package app.items

import app.actions.SgaLegendProps

/**
 * Takes the base defaults: no traits, no bind listener, vertical padding.
 */
class SectionItemModel : BaseItemModel() {
    val sections: List<SgaLegendProps>? = null
    val collapsed: Boolean? = null
}
