/*
 * Lays out one list row inside a Material Surface whose colour, shape and border come from a
 * ListItemBackground. ListItemContainer picks the Surface and hands everything to Content, which
 * builds a full-width padded Row with the content in a weighted Box and an optional trailing
 * action. The Row gets clickAction, which adds a ripple click plus accessibility semantics when an
 * action is present, and only semantics otherwise. A tap and the accessibility onClick both reach
 * the same ActionItem through the invoker classes, using the Context read during composition.
 */
package se.selvelor.android.styleguide.lib.compose.utils

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import card.shape.CardTheme
import card.shape.backgroundColor

import styleguide.atoms.TrailingAction

import app.actions.ActionItem
import model.ListItemOptions

import components.Block

import app.message.ColorIds

import shape.getShape
import shape.ShapePosition

import app.ui.element.SpaceElement

@Composable
private fun Content(content: @Composable () -> Unit, listItem: ListItemOptions? = null, action: ActionItem? = null) {
    Row(
        modifier = Modifier
            .clickAction(listItem, action)
            .fillMaxWidth()
            .padding(Block.Padding.VerticalPadding()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the content all the width left after the trailing action, so the action
        // stays at the row's end.
        Box(modifier = Modifier.weight(1f)) {
            content()
        }
        action?.let {
            TrailingAction(it)
        }
    }
}

@Composable
fun ListItemContainer(
    content: @Composable () -> Unit,
    listItem: ListItemOptions? = null,
    action: ActionItem? = null,
    background: ListItemBackground = ListItemBackground.PlainBackground
) {
    if (background is ListItemBackground.Transparent) {
        // A space element in the background modifier gives the item a card shape
        val hasSpaceElement =
            background.modifier?.asSequence()?.filterIsInstance<SpaceElement>()?.firstOrNull() != null
        // A null modifier, or one without a SpaceElement, gives sharp corners; the 1dp border is
        // drawn in both cases.
        Surface(
            shape = if (hasSpaceElement) ShapePosition.SINGLE.getShape() else RectangleShape,
            color = backgroundColor(CardTheme.TRANSPARENT),
            border = BorderStroke(1.dp, colorResource(ColorIds.listItemBorder))
        ) {
            Content(content, listItem, action)
        }
    } else {
        // The plain case uses the default backgroundColor() with the Surface's default rectangle
        // shape and no border.
        Surface(
            color = backgroundColor()
        ) {
            Content(content, listItem, action)
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
private fun Modifier.clickAction(listItem: ListItemOptions?, action: ActionItem?): Modifier {

    // composed defers building the modifier until composition, so LocalContext and remember can be
    // read here.
    return composed {
        val context = LocalContext.current
        // The empty list means the row exposes no custom accessibility actions.
        val list = emptyList<CustomAccessibilityAction>()
        // In both branches semantics runs with mergeDescendants true, so the row's children are
        // read as one accessibility node.
        return@composed if (action != null) {
            this.combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = ClickActionInvoker(action, context)
            ).semantics(true, SemanticsApplier(action, context, list))
        } else {
            this.semantics(true, ListSemanticsApplier(list))
        }
    }
}
