/*
 * Contract for form items: identifiers, a string value, and check and validation suppliers.
 */
package app.formcomponents

interface FormField {

    val formId: String
    val formKey: String
    val checkedProvider: () -> Boolean
    val validator: () -> Boolean
    val value: String
}
