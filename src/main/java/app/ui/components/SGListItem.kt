/*
 * Renders a list row from a CheckboxListItem: an optional checkbox, then a content row with a
 * start icon, stacked texts, an accessory value, a counter and a trailing check or arrow.
 * sgListItem builds one click action that first flips the model's toggle and then calls onClick.
 * It routes both the tap gesture and the accessibility click to that action, while long press and
 * the accessibility long-click go to onSecondaryClick. The toggle's selection is mirrored into a
 * Compose state that endIndicationType reads to pick the trailing icon. Each draw helper renders
 * nothing when its model field is null.
 */
package app.ui.components

import styleguide.atoms.SGAText
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import styleguide.atoms.AdditionalText
import styleguide.atoms.SGAAdditionalTextSmall
import styleguide.atoms.SgaValue
import styleguide.atoms.LabelValue
import styleguide.atoms.NotificationCounter
import styleguide.atoms.SGACheckbox
import styleguide.atoms.SGAIcon
import styleguide.atoms.SpecialText
import styleguide.atoms.StatusText
import components.CheckboxListItem
import app.actions.IconProps
import se.selvelor.android.styleguide.lib.compose.models.data.SGANotificationCounterProps
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import styleguide.R
import card.shape.CardTheme
import card.shape.backgroundColor
import modifiers.withTag
import icon.size.IconSize

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun sgListItem(model: CheckboxListItem, modifier: Modifier = Modifier) {
    // Built from toggle.isSelected on each composition, and null when the model has no toggle.
    // drawEndIndication reads it, so writing to it recomposes the trailing icon.
    val checked = model.toggle?.let { mutableStateOf(it.isSelected) }
    // A click flips the toggle (if any) before the item's own click action runs.
    val onClickAction: () -> Unit = {
        model.toggle?.let { toggle ->
            toggle.isSelected = !toggle.isSelected
            // Mirrors the flipped value into the observed state, so the check appears or
            // disappears without the caller rebuilding the model.
            checked?.value = toggle.isSelected
            // The callback receives the toggle after it has been flipped. For example, a toggle
            // that was unselected arrives with isSelected true.
            toggle.onItemSelected?.invoke(toggle)
        }
        model.onClick?.invoke()
    }
    // With neither handler set, no gesture or ripple is attached. The accessibility actions
    // further down are still added. If only onSecondaryClick is set, a tap still runs
    // onClickAction.
    val clickModifier = if (model.onClick == null && model.onSecondaryClick == null) {
        Modifier
    } else {
        Modifier.combinedClickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = true),
            onLongClick = model.onSecondaryClick,
            onClick = onClickAction
        )
    }
    // Selected items use a transparent background; all others use the default card color.
    val surfaceColor = backgroundColor(
        if (model.selected) CardTheme.TRANSPARENT else CardTheme.DEFAULT
    )

    // Merging descendants makes the whole row one accessibility node. Its click and long-click are
    // announced with description and secondaryLabel and run the same actions as the gestures.
    Surface(
        modifier = modifier.then(clickModifier).withTag(model.tag).semantics(mergeDescendants = true) {
            onClick(label = model.description, action = ClickForwarder(onClickAction))
            onLongClick(label = model.secondaryLabel, action = SecondaryActionForwarder(model))
        },
        color = surfaceColor
    ) {
        // This alignment is used for the outer row and also decides which edge of the checkbox
        // gets extra padding.
        val targetVerticalAlignment = verticalVerticalAlignment(model.checkBoxAlignment)
        // A checkbox already sits at the start, so the content only gets a fixed 2.dp start inset.
        // Without one, the model's full padding applies on every side.
        val contentModifier = if (model.checkBox != null) {
            Modifier.padding(
                start = 2.dp,
                top = model.getPadding().top,
                end = model.getPadding().end,
                bottom = model.getPadding().bottom
            )
        } else {
            Modifier.modelPadding(model)
        }
        // SpaceBetween keeps the checkbox at the start and pushes the content row to the far end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = targetVerticalAlignment
        ) {
            drawCustomizeCheckBox(model, targetVerticalAlignment)

            // The start icon follows iconAlignment, which is set separately from the checkbox
            // alignment.
            Row(
                modifier = contentModifier,
                verticalAlignment = verticalVerticalAlignment(model.iconAlignment)
            ) {
                drawStartIcon(model)

                // Texts, accessory, counter and trailing icon are always centered against each
                // other, whatever iconAlignment says.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    drawValues(model)
                    drawVerticallyCenteredValue(model)
                    drawTextBadge(model)
                    drawEndIndication(model, checked)
                }
            }
        }
    }
}

/**
 * Maps the model's three alignment values one to one onto Compose vertical alignments.
 */
@Composable
fun verticalVerticalAlignment(alignment: CheckboxListItem.VerticalAlignment): Alignment.Vertical =
    when (alignment) {
        CheckboxListItem.VerticalAlignment.TOP -> Alignment.Top
        CheckboxListItem.VerticalAlignment.BOTTOM -> Alignment.Bottom
        CheckboxListItem.VerticalAlignment.CENTER -> Alignment.CenterVertically
    }

@Composable
private fun drawCustomizeCheckBox(model: CheckboxListItem, verticalAlignment: Alignment.Vertical) {
    model.checkBox?.let {
        SGACheckbox(
            it,
            Modifier.padding(
                start = 2.dp,
                top = if (verticalAlignment == Alignment.Top) 6.dp else 0.dp,
                bottom = if (verticalAlignment == Alignment.Bottom) 6.dp else 0.dp
            )
        )
    }
}

@Composable
private fun RowScope.drawValues(model: CheckboxListItem) {
    // Weighted children are measured after the others. With fill = false, this column takes at
    // most the width left by the accessory, counter and trailing icon, and no more than its
    // content needs.
    Column(modifier = Modifier.weight(1f, fill = false)) {
        model.label?.let { SGAText(it) }
        // Content stacks in this order: label, additional texts, small text, tags, badge, status
        // text.
        model.items3?.let { texts ->
            for (index in texts.indices) {
                AdditionalText(texts[index])
            }
        }
        // The divider is drawn above the small text, and only when hasDividerTop is set.
        model.item?.let { if (it.hasDividerTop) Divider(); SGAAdditionalTextSmall(it) }
        model.tags?.let { values ->
            for (index in values.indices) {
                LabelValue(values[index])
            }
        }
        model.badge?.let { SpecialText(props = it) }
        model.text?.let { StatusText(it) }
    }
}

@Composable
private fun drawStartIcon(model: CheckboxListItem) {
    model.icon?.let {
        SGAIcon(it, Modifier.padding(end = dimensionResource(R.dimen.list_item_icon_spacing)))
    }
}

@Composable
private fun drawVerticallyCenteredValue(model: CheckboxListItem) {
    model.accessory?.let {
        SgaValue(it, Modifier.padding(start = dimensionResource(R.dimen.list_item_end_spacing)))
    }
}

@Composable
private fun drawTextBadge(model: CheckboxListItem) {
    model.avatar?.let {
        NotificationCounter(SGANotificationCounterProps(it.text, it.contentDescription))
    }
}

@Composable
private fun drawEndIndication(model: CheckboxListItem, checked: MutableState<Boolean>?) {
    // Both trailing icons use the same start spacing. NONE draws nothing.
    when (endIndicationType(model, checked)) {
        TrailingIconType.CHECK -> SGAIcon(
            IconProps(R.drawable.ic_check, tintColorRes = R.color.icon_check_tint, iconSize = IconSize.X_SMALL),
            Modifier.padding(start = dimensionResource(R.dimen.list_item_end_spacing))
        )
        TrailingIconType.ARROW -> SGAIcon(
            IconProps(R.drawable.ic_arrow_right, iconSize = IconSize.X_SMALL),
            Modifier.padding(start = dimensionResource(R.dimen.list_item_end_spacing))
        )
        else -> Unit
    }
}

// A selected toggle shows a check; a plain clickable item shows an arrow.
private fun endIndicationType(model: CheckboxListItem, checked: MutableState<Boolean>?): TrailingIconType =
    when {
        // A toggle rules out the arrow. For example, a toggle that is not selected with onClick
        // set gives NONE, not ARROW.
        model.toggle != null && checked?.value == true -> TrailingIconType.CHECK
        model.onClick != null && model.toggle == null -> TrailingIconType.ARROW
        else -> TrailingIconType.NONE
    }
