/*
 * Holds options, a selection callback and the selected index, and each one stays null until it is
 * assigned.
 */
package app.items

import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState

class SelectionSection : BaseItemModel() {
    var options: List<Option>? = null
    var onSelected: ((Option) -> Unit)? = null
    var selectedIndex: Int? = null

    class Option {
        var title: String? = null
        var subtitle: String? = null
        var description: String? = null
        var contentDescription: String? = null
        var icon: Drawable? = null
        /**
         * Must be assigned before setChecked or any read, or lateinit access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var checked: MutableState<Boolean>
        fun setChecked(checked: Boolean) {
            this.checked.value = checked
        }
    }
}
