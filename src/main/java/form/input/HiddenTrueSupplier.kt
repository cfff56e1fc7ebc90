/*
 * Always returns true, serving as HiddenInput's validity check for every call.
 */
package form.input

object HiddenTrueSupplier : () -> Boolean {
    override fun invoke() = true
}
