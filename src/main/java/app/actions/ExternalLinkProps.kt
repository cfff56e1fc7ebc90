package app.actions

import resources.ColorResources

/**
 * key is the only required argument; equals includes onItemClicked, so props differing only by
 * lambda instance are unequal.
 */
data class ExternalLinkProps @JvmOverloads constructor(
    val key: String,
    /**
     * The other main text in the list item.
     */
    val additionalText: String? = null,
    /**
     * Leading icon props.
     */
    val icon: IconProps? = null,
    val textColor: Int = ColorResources.DEFAULT_TEXT_COLOR,
    /**
     * Assign to override color acquisition from Theme.
     */
    val iconColor: Int? = null,
    /**
     * Draws a line under "label" and/or "additionalText" font(s).
     */
    val underline: Boolean = false,
    val showExternalLinkIconAtEnd: Boolean = true,
    val actionContentDescription: String? = null,
    val onItemClicked: (() -> Unit)? = null
) {
    /**
     * Prints the name SGAExternalLinkProps; keep this field list in step with the constructor.
     */
    override fun toString(): String =
        "SGAExternalLinkProps(key=$key, additionalText=$additionalText, icon=$icon, textColor=$textColor, " +
            "iconColor=$iconColor, underline=$underline, showExternalLinkIconAtEnd=$showExternalLinkIconAtEnd, " +
            "actionContentDescription=$actionContentDescription, onItemClicked=$onItemClicked)"
}
