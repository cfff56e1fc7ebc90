/*
 * Item model built from a SwitchExpanderDTO with defaults for missing data. A null label becomes
 * an empty string, null checked becomes false and null hidden components an empty list. isChecked
 * is a var, so the switch state can change after construction.
 */
package form.input

import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.SwitchExpanderDTO
import app.items.BaseItemModel

class SwitchExpanderItem(dto: SwitchExpanderDTO) : BaseItemModel() {
    val label: String = dto.label ?: ""
    var isChecked: Boolean = dto.checked ?: false
    val additionalInfo: String? = dto.additionalInfo
    private val additionalInfoSmall: String? = dto.additionalInfoSmall
    val hiddenComponents: List<ComponentDTO> = dto.hiddenComponents ?: emptyList()
    val specialText: String? = dto.specialText
    val errorText: String? = dto.errorText
}
