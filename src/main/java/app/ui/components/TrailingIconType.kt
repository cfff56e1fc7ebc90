package app.ui.components

/**
 * What a list item shows at its end: a check mark, an arrow, or nothing.
 */
enum class TrailingIconType {
    CHECK,
    ARROW,
    NONE,
}
