/*
 * Holds optional special text with its description and colour resource, plus a badge whose type
 * defaults to NONE.
 */
package app.actions

data class SgaSpecialTextProps(
    val specialText: String? = null,
    val contentDescription: String? = null,
    val textColorRes: Int? = null,
    val specialTextBadge: SpecialTextBadge = SpecialTextBadge(badgeType = SpecialTextBadge.BadgeType.NONE),
) {
    /**
     * A badge pairs its type with an optional spoken description.
     */
    data class SpecialTextBadge(
        val badgeType: BadgeType,
        val contentDescription: String? = null,
    ) {
        enum class BadgeType {
            NONE,
            INFO,
            INFO_GREY,
            WARNING,
            SUCCESS,
        }
    }
}
