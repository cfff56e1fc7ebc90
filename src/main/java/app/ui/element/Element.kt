/*
 * Empty open base type that the element classes here extend.
 */
package app.ui.element

open class Element {

}
