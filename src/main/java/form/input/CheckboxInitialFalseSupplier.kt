package form.input

/**
 * Placeholder default for errorRefresher, always replaced in CheckboxInput init.
 */
object CheckboxInitialFalseSupplier : () -> Boolean {
    override fun invoke() = false
}
