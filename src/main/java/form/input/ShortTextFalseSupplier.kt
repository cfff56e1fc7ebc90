package form.input

/**
 * Stateless; ShortTextInput's errorRefresher always returns false.
 */
object ShortTextFalseSupplier : () -> Boolean {
    override fun invoke() = false
}
