/*
 * File-private enum naming three parts: label, value and content.
 */
package styleguide.atoms

private enum class ValuePart {
    LABEL,
    VALUE,
    CONTENT,
}
