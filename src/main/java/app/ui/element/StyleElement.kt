package app.ui.element

import layout.Insets

/**
 * Readable from anywhere, but assignable only inside StyleElement.
 */
class StyleElement : Element() {
    var style : Insets? = null
        private set
}
