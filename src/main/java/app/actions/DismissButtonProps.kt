/*
 * Holds the settings for a dismiss button: the click callback, how large its icon is, tint,
 * shadow, accessibility text and test tag, and whether it is shown and enabled. The size choice
 * goes through DismissIconSize, which pairs each option with an IconSize.
 */
package app.actions

import androidx.annotation.ColorRes
import resources.ColorResources
import icon.size.IconSize

data class DismissButtonProps @JvmOverloads constructor(
    val onItemClicked: () -> Unit,
    /**
     * Controls the size of the dismiss button.
     */
    val dismissIconSize: DismissIconSize = DismissIconSize.DEFAULT,
    val ignoreWidth: Boolean = false,
    val ignoreHeight: Boolean = false,
    @ColorRes
    val tintColor: Int? = ColorResources.DEFAULT_TINT_COLOR,
    /**
     * Draws a shadow under the button, defaults to false.
     */
    val shadow: Boolean = false,
    val actionContentDescription: String? = null,
    val testTag: String? = null,
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true
) {

    /**
     * Replaces the generated toString so the output carries an SGA-prefixed name; the callback is
     * printed through its own toString.
     */
    override fun toString(): String =
        "SGADismissButtonProps(onItemClicked=$onItemClicked, dismissIconSize=$dismissIconSize, " +
            "ignoreWidth=$ignoreWidth, ignoreHeight=$ignoreHeight, tintColor=$tintColor, shadow=$shadow, " +
            "actionContentDescription=$actionContentDescription, testTag=$testTag, isVisible=$isVisible, isEnabled=$isEnabled)"

    /**
     * Maps each size option to an IconSize, so callers choose from two presets.
     */
    enum class DismissIconSize(
        val iconSize: IconSize
    ) {
        /**
         * DEFAULT uses X_SMALL, and LARGE uses SMALL.
         */
        DEFAULT(IconSize.X_SMALL),
        LARGE(IconSize.SMALL)
    }
}
