/*
 * Contract for form fields: identifiers, value and validity suppliers, error refreshing, display
 * text.
 */
package form.input

interface FormInput {
    val formId: String
    val formKey: String
    val valueSupplier: () -> String
    val validitySupplier: () -> Boolean
    val errorRefresher: () -> Boolean
    val displayValue: String?

    fun setValue(v: String)
}
