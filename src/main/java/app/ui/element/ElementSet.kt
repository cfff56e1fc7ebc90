/*
 * Hash set of elements; the vararg constructor adds each non-null argument.
 */
package app.ui.element

class ElementSet() : HashSet<app.ui.element.Element>() {

    constructor(
            vararg modifiers: app.ui.element.Element?
    ) : this() {
        modifiers.forEach { if (it != null) add(it) }
    }
}
