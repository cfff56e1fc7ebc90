/*
 * Holds the data for a banner block: title, description, dismiss flag, color style, and an
 * optional icon, image, action and small button row, handed to Block under the BANNER model class.
 * Style bundles four color resource ids per variant, so the background, border, text and icon
 * colors all come from one choice. Padding defaults to a shared vertical padding from the
 * companion.
 */
package components

import androidx.annotation.ColorRes
import app.actions.DismissButtonProps
import app.actions.ExternalLinkProps
import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass
import resources.ColorResources

class Banner internal constructor(
    /**
     * Title of the banner
     */
    val text: String? = null,

    /**
     * Optional description of the banner
     */
    val description: String? = null,

    val dismissible: Boolean = true,

    /**
     * Banner style
     */
    val type: Style = Style.INFO,

    /**
     * Optional icon
     */
    val icon: DismissButtonProps? = null,

    val image: ExternalLinkProps? = null,

    /**
     * The primary action
     */
    val action: ExternalLinkProps? = null,

    /**
     * Optional row of small buttons under the banner text
     */
    val smallButton: SmallButton? = null,
    padding: Padding = defaultPadding, elements: ElementSet? = null
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.BANNER),
    elements,
    padding
) {

    /**
     * The banner's color style
     */
    enum class Style(
        @ColorRes val background: Int,
        @ColorRes val border: Int,
        @ColorRes val text: Int,
        @ColorRes val icon: Int,
    ) {
        /**
         * INFO and WARNING differ only in background; both use the banner foreground color for
         * border, text and icon.
         */
        INFO(
            background = ColorResources.infoBackground,
            border = ColorResources.bannerForeground,
            text = ColorResources.bannerForeground,
            icon = ColorResources.bannerForeground,
        ),
        WARNING(
            background = ColorResources.warningColor,
            border = ColorResources.bannerForeground,
            text = ColorResources.bannerForeground,
            icon = ColorResources.bannerForeground,
        ),
        /**
         * LIGHT is the only style whose icon uses the warning color, with a black border and its
         * own text color.
         */
        LIGHT(
            background = ColorResources.lightBackground,
            border = ColorResources.black,
            text = ColorResources.lightText,
            icon = ColorResources.warningColor,
        ),
    }

    internal companion object {
        val defaultPadding = Padding.VerticalPadding()
    }
}
