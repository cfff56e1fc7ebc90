/*
 * Enumerates the card themes and gives each one a color resource id from ColorResources.
 */
package card.shape

import resources.ColorResources

/**
 * Enumeration of available card themes.
 */
enum class CardTheme(val colorRes: Int) {
    DEFAULT(ColorResources.cardThemeDefault),
    BLUE(ColorResources.cardThemeBlue),
    TRANSPARENT(ColorResources.cardThemeTransparent);

}
