package form.input

/**
 * Placeholder default for validSupplier, always replaced in CheckboxInput init.
 */
object CheckboxInitialFalseSupplier : () -> Boolean {
    override fun invoke() = false
}
