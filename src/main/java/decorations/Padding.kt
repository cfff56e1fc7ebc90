package decorations

/** Decoration trait giving the horizontal padding an item gets in its list. */
class Padding(val type: Type) : DecorationTrait() {
    enum class Type {
        NONE,
        DEFAULT,
        INSET,
    }
}

fun noPadding() = Padding(Padding.Type.NONE)

fun defaultPadding() = Padding(Padding.Type.DEFAULT)

fun insetPadding() = Padding(Padding.Type.INSET)
