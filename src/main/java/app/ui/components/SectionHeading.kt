package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import components.SectionHeader
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import styleguide.R
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAIconButton
import styleguide.atoms.SGAText
import icon.size.IconSize
import card.shape.backgroundColor
import modifiers.withTag
import styleguide.typography.sectionHeadingStyle
import app.actions.IconProps

@Composable
fun SectionHeading(model: SectionHeader) {
    // Accessibility action label: the subtitle, or the generic action string when the subtitle is
    // null or empty.
    val actionLabel = if (model.subtitle.isNullOrEmpty()) stringResource(R.string.section_heading_action) else model.subtitle
    Row(
        Modifier
            .background(backgroundColor(model.background))
            .withTag(model.tag)
            .padding(
                start = model.getPadding().start,
                top = model.getPadding().top,
                bottom = model.getPadding().bottom,
                // Narrower end padding when an action button is shown
                end = if (model.onAction != null) 2.dp else model.getPadding().end,
            )
            .semantics(mergeDescendants = true) {
                // The merged row is announced as one heading. When there is an action, it is
                // exposed as a custom accessibility action that returns true to report it handled.
                heading()
                model.onAction?.also { action ->
                    customActions = listOf(CustomAccessibilityAction(actionLabel) { action(); true })
                }
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SGAIcon(
            model.icon?.copy(iconSize = IconSize.SMALL),
            Modifier.padding(end = dimensionResource(R.dimen.section_heading_icon_spacing)),
        )
        // The title is shown upper-cased, but read aloud from label or the unmodified title.
        SGAText(
            model.key.uppercase(),
            Modifier.weight(1f).semantics { contentDescription = model.label ?: model.key },
            R.color.section_heading_text,
            sectionHeadingStyle(),
        )
        // The button's own semantics are cleared so it is not a separate focus stop; screen
        // readers reach it through the row's custom action.
        model.onAction?.let {
            SGAIconButton(
                IconProps(R.drawable.section_heading_action, iconSize = IconSize.SMALL),
                Modifier.clearAndSetSemantics { },
                ignoreWidth = true,
                onIconClicked = it,
            )
        }
    }
}
