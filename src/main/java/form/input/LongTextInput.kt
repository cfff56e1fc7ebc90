package form.input

import app.items.InputField
import com.selvelor.android.resources.domain.LongTextInputDTO

/** Multi-line text form input built from a [LongTextInputDTO]; its value is the text set last. */
class LongTextInput(val dto: LongTextInputDTO, numpadConfig: InputField.NumpadConfiguration? = null) :
    InputField(formId = dto.formId ?: "", key = dto.headingText ?: "", multiline = true, numpad = numpadConfig), FormInput {
    override val formKey = dto.formKey ?: ""
    private var rawValue: String by value::text
    override val valueSupplier = { rawValue }
    override val validitySupplier = { true }
    override val errorRefresher = { true }
    override val displayValue: String? = null

    override fun setValue(v: String) {
        rawValue = v
    }
}
