/*
 * Adapts a CheckboxComponentDTO into a checkbox list item that also serves as a FormField.
 * Validation depends only on whether the DTO's validation has an error message. With one,
 * checkedProvider reads the live isChecked value and validator sets or clears the error from it.
 * Without one, fixed suppliers always pass the check and always return false. checkedProvider is a
 * val assigned in init, so the branch taken at construction fixes it.
 */
package app.formcomponents

import app.items.CheckboxItemBase
import com.selvelor.android.resources.domain.CheckboxComponentDTO

/**
 * Extended BaseCheckboxItemModel which also implements FormField.
 */
class CheckboxField(
  dto: CheckboxComponentDTO,
  onCheckedChanged: (Boolean) -> Unit
) : CheckboxItemBase(
  isChecked = dto.checked ?: false,
  text = dto.text,
  fontSize = null,
  iconUrl = null,
  isDecoratorVisible = true,
  onCheckedChanged = onCheckedChanged,
  type = "checkbox"
), FormField {

  companion object {}

  override val formId = dto.formId ?: ""
  override val formKey = dto.formKey ?: ""
  override val checkedProvider: () -> Boolean
  private val checkedTextProvider: () -> String = { isChecked.toString() }

  override var value = ""
  private val errorMessage = dto.validation?.errorMessage

  /**
   * Placeholder only: both init branches overwrite it before construction finishes.
   */
  override var validator: () -> Boolean = UncheckedSupplier

  init {

    if (errorMessage !== null) {
      checkedProvider = this::isChecked

      // Shows the error while unchecked; reports whether the shown error changed
      validator = {

        val before = this.getCheckedState()
        setErrorMessage(if (!checkedProvider()) errorMessage else null)
        before != this.getCheckedState()
      }

    } else {

      checkedProvider = TrueSupplier
      validator = FalseSupplier
    }
  }

  private object TrueSupplier : () -> Boolean {
    override fun invoke(): Boolean {
      return true
    }
  }

  private object FalseSupplier : () -> Boolean {
    override fun invoke(): Boolean {
      return false
    }
  }

  private object UncheckedSupplier : () -> Boolean {
    override fun invoke(): Boolean {
      return false
    }
  }
}
