package app.ui.components

/**
 * Private, so only code in this file can use these values.
 */
private enum class TrailingIconType {
    CHECK,
    ARROW,
    NONE,
}
