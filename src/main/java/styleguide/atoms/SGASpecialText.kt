/*
 * Shows a full-width row with an optional badge icon followed by body-style text. The badge type
 * chooses the drawable, tint and default description. A description set on the badge itself wins
 * over the default string, and NONE draws no icon. The text gets its own semantics node, which
 * overrides its content description only when props provides one.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.actions.IconProps
import app.actions.SgaSpecialTextProps
import app.actions.SgaSpecialTextProps.SpecialTextBadge.BadgeType
import resources.ColorResources
import resources.DimenResources
import app.resources.DrawableResources
import app.message.StringResources
import icon.size.IconSize
import typography.bodyStyle

@Composable
fun SpecialText(modifier: Modifier = Modifier, props: SgaSpecialTextProps) {
    val semanticsModifier = remember(props) {
        // mergeDescendants = false keeps the text's description on the text alone, separate from
        // the badge icon's description.
        Modifier.semantics(mergeDescendants = false) {
            props.contentDescription?.let { contentDescription = it }
        }
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // let only names the badge here. specialTextBadge is used without a null check, so it must
        // always be present.
        props.specialTextBadge.let { badge ->

            when (badge.badgeType) {
                // The default stringResource is read only when badge.contentDescription is null,
                // because of the elvis operator.
                BadgeType.INFO ->
                    IconProps(
                        DrawableResources.infoIcon,
                        ColorResources.info,
                        contentDescription = badge.contentDescription
                            ?: stringResource(StringResources.infoContentDescription),
                        iconSize = IconSize.X_SMALL,
                    )
                // This branch matches INFO except for the grey tint.
                BadgeType.INFO_GREY ->
                    IconProps(
                        DrawableResources.infoIcon,
                        ColorResources.infoGrey,
                        contentDescription = badge.contentDescription
                            ?: stringResource(StringResources.infoContentDescription),
                        iconSize = IconSize.X_SMALL,
                    )
                // This branch reuses the info drawable but uses the warning tint and the warning
                // default description.
                BadgeType.WARNING ->
                    IconProps(
                        DrawableResources.infoIcon,
                        ColorResources.warning,
                        contentDescription = badge.contentDescription
                            ?: stringResource(StringResources.warningContentDescription),
                        iconSize = IconSize.X_SMALL,
                    )
                // This branch uses the success drawable but keeps the info tint and info default
                // description.
                BadgeType.SUCCESS ->
                    IconProps(
                        DrawableResources.successIcon,
                        ColorResources.info,
                        contentDescription = badge.contentDescription
                            ?: stringResource(StringResources.infoContentDescription),
                        iconSize = IconSize.X_SMALL,
                    )
                // A null here makes ?.also skip the icon and its end padding, so the text starts
                // at the row's edge.
                BadgeType.NONE -> null
            }?.also { iconProps ->
                SGAIcon(
                    iconProps,
                    Modifier.padding(
                        end = dimensionResource(DimenResources.badgeIconEndPadding),
                    ),
                )
            }
        }

        // A null textColorRes falls back to the defaultText color.
        SGAText(
            text = props.specialText,
            modifier = semanticsModifier,
            color = props.textColorRes ?: ColorResources.defaultText,
            style = bodyStyle(),
        )
    }
}
