package form.input

/**
 * Stateless; ShortTextInput's validSupplier always returns false.
 */
object ShortTextFalseSupplier : () -> Boolean {
    override fun invoke() = false
}
