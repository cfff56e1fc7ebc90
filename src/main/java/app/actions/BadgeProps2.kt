package app.actions

/**
 * Badges - small visual indicators that usually appears next to items or buttons.
 */
open class BadgeProps2 @JvmOverloads constructor(
    val text: String,
    val contentDescription: String? = null,
    /**
     * Modifies coloring to be in a higher emphasis state
     */
    val emphasized: Boolean = false,
    /**
     * Loads a pre-styled icon to be displayed with the badge text
     */
    val icon: BadgeProps? = null,
    /**
     * Controls the direction of the arrow icon that appears.
     */
    val badgeDirection: BadgeDirection = BadgeDirection.END,
    val badgeAction: ValueProps? = null
){
    /**
     * False for a null other. Matches on text and badgeAction value only, and two missing actions
     * count as equal. Emphasis, icon and direction are ignored.
     */
    fun isSameBadge(other: BadgeProps2?) : Boolean {
        return other?.text != null && text == other.text && badgeAction?.value == other.badgeAction?.value
    }
    enum class BadgeDirection {
        START,
        END,
        TOP
    }
}
