package form.input

import app.model.ItemState
import com.selvelor.android.resources.domain.ComponentGroupDTO
import com.selvelor.android.resources.domain.PickerInputDTO

/** A form value picked from the DTO's groups; onChange runs on each new value. */
class PickerInput(val dto: PickerInputDTO, private val onChange: () -> Unit) :
    ItemState(label = dto.label ?: "", binding = null), FormInput {
    val items: List<ComponentGroupDTO> = dto.items.orEmpty()
    val heading: String = dto.heading ?: ""
    override val formId = dto.formId ?: ""
    override val formKey = dto.formKey ?: ""
    override val valueSupplier = { value ?: "" }
    override val enabledSupplier = { true }
    override val validSupplier = { dto.validation?.required != true || !value.isNullOrEmpty() }
    override val displayValue: String? get() = subtitle

    override fun setValue(v: String) {
        value = v
        onChange()
    }
}
