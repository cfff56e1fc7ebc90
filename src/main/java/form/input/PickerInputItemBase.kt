package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.PickerInputItemDTOBase

/** A choice of a picker input, carrying its DTO. */
open class PickerInputItemBase(val dto: PickerInputItemDTOBase) : BaseItemModel()
