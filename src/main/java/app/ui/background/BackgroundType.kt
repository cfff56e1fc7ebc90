/*
 * Background kinds, each carrying the color resource id passed to setBackgroundResource.
 */
package app.ui.background

import resources.ColorResources

enum class BackgroundType(val color: Int) {
    TOOLBAR(ColorResources.toolbarBackground),
    TRANSPARENT(ColorResources.transparentBackground),
    PRIMARY(ColorResources.primaryBackground),
    /**
     * Uses the same color id as TOOLBAR.
     */
    SECONDARY(ColorResources.toolbarBackground),
}
