/*
 * Element that attaches one required string tag.
 */
package app.ui.element

class TagElement(val tag: String) : Element()
