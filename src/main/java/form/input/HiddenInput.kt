/*
 * A form input that is never shown on screen. It submits a stored value that setValue can replace,
 * always counts as valid, never reports an error change and has no display text.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.GaEventDTO
import com.selvelor.android.resources.domain.HiddenInputDTO

class HiddenInput(override val formId: String,
                  override val formKey: String,
                  rawValue: String,
                  val gaEvent: GaEventDTO?) : BaseItemModel(), FormInput {
    private var value = rawValue

    /**
     * A missing DTO id, key or value becomes an empty string, and the GA event passes through
     * unchanged.
     */
    constructor(dto: HiddenInputDTO) : this(formId = dto.formId ?: "", formKey = dto.formKey ?: "", rawValue = dto.formValue ?: "", dto.gaEvent)

    override val valueSupplier = { value }

    override fun setValue(v: String) {
        this.value = v
    }

    override val validitySupplier = HiddenTrueSupplier
    /**
     * errorRefresher always returns false for hidden inputs.
     */
    override val errorRefresher = HiddenFalseSupplier

    override val displayValue: String? = null

}
