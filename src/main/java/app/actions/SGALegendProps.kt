/*
 * Holds a legend entry, which is an optional icon with text and a colour choice. Entries are
 * compared by value across all three fields.
 */
package app.actions

import resources.ColorResources

class SGALegendProps(
    val icon: IconProps?,
    val text: String,
    val textColor: LegendTextColor,
) {
    /**
     * Each colour keeps its colour resource id in colorRes.
     */
    enum class LegendTextColor(
        val colorRes: Int,
    ) {
        DEFAULT(ColorResources.grey),
        BLACK(ColorResources.black),
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SGALegendProps) return false

        if (icon != other.icon) return false
        if (text != other.text) return false
        if (textColor != other.textColor) return false

        return true
    }

    /**
     * Folds the fields in with factor 31, with a null icon counting as 0, so equal entries give
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = icon?.hashCode() ?: 0
        result = 31 * result + text.hashCode()
        result = 31 * result + textColor.hashCode()
        return result
    }

    override fun toString(): String =
        "SGALegendProps(" +
            "icon=$icon, " +
            "text=$text, " +
            "textColor=$textColor" +
            ")"
}
