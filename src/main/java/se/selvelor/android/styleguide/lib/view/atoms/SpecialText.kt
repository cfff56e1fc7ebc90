/*
 * A badge-carrying text row for the row mapping; a null badge maps to NONE, just like the default.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import app.rows.RowItem

data class SpecialText(
        val text: String? = null,
        val badge: SGASpecialTextView.BadgeType? = SGASpecialTextView.BadgeType.NONE,
        val textContentDescription: String? = null,
        val badgeContentDescription: String? = null
) : RowItem
