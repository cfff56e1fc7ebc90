/*
 * Describes a slider row whose defaults are range 0 to 100, step 1 and value 0. value is its only
 * mutable field, and onValueChange receives the whole item.
 */
package app.items

import android.view.View
import resources.ColorResources

open class SliderItem(
    val min: Float = 0f,
    val max: Float = 100f,
    var value: Float = 0f,
    val step: Float = 1f,
    val label: String? = null,
    val unit: String? = null,
    val multiline: Boolean = false,
    val required: Boolean = false,
    val enabled: Boolean = true,
    val colorRes: Int = DEFAULT_COLOR,
    val contentDescription: String? = null,
    val onValueChange: ((SliderItem) -> Unit)? = null,
    onBind: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    bindListener = onBind
) {
    companion object {
        private val DEFAULT_COLOR = ColorResources.DEFAULT
    }
}
