/*
 * Two-value axis choice, visible only within this module.
 */
package styleguide.atoms

internal enum class Orientation {
    HORIZONTAL,
    VERTICAL,
}
