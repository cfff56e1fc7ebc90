package se.selvelor.android.styleguide.lib.compose.utils

import androidx.compose.ui.Alignment

/**
 * Controls the alignment of text within ListItem
 */

sealed class ListItemText {

    /**
     * Text is top-aligned unless another vertical alignment is given.
     */
    data class Text(val alignment: Alignment.Vertical = Alignment.Top): ListItemText()

    object DefaultText : ListItemText()
}
