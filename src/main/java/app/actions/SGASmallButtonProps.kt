/*
 * Describes a small button: its click callback, optional text, icon resource and description, and
 * a type that fixes all its colours.
 */
package app.actions

import resources.ColorResources

data class SgaSmallButtonProps(
    val onClick: () -> Unit,
    val text: String?,
    val type: ButtonType,
    val contentDescription: String? = null,
    val icon: Int? = null,
) {
    /**
     * Each type bundles four colour resource ids: fill, content, border and pressed state.
     */
    enum class ButtonType(
        val containerColor: Int,
        val contentColor: Int,
        val borderColor: Int,
        val pressedColor: Int,
    ) {
        /**
         * Primary and destructive both use onPrimary for fill and border, and differ only in
         * content and pressed colour.
         */
        PRIMARY(
            containerColor = ColorResources.onPrimary,
            contentColor = ColorResources.primary,
            borderColor = ColorResources.onPrimary,
            pressedColor = ColorResources.primary,
        ),
        SECONDARY(
            containerColor = ColorResources.primary,
            contentColor = ColorResources.secondary,
            borderColor = ColorResources.primary,
            pressedColor = ColorResources.primary,
        ),
        /**
         * Secondary keeps primary as its pressed colour, while tertiary switches to its content
         * colour when pressed.
         */
        TERTIARY(
            containerColor = ColorResources.primary,
            contentColor = ColorResources.tertiary,
            borderColor = ColorResources.primary,
            pressedColor = ColorResources.tertiary,
        ),
        DESTRUCTIVE(
            containerColor = ColorResources.onPrimary,
            contentColor = ColorResources.destructive,
            borderColor = ColorResources.onPrimary,
            pressedColor = ColorResources.destructive,
        ),
    }
}
