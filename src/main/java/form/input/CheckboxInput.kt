/*
 * Turns a checkbox item into a form input that submits its checked state as "true" or "false".
 * Validation is decided once in init from the DTO. With an error message, the box must be checked
 * to count as valid, and errorRefresher sets or clears the error text that displayValue exposes.
 * Without one, fixed suppliers always report valid and unchanged.
 */
package form.input

import app.items.CheckboxItemBase
import com.selvelor.android.resources.domain.CheckboxComponentDTO

class CheckboxInput(dto: CheckboxComponentDTO, onCheckedChanged: (Boolean) -> Unit) :
        CheckboxItemBase(
                dto.checked ?: false,
                dto.text,
                null,
                null,
                onCheckedChanged = onCheckedChanged,
                enabled = true),
        FormInput {
    private val errorMessage: String?
    override val formId = dto.formId ?: ""
    override val formKey = dto.formKey ?: ""

    /**
     * Reads isChecked each time it is called, so the submitted value follows the live box state.
     */
    override val valueSupplier = { isChecked.toString() }

    override val displayValue: String?
        get() = errorText

    override val validitySupplier: () -> Boolean
    override var errorRefresher: () -> Boolean = CheckboxInitialFalseSupplier

    private var value = ""
    override fun setValue(v: String) {
        this.value = v
    }

    init {
        errorMessage = dto.validation?.errorMessage
        if (errorMessage != null) {
            validitySupplier = { isChecked }
            // Updates the error text and reports whether it changed.
            errorRefresher = {
                val previousError = errorText
                errorText = if (!validitySupplier()) errorMessage else null
                previousError != errorText
            }
        } else {
            // Without a validation message, the box is always enabled and errorRefresher never
            // reports a change.
            validitySupplier = CheckboxTrueSupplier
            errorRefresher = CheckboxFalseSupplier
        }
    }
}
