/*
 * Describes a button: its click handler, optional text, icon, content description and test tag,
 * and a type that sets its colors. The text is also kept in upper case for display.
 */
package app.actions

import resources.ColorResources

data class ButtonProps(
    val onClick: () -> Unit,
    val text: String?,
    val type: ButtonType,
    val contentDescription: String? = null,
    val testTag: String? = null,
    val icon: IconProps? = null,
) {
    /**
     * Computed once at construction from text and stays null when text is null; as a body property
     * it is left out of equals and hashCode.
     */
    val upperCaseText = text?.uppercase()

    /**
     * Each type sets fill, content and border colors. PRIMARY and DESTRUCTIVE use one color for
     * both fill and border with onPrimary content, while SECONDARY uses a separate background with
     * primary content and border.
     */
    enum class ButtonType(
        val containerColor: Int,
        val contentColor: Int,
        val borderColor: Int,
    ) {
        PRIMARY(
            containerColor = ColorResources.primary,
            contentColor = ColorResources.onPrimary,
            borderColor = ColorResources.primary
        ),
        SECONDARY(
            containerColor = ColorResources.secondaryButtonBackground,
            contentColor = ColorResources.primary,
            borderColor = ColorResources.primary
        ),
        DESTRUCTIVE(
            containerColor = ColorResources.destructive,
            contentColor = ColorResources.onPrimary,
            borderColor = ColorResources.destructive
        )
    }
}
