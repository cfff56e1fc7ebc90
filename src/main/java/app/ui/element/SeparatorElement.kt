/*
 * Element that carries a required SeparatorType.
 */
package app.ui.element

class SeparatorElement(val separatorType: SeparatorType) : Element()
