package form.input

/**
 * Stateless; it is validSupplier for checkboxes without a validation message.
 */
object CheckboxFalseSupplier : () -> Boolean {
    override fun invoke() = false
}
