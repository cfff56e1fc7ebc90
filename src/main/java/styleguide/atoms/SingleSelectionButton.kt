/*
 * SingleSelectionButton draws a full-width outlined button with centred main and secondary text,
 * optionally preceded by an icon in a coloured circle. The caller owns the selected flag and is
 * told of clicks through onSelected. A shared MutableInteractionSource feeds the button's pressed
 * state into drawIconWithCircle, and together with selected this picks the border, circle and icon
 * colors. Accessibility gets a merged node and, when a description exists, a labelled click
 * action.
 */
package styleguide.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape
import app.actions.SGASingleSelectionButtonProps as SgaSingleSelectionButtonProps
import icon.size.IconSize
import resources.ColorResources
import styleguide.tokens.ComponentSize
import spacing.SpaceSize
import styleguide.tokens.TextStyles
import card.shape.CardTheme
import card.shape.backgroundColor
import modifiers.withTag

/**
 * Pressed takes priority over selected for the circle. Pressed gives a circlePressed circle with
 * an iconDefault tint. Selected but not pressed gives circleSelected with iconSelected. Neither
 * gives surfaceSubtle with iconDefault.
 */
@Composable
private fun drawIconWithCircle(
    props: SgaSingleSelectionButtonProps,
    selected: Boolean,
    pressed: Boolean
) {
    val iconColor = when {
        pressed -> ColorResources.circlePressed
        selected -> ColorResources.circleSelected
        else -> ColorResources.surfaceSubtle
    }
    val circleModifier = Modifier
        .size(SpaceSize.X_LARGE.size)
        .background(colorResource(id = iconColor), shape = CircleShape)
    val circleIconColor = when {
        pressed || !selected -> ColorResources.iconDefault
        else -> ColorResources.iconSelected
    }
    Box(contentAlignment = Alignment.Center, modifier = circleModifier) {
        // The copy overrides the tint and sets the size to SMALL, keeping the icon's other fields.
        SGAIcon(
            props = props.icon?.copy(tintColorRes = circleIconColor, iconSize = IconSize.SMALL)
        )
    }
}

/**
 * The button does not toggle itself: it only calls onSelected, and the visual state changes only
 * when the caller passes a new selected value.
 */
@Composable
fun SingleSelectionButton(
    modifier: Modifier = Modifier,
    props: SgaSingleSelectionButtonProps,
    selected: Boolean,
    onSelected: () -> Unit
) {
    // remember keeps the same source across recompositions. Passing it to OutlinedButton below is
    // what makes isPressed follow real touches on the button.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // When selected, the default outline keeps its width but its brush is recoloured to
    // borderSelected.
    val border = when {
        selected -> ButtonDefaults.outlinedBorder.copy(
            brush = SolidColor(colorResource(id = ColorResources.borderSelected))
        )

        else -> ButtonDefaults.outlinedBorder
    }
    val shape = RoundedCornerShape(12.dp)
    val contentPadding = PaddingValues(SpaceSize.MEDIUM.size)
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor(CardTheme.DEFAULT)
    )
    val sizedModifier = modifier
        .fillMaxWidth()
        .defaultMinSize(minHeight = ComponentSize.X3_LARGE.dp)
    // mergeDescendants joins the icon and both texts into one accessibility node. When a
    // description is present, a click action labelled with it calls onSelected and returns true to
    // report it handled. withTag is applied after the semantics.
    val semanticModifier = sizedModifier.semantics(mergeDescendants = true) {
        props.contentDescription?.run {
            onClick(label = this, action = {
                onSelected()
                true
            })
        }
    }.withTag(props.testTag)
    OutlinedButton(
        onClick = onSelected,
        modifier = semanticModifier,
        interactionSource = interactionSource,
        shape = shape,
        border = border,
        colors = colors,
        contentPadding = contentPadding
    ) {
        // The icon circle and its trailing small gap appear only when an icon is set, so a button
        // without an icon starts straight with text.
        if (props.icon != null) {
            drawIconWithCircle(
                props = props,
                selected = selected,
                pressed = isPressed
            )
            Space(
                size = SpaceSize.SMALL,
                orientation = Orientation.HORIZONTAL
            )
        }
        // The column is placed after the icon, so fillMaxWidth lets it take the remaining width
        // and centre both lines within it.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth()
        ) {
            SGAText(
                text = props.text,
                style = TextStyles.buttonStyle,
                textAlign = TextAlign.Center
            )
            SGAText(
                text = props.additionalText,
                color = ColorResources.textSecondary,
                style = TextStyles.smallText(),
                textAlign = TextAlign.Center
            )
        }
    }
}
