/*
 * Maps each teaser colour option to background, text, icon and accent colour resources. BLUE
 * reuses its text colour for both its icon and its accent.
 */
package components

import resources.ColorResources

enum class TeaserColor(val backgroundColor: Int, val textColor: Int, val iconColor: Int, val accentColor: Int) {
    DEFAULT(ColorResources.teaserDefaultBackground, ColorResources.teaserDefaultText, ColorResources.teaserDefaultIcon, ColorResources.teaserDefaultText),

    BLUE(ColorResources.teaserBlueBackground, ColorResources.teaserBlueText, ColorResources.teaserBlueText, ColorResources.teaserBlueText)
}
