package form.input

import app.model.ItemState
import com.selvelor.android.resources.domain.ComponentGroupDTO
import com.selvelor.android.resources.domain.PickerInputDTO
import com.selvelor.android.resources.view.ThreeValueView

/**
 * A form value picked from the DTO's groups; onChange runs on each new value. The row's binding opens the
 * choices; ItemState.value is the row's error text (InputPickerViewHolder), the picked value is kept apart.
 */
class PickerInput(val dto: PickerInputDTO, binding: ((ThreeValueView, ItemState) -> Unit)? = null, private val onChange: () -> Unit) :
    ItemState(label = dto.label ?: "", binding = binding), FormInput {
    val items: List<ComponentGroupDTO> = dto.items.orEmpty()
    val heading: String = dto.heading ?: ""
    private var picked: String? = null
    override val formId = dto.formId ?: ""
    override val formKey = dto.formKey ?: ""
    override val valueSupplier = { picked ?: "" }
    override val validitySupplier = { dto.validation?.required != true || !picked.isNullOrEmpty() }
    /** Shows the rule's error while nothing required is picked; true when the error text changed. */
    override val errorRefresher = {
        val before = value
        value = if (validitySupplier()) null else dto.validation?.errorMessage
        before != value
    }
    override val displayValue: String? get() = subtitle

    override fun setValue(v: String) {
        picked = v
        onChange()
    }
}
