/*
 * Renders a page heading from an ActionIconBlock: an optional leading icon, the title, an optional
 * toggle icon button, and an optional error label underneath. pageHeading holds the toggle state
 * and builds one onTap lambda that both the visible icon button and an accessibility custom action
 * call, so either path flips the same state. The private RowScope.heading only draws the row and
 * picks which icon to show from the isActive it is given.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.resources.ids.R
import components.ActionIconBlock
import icon.size.IconSize
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import styleguide.atoms.SGAErrorText
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAIconButton
import styleguide.atoms.Space
import styleguide.atoms.SGAText
import modifiers.withTag
import spacing.SpaceSize
import typography.headlineTextStyle

/**
 * PageHeading component with active/inactive icon toggle and ErrorText.
 */
@Composable
fun pageHeading(modifier: Modifier = Modifier, model: ActionIconBlock) {
    val startPadding = model.padding.getPadding().start
    val bottomPadding = model.padding.getPadding().bottom

    // Seeded once from the model on first composition; after that, onTap keeps this and
    // model.actionIcon.isActive in step.
    val isActive = remember { mutableStateOf(model.actionIcon?.isActive ?: false) }
    // Cached so the accessibility action label can change on recomposition when a toggle updates
    // it.
    val iconDescription = remember { mutableStateOf(model.actionIcon?.getDescription()) }

    // The new state is written into the model before the description is re-read and the action
    // runs, so both see the flipped value.
    val onTap = {
        isActive.value = !isActive.value
        model.actionIcon?.isActive = isActive.value
        iconDescription.value = model.actionIcon?.getDescription()
        model.actionIcon?.action?.invoke(model.actionIcon)
        Unit
    }

    // mergeDescendants folds the icon, title, button and label into a single heading node for
    // accessibility services.
    Column(
        modifier = modifier
            .padding(start = startPadding, bottom = bottomPadding)
            .withTag(model.tag)
            .semantics(mergeDescendants = true) {
                heading()
                // The custom action is added only when a callback exists; with a null description
                // its label is an empty string.
                if (model.actionIcon?.action != null) {
                    // Exposes the icon toggle as an accessibility action labelled with the current description
                    customActions = listOf(
                        CustomAccessibilityAction(iconDescription.value ?: "") { onTap(); true }
                    )
                }
            }
    ) {
        val topPadding = model.padding.getPadding().top
        // With an action icon present the end padding is dropped, so the button sits at the row's
        // end edge.
        val endPadding = if (model.actionIcon != null) 0.dp else model.padding.getPadding().end
        Row(
            modifier = Modifier.padding(top = topPadding, end = endPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            heading(
                model = model,
                isActive = isActive.value,
                onToggle = onTap
            )
        }

        Space(size = SpaceSize.X2_SMALL)

        // The error text is drawn only when getLabel returns non-null.
        model.getLabel()?.let { labelText ->
            SGAErrorText(
                text = labelText
            )
        }
    }
}

@Composable
private fun RowScope.heading(
    model: ActionIconBlock,
    isActive: Boolean,
    onToggle: () -> Unit
) {
  model.icon?.let {
                  SGAIcon(
                          props = it.copy(iconSize = IconSize.SMALL),
                          modifier = Modifier.padding(end = SpaceSize.X_SMALL.size)
                  )
  }
        // weight(1f) lets the title take the width left after the icons, which pushes the action
        // button to the end.
        SGAText(
                text = model.title,
                style = headlineTextStyle(),
                color = R.color.heading_title,
                modifier = Modifier.weight(1f)
        )

        // Action Icon Button with toggle support (only if actionIcon exists)
        model.actionIcon?.let { actionIconObj ->
            val iconEntity = if (isActive) {
                actionIconObj.active.icon
            } else {
                // With no inactive variant, the active icon is shown in both states, so only the
                // model's isActive and the description change.
                actionIconObj.inactive?.icon ?: actionIconObj.active.icon
            }
            SGAIconButton(
                props = iconEntity.copy(iconSize = IconSize.SMALL),
                onIconClicked = onToggle
            )
        }

}
