/*
 * Element wrapping one non-null value of any type.
 */
package app.ui.element

class ValueElement(val value: Any) : Element()
