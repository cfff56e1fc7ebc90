/*
 * Four separator variants that a SeparatorElement can carry.
 */
package app.ui.element

enum class SeparatorType {
    NONE,
    DEFAULT,
    MATCH_PARENT,
    START_MARGIN,
}
