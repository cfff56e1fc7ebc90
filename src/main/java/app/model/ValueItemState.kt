package app.model

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.MobiTypedLabelValueDTO
import com.selvelor.android.resources.domain.MobiTypedValueDTO
import com.selvelor.android.resources.view.ListItemGenericView

/**
 * State of list item with title, optional subtitle, a value and a list of values.
 */
class ValueItemState(
    val title: String?,
    val subtitle: String?,
    private val value: MobiTypedValueDTO?,
    val values: List<MobiTypedLabelValueDTO>?,
    val binding: ((view: ListItemGenericView, state: ValueItemState) -> Unit)?
): BaseItemModel()
