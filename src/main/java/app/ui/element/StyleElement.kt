/*
 * Element holding optional Compose padding values, settable only inside the class.
 */
package app.ui.element

import androidx.compose.foundation.layout.PaddingValues

class StyleElement : Element() {
    var style : PaddingValues? = null
        private set
}
