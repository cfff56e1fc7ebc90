/*
 * Holds the content of the multi-select dialog's confirm button: a single text label taken from
 * the confirm string resource and drawn in the button text style.
 */
package compose.picker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import styleguide.atoms.SGAText
import res.NumpadStrings
import typography.buttonTextStyle

internal object MultiSelectSingletons {
    /**
     * Because this is a property of an object, every access returns the same lambda instance.
     */
    val buttonIconContent: @Composable RowScope.() -> Unit = {
        SGAText(
            text = stringResource(NumpadStrings.confirmButtonLabel),
            style = buttonTextStyle()
        )
    }
}
