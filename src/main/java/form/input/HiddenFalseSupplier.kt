package form.input

/**
 * Stateless; HiddenInput's validSupplier always returns false.
 */
object HiddenFalseSupplier : () -> Boolean {
    override fun invoke() = false
}
