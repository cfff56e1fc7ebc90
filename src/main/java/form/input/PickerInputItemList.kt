/*
 * Picker choice built from a PickerInputItemListDTO; the base class keeps it as dto.
 */
package form.input

import com.selvelor.android.resources.domain.PickerInputItemListDTO

class PickerInputItemList(dto: PickerInputItemListDTO) : PickerInputItemBase(dto)
