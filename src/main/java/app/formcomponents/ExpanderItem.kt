package app.formcomponents

import android.view.View
import android.widget.ImageView
import app.items.BaseItemModel
import com.selvelor.android.resources.domain.ExpanderDTO

/**
 * Base class managing state for [ExpanderDTO] collapsed and expanded state.
 *
 * @param dto - The [ExpanderDTO] to process
 * @param onBind - Callback for modifying the view
 */
open class ExpanderItem(
    val dto: ExpanderDTO,
    var isExpanded: Boolean = false,
    val onBind: ((View, ExpanderItem, ImageView, Int) -> Unit)? = null
) : BaseItemModel()
