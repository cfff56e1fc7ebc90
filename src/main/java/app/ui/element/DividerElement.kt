/*
 * Element without data; its type alone distinguishes it from the others.
 */
package app.ui.element

class DividerElement : Element()
