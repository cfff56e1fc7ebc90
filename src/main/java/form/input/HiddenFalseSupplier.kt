package form.input

/**
 * Stateless; HiddenInput's errorRefresher always returns false.
 */
object HiddenFalseSupplier : () -> Boolean {
    override fun invoke() = false
}
