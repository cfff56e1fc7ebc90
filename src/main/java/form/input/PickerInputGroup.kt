/*
 * Item model holding a PickerDTO, which it exposes unchanged as dto.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.PickerDTO

class PickerInputGroup(val dto: PickerDTO) : BaseItemModel()
