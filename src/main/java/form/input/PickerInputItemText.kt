/*
 * Picker choice built from a PickerInputItemTextDTO; the base class keeps it as dto.
 */
package form.input

import com.selvelor.android.resources.domain.PickerInputItemTextDTO

class PickerInputItemText(dto: PickerInputItemTextDTO) : PickerInputItemBase(dto)
