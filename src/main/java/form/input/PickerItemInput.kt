/*
 * Item model holding a PickerItemDTO, which it exposes unchanged as dto.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.PickerItemDTO

class PickerItemInput(val dto: PickerItemDTO) : BaseItemModel()
