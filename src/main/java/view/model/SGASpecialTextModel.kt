package view.model

import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView.BadgeType

/**
 * A model for an SGASpecialTextView.
 */
data class SpecialTextModel(val text: String,
                            val badge: BadgeType? = BadgeType.NONE,
                            val textContentDescription: String? = null,
                            val badgeContentDescription: String? = null)
