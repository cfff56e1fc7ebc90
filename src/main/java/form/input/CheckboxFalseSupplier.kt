package form.input

/**
 * Stateless; it is errorRefresher for checkboxes without a validation message.
 */
object CheckboxFalseSupplier : () -> Boolean {
    override fun invoke() = false
}
