/*
 * Describes a badge by its text, an optional content description and a style that picks a paired
 * background and foreground color. The style defaults to DEFAULT.
 */
package app.actions

import resources.ColorResources

data class BadgeProps(
    val text: String,
    val style: BadgeStyle = BadgeStyle.DEFAULT,
    val contentDescription: String? = null
) {

    /**
     * Each style fixes one background and foreground pair from ColorResources. POSITIVE, NEUTRAL
     * and NEGATIVE share badgeBackground and differ only in foreground, while DEFAULT and
     * SECONDARY both sit on onPrimary.
     */
    enum class BadgeStyle(
        val background: Int,
        val foreground: Int,
    ) {
        DEFAULT(
            background = ColorResources.onPrimary,
            foreground = ColorResources.defaultBadgeText
        ),
        POSITIVE(
            background = ColorResources.badgeBackground,
            foreground = ColorResources.positive
        ),
        NEUTRAL(
            background = ColorResources.badgeBackground,
            foreground = ColorResources.neutral
        ),
        NEGATIVE(
            background = ColorResources.badgeBackground,
            foreground = ColorResources.negative
        ),
        SECONDARY(
            background = ColorResources.onPrimary,
            foreground = ColorResources.primary
        )
    }
}
