/*
 * Shows an error message as red SpecialText with a warning badge. The badge's content description
 * is the localized in_error_alert string. The caller's text and optional contentDescription are
 * passed through unchanged.
 */
package styleguide.atoms

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.actions.SgaSpecialTextProps
import app.actions.SgaSpecialTextProps.SpecialTextBadge
import app.actions.SgaSpecialTextProps.SpecialTextBadge.BadgeType
import se.selvelor.android.styleguide.lib.R

@Composable
fun SGAErrorText(
    modifier: Modifier = Modifier,
    text: String,
    contentDescription: String? = null
) {
    // The badge type and colour are fixed, so every error text looks the same and differs only in
    // wording.
    SpecialText(
        modifier = modifier,
        props = SgaSpecialTextProps(
            specialText = text,
            contentDescription = contentDescription,
            textColorRes = R.color.sga_red,
            specialTextBadge = SpecialTextBadge(
                badgeType = BadgeType.WARNING,
                contentDescription = stringResource(R.string.in_error_alert)
            )
        )
    )
}
