/*
 * Always returns true, serving as CheckboxInput's validity check without validation.
 */
package form.input

object CheckboxTrueSupplier : () -> Boolean {
    override fun invoke() = true
}
