/*
 * Every property getter throws NullPointerException when read, so none of them may be accessed.
 */
package app.actions

class SgaPlaceholderProps {
    val title: String get() = throw NullPointerException()
    val subtitle: String? get() = throw NullPointerException()
    val contentDescription: String? get() = throw NullPointerException()

    val iconRes: Int? get() = throw NullPointerException()
}
