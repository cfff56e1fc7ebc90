/*
 * Holds optional text, icon, description and test tag for a single-selection button.
 */
package app.actions

data class SGASingleSelectionButtonProps(
    val text: String? = null,
    val additionalText: String? = null,
    val icon: IconProps? = null,
    val contentDescription: String? = null,
    val testTag: String? = null,
)
