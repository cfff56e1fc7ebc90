/*
 * Always returns true, serving as ShortTextInput's validity check on every call.
 */
package form.input

object ShortTextTrueSupplier : () -> Boolean {
    override fun invoke() = true
}
