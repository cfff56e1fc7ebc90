/*
 * Draws a message list entry as a flat, clickable Material button. Inside is a row with a leading
 * icon or initials circle, a growing text column and a trailing arrow. A click runs the model's
 * onItemClicked, both from the button and from an accessibility action added when subtext exists.
 * SGMessageItem builds the button shell, SGMessageItemContent lays out the row, and ItemContent
 * fills the middle column using that row's scope.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import app.actions.IconProps
import app.actions.InitialsCircleProps
import components.MessageListItem
import styleguide.atoms.SGABadge
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAText
import styleguide.atoms.Orientation
import styleguide.atoms.Space
import styleguide.atoms.renderInitialsCircle
import spacing.SpaceSize
import typography.titleTextStyle
import card.shape.backgroundColor
import modifiers.withTag
import styleguide.R
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.unit.dp
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import icon.size.IconSize

@Composable
fun SGMessageItem(model: MessageListItem) {

    Button(
        onClick = model.onItemClicked,
        modifier = Modifier
            .heightIn(min = 1.dp)
            .withTag(model.tag)
            .semantics(mergeDescendants = true) {
                // Descendants are merged so screen readers treat the item as one node. The custom
                // click action is added only when subtext is non-null and uses it as the label.
                // Returning true reports the action as handled.
                model.subtext?.let { subtext ->
                    onClick(label = subtext) {
                        model.onItemClicked()
                        true
                    }
                }
            },
        elevation = null,
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor()),
        contentPadding = PaddingValues().modelPadding(model)
    )
    {
        SGMessageItemContent(model = model)
    }
}

@Composable
private fun ItemContent(scope: RowScope, model: MessageListItem) {
    // The RowScope is passed in explicitly because weight is only available inside a row. With
    // weight(1f), the column takes all the width left after the icons and spacers.
    with(scope) {
        val modifierGrow = Modifier.weight(1f)
        Column(
            modifier = modifierGrow,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The badge and its small spacer appear only when the model has a badge.
            model.badge?.let { badge ->
                SGABadge(badge)
                Space(SpaceSize.X2_SMALL)
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Detail is an optional composable drawn before the title on the same line.
                model.detail?.invoke()

                SGAText(
                    modifier = Modifier.semantics {
                        // Screen readers get the title's contentDescription, or the visible text
                        // when that is null.
                        contentDescription = model.title.contentDescription ?: model.title.text
                    },
                    text = model.title.text,
                    style = titleTextStyle()

                )
            }

            // The secondary text uses the same fallback from contentDescription to visible text.
            SGAText(
                modifier = Modifier.semantics {
                    contentDescription = model.additionalText.contentDescription ?: model.additionalText.text
                },
                text = model.additionalText.text,
            )

        }
    }
}

@Composable
private fun SGMessageItemContent(model: MessageListItem) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Any icon value that is neither IconProps nor InitialsCircleProps draws nothing here, but
        // both spacers are still added.
        when (val icon = model.icon) {
            is IconProps -> {
                SGAIcon(props = icon)
            }

            is InitialsCircleProps -> {
                renderInitialsCircle(icon)
            }
        }

        Space(SpaceSize.X_SMALL, Orientation.HORIZONTAL)
        ItemContent(this, model)
        Space(SpaceSize.X_SMALL, Orientation.HORIZONTAL)


        SGAIcon(
            remember {
                IconProps(
                    R.drawable.ic_arrow_right,
                    iconSize = IconSize.X_SMALL
                )
            }
        )
    }

}
