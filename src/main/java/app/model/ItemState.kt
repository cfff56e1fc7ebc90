package app.model

import app.items.BaseItemModel
import com.selvelor.android.resources.view.ThreeValueView

/**
 * Outline of item state.
 */
open class ItemState(
        val label: String,
        var subtitle: String? = null,
        val detail: String? = null,
        val hint: String? = null,
        val badge: String? = null,
        @set:JvmName("assignValue") var value: String? = null,
        val enabled: Boolean = true,
        val tag: String? = null,
        val binding: ((view: ThreeValueView, state: ItemState) -> Unit)?
): BaseItemModel()
