/*
 * Draws a collapsible card from an Expander model. drawExpander holds the expanded flag and
 * handles taps, and drawExpanderRow draws the header row that is always shown. The flag is the
 * model's own MutableState, remembered per model instance, so toggles write back into the model
 * and a new model brings its own state. Each tap, by touch or by the accessibility action, flips
 * the flag and then passes the new value to onExpandedChange; expandedSection gets the flag on
 * every composition and decides what appears below the row.
 */
package app.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import app.actions.IconProps
import resources.DimenResources
import app.resources.DrawableResources
import res.NumpadStrings
import card.shape.backgroundColor
import modifiers.withTag
import components.Expander
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import styleguide.atoms.AdditionalText
import styleguide.atoms.SGAAdditionalTextSmall
import styleguide.atoms.SGAIcon
import styleguide.atoms.SpecialText as SGASpecialText
import styleguide.atoms.SgaValue
import styleguide.atoms.LabelValue
import styleguide.atoms.renderKeyValue
import icon.size.IconSize

@Composable
private fun drawExpanderRow(model: Expander, expanded: MutableState<Boolean>, modifier: Modifier) {
    // The outer row puts the weighted content first and the chevron icon last, so the icon keeps
    // the trailing edge.
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column and the leading value all the width left after the
        // icon.
        Row(modifier = Modifier.weight(1f)) {
            Column {
                // Each optional slot is drawn only when it is non-null, always in this
                // top-to-bottom order.
                model.header?.let {
                    renderKeyValue(it)
                }
                model.collapsedContent?.let {
                    AdditionalText(it)
                }
                model.expandedContent?.let {
                    SGAAdditionalTextSmall(it)
                }
                model.items?.forEach {
                    LabelValue(it)
                }
                model.trailing?.let {
                    SGASpecialText(props = it)
                }
            }
            // The leading value is placed to the right of the text column, still inside the
            // weighted row.
            model.leading?.let {
                SgaValue(it)
            }
        }
        // The icon shows ExpandLess while expanded and ExpandMore while collapsed; it gets extra
        // start spacing only when there is no leading value to separate it from the text.
        SGAIcon(
            IconProps(
                resId = if (expanded.value) DrawableResources.ExpandLess else DrawableResources.ExpandMore,
                iconSize = IconSize.NAVIGATION,
            ),
            if (model.leading == null) Modifier.padding(start = dimensionResource(DimenResources.ICON_SPACING)) else Modifier,
        )
    }
}

@Composable
fun drawExpander(model: Expander) {
    // Keyed on model, so recompositions keep the same state object and a new model instance brings
    // its own.
    val expanded = remember(model) { model.expanded }
    // Toggles the expanded state and reports the new value.
    val onExpandedChange: () -> Unit = {
        expanded.value = !expanded.value
        model.onExpandedChange?.invoke(expanded.value)
    }
    val actionLabel = stringResource(NumpadStrings.EXPANDER_LABEL)
    // Enabled and expanded drops the bottom padding, so the expanded section sits directly under
    // the row; otherwise the start value pads all four sides. For example, start 16, end 8, top 12
    // gives 16/8/12/0 when expanded, else 16 on every side.
    val padding =
        if (model.isEnabled && expanded.value) Modifier.padding(
            start = model.padding.getPadding().start,
            end = model.padding.getPadding().end,
            top = model.padding.getPadding().top,
        )
        else Modifier.padding(model.padding.getPadding().start)

    // animateContentSize comes before clickable so the card animates its size as the expanded
    // section appears or goes away.
    Surface(
        color = backgroundColor(),
        modifier = Modifier
            .animateContentSize()
            .clickable(onClick = onExpandedChange)
            .withTag(model.tag)
            .semantics(mergeDescendants = true) {
                // The action runs the same toggle as a touch and returns true to report it as
                // handled.
                onClick(label = actionLabel) {
                    onExpandedChange()
                    true
                }
            },
    ) {
        Column {
            drawExpanderRow(model, expanded, padding)
            // Called even when collapsed, so the section itself must decide what to show for
            // false.
            model.expandedSection?.invoke(expanded.value)
        }
    }
}
