package app.actions

data class SGASpecialTextProps(
    val specialText: String? = null,
    val contentDescription: String? = null,
    val textColorRes: Int? = null,
    val specialTextBadge: Badge = Badge(type = Badge.BadgeType.NONE),
) {
    data class Badge(
        val type: BadgeType,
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
