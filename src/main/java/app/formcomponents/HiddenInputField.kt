/*
 * Wraps a hidden input's key, id and value as a list item that acts as a FormField with no user
 * input. value can only be set inside the class. checkedProvider always returns true and validator
 * always returns false.
 */
package app.formcomponents

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.GaEventDTO
import com.selvelor.android.resources.domain.HiddenInputDTO

class HiddenInputField(
  override val formId: String,
  override val formKey: String,
  rawValue: String,
  private val gaEvent: GaEventDTO?
) : BaseItemModel(),
  FormField {

  /**
   * Null formId, formKey or formValue from the DTO become empty strings.
   */
  constructor(dto: HiddenInputDTO) : this(dto.formId ?: "", dto.formKey ?: "", dto.formValue ?: "", dto.gaEvent)

  override var value = rawValue
    private set
  private val valueProvider: () -> String = { value }

  override val checkedProvider: () -> Boolean = HiddenTrueSupplier
  override val validator: () -> Boolean = HiddenFalseSupplier

  private object HiddenTrueSupplier : () -> Boolean {
    override fun invoke() = true
  }

  private object HiddenFalseSupplier : () -> Boolean {
    override fun invoke() = false
  }
}
