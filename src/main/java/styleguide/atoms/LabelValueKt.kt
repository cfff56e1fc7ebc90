/*
 * Turns ListItemProps values into Compose rows of labels and values, with LabelValue picking a
 * renderer by subtype and, for text and flag items, by the orientation argument. Group items
 * render their own label and then recurse into their children with the same orientation. Amounts
 * are coloured by amountTextColor, which parses the localized amount string and maps its sign to a
 * colour resource. Horizontal flag rows are composed twice: measureLabelValueWidths first measures
 * the label and value on their own, then the real row uses those widths to cap the value's width.
 * Spoken descriptions fall back from explicit descriptions to visible text, and to an empty string
 * when both are null.
 */
package styleguide.atoms

import app.actions.ListItemProps
import app.actions.SgaSpecialTextProps
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import styleguide.R
import typography.amountLabelTextStyle
import typography.boldTextStyle
import typography.regularTextStyle
import typography.verticalLabelTextStyle
import app.utils.AccessibilityHelper
import app.utils.parseLocalizedAmount
import java.math.BigDecimal

/**
 * Dispatches on the props subtype; a GroupItem shows its title and subtitle and then each child,
 * so groups may nest to any depth, and subtypes not listed in the when render nothing.
 */
@Composable
fun LabelValue(
    props: ListItemProps,
    pOrientation: ListItemProps.Orientation = ListItemProps.Orientation.HORIZONTAL
) {
    when (props) {
        is ListItemProps.GroupItem -> Column {
            LabelByOrientation(props.title, props.subtitle, pOrientation)
            props.items.forEach { subProps ->
                LabelValue(subProps, pOrientation)
            }
        }
        is ListItemProps.TextItem -> LabelAmountByOrientation(props, pOrientation)
        is ListItemProps.BadgeItem -> SpecialText(props)
        is ListItemProps.ErrorText -> ErrorTextContent(props)
        is ListItemProps.IconSizeItem -> SpaceValue(props)
        is ListItemProps.IconItem -> SeparatorValue(props)
        is ListItemProps.FlagItem -> LabelTextByOrientation(props, pOrientation)
        else -> Unit
    }
}

@Composable
private fun LabelByOrientation(
    title: String?,
    subtitle: String?,
    orientation: ListItemProps.Orientation
) {
    when (orientation) {
        ListItemProps.Orientation.HORIZONTAL -> HorizontalLabel(title, subtitle)
        ListItemProps.Orientation.VERTICAL -> VerticalLabel(title, subtitle)
    }
}

@Composable
private fun LabelAmountByOrientation(
    props: ListItemProps.TextItem,
    orientation: ListItemProps.Orientation
) {
    when (orientation) {
        ListItemProps.Orientation.HORIZONTAL -> HorizontalLabelAmount(props)
        ListItemProps.Orientation.VERTICAL -> VerticalLabelAmount(props)
    }
}

@Composable
private fun LabelTextByOrientation(
    props: ListItemProps.FlagItem,
    orientation: ListItemProps.Orientation
) {
    when (orientation) {
        ListItemProps.Orientation.HORIZONTAL -> HorizontalLabelText(props)
        ListItemProps.Orientation.VERTICAL -> VerticalLabelText(props)
    }
}

/**
 * With no title the row is end-aligned so the amount sits alone on the right; otherwise
 * SpaceBetween pushes label and amount apart.
 */
@Composable
private fun HorizontalLabelAmount(props: ListItemProps.TextItem) {
    // Label on the left taking the remaining width, amount value on the right
    Row(
        modifier = Modifier.fillMaxWidth().focusable(props.focusable),
        horizontalArrangement = if (props.title == null) Arrangement.End else Arrangement.SpaceBetween
    ) {
        // The label takes all width the amount leaves through weight(1f) and is ellipsized there;
        // its end gap is dropped when neither heading nor amount follows, so an empty value adds
        // no spacing.
        HorizontalLabel(
            props.title,
            props.subtitle,
            Modifier
                .padding(
                    end = if (props.heading == null && props.amount == null) {
                        0.dp
                    } else {
                        dimensionResource(R.dimen.label_value_spacing)
                    }
                )
                .weight(1f)
        )
        AmountValue(props)
    }
}

@Composable
private fun VerticalLabelAmount(props: ListItemProps.TextItem) {
    // Label on top, amount value below
    Column(modifier = Modifier.fillMaxWidth().focusable(props.focusable)) {
        VerticalLabel(
            props.title,
            props.subtitle
        )
        AmountValue(props)
    }
}

@Composable
private fun HorizontalLabelText(props: ListItemProps.FlagItem) {
    // Label and value are measured first so the value width can be chosen from both widths
    measureLabelValueWidths(
        label = { HorizontalLabel(props.title, props.subtitle) },
        value = { TextValue(props) }
    ) { labelWidth, valueWidth ->
        Row(
            modifier = Modifier.fillMaxWidth().focusable(props.focusable),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // This is the same label that was measured, now weighted so it fills whatever the
            // capped value leaves; its end gap only exists when there is value text.
            HorizontalLabel(
                props.title,
                props.subtitle,
                Modifier
                    .padding(end = if (props.text != null) dimensionResource(R.dimen.label_value_spacing) else 0.dp)
                    .weight(1f)
            )
            // The dp dimension is converted to pixels, so it can be added into the
            // pixel widths below.
            val spacing = with(LocalDensity.current) { dimensionResource(R.dimen.label_value_spacing).roundToPx() }
            // Width cases with maxWidth 400 (half 200): label 300 and value 150 overflow, so the
            // value gets 150 + spacing; label 100 and value 350 give 400 - 100 - spacing; both 250
            // are capped at 200; label 100 and value 150 fit, so the value keeps 150.
            SelectableTextValue(
                props,
                Modifier.layout { measurable, constraints ->
                    val maxWidth = constraints.maxWidth
                    // Integer division, so an odd maxWidth rounds the half down by one pixel.
                    val half = maxWidth / 2
                    // Let the value keep its width unless label and value together overflow the row
                    val width = if (labelWidth <= half || valueWidth <= half) {
                        if (labelWidth + valueWidth > maxWidth && valueWidth <= half) {
                            valueWidth + spacing
                        } else if (labelWidth + valueWidth > maxWidth && labelWidth <= half) {
                            maxWidth - labelWidth - spacing
                        } else {
                            valueWidth
                        }
                    } else {
                        half
                    }
                    // Only the max width is replaced by the chosen width; the incoming min width
                    // and height limits are kept, and the node reports the chosen width even when
                    // the text measures narrower.
                    val placeable = measurable.measure(
                        Constraints(constraints.minWidth, width, constraints.minHeight, constraints.maxHeight)
                    )
                    layout(width, placeable.height) {
                        placeable.placeRelative(0, 0)
                    }
                }
            )
        }
    }
}

/**
 * Unlike the horizontal form there is no width negotiation; the value simply wraps under the
 * label.
 */
@Composable
private fun VerticalLabelText(props: ListItemProps.FlagItem) {
    // Label on top, text value below
    Column {
        VerticalLabel(
            props.title,
            props.subtitle
        )
        // SelectionContainer is only added when the item is selectable, so plain items don't take
        // selection gestures.
        if (props.selectable) {
            SelectionContainer {
                VerticalText(props = props)
            }
        } else {
            VerticalText(props = props)
        }
    }
}

/**
 * Spoken text prefers the explicit description, then the text itself, then an empty string.
 */
@Composable
private fun VerticalText(props: ListItemProps.FlagItem) {
    SGAText(
        text = props.text,
        modifier = Modifier.semantics {
            contentDescription = props.contentDescription ?: props.text ?: ""
        },
        style = if (props.bold) boldTextStyle() else regularTextStyle()
    )
}

/**
 * Copies the badge fields into SgaSpecialTextProps and hands them to the SpecialText overload that
 * takes that type.
 */
@Composable
private fun SpecialText(props: ListItemProps.BadgeItem) {
    val badge = SgaSpecialTextProps(
        specialTextBadge = props.specialTextBadge,
        contentDescription = props.contentDescription,
        specialText = props.text
    )
    SpecialText(
        props = badge
    )
}

@Composable
private fun ErrorTextContent(props: ListItemProps.ErrorText) {
    // A null error text is shown as an empty string rather than skipped.
    SGAErrorText(
        text = props.text.orEmpty(),
        contentDescription = props.contentDescription
    )
}

/**
 * The box is thickness plus three spacings tall, and 2×spacing top and 1×spacing bottom padding
 * come before background, so only a strip of exactly the thickness is coloured; for example 1dp
 * thickness and 4dp spacing give a 13dp box with a 1dp line, the rest showing the Surface colour.
 */
@Composable
private fun SeparatorValue(props: ListItemProps.IconItem) {
    val spacing = dimensionResource(R.dimen.separator_spacing)
    val separatorHeight = (props.height ?: dimensionResource(R.dimen.separator_thickness)) + 3 * spacing
    Surface(color = colorResource(R.color.separator_background)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(separatorHeight)
                .padding(top = spacing * 2, bottom = spacing)
                .background(colorResource(R.color.separator))
        )
    }
}

@Composable
private fun SpaceValue(props: ListItemProps.IconSizeItem) {
    // A positive explicit size wins; a null, zero or negative size falls back to the small or
    // default dimension, so size 0.dp with SMALL gives space_small.
    val size = props.size
    val height = if (size != null && size > 0.dp) {
        size
    } else if (props.spaceSize == ListItemProps.IconSizeItem.SpaceSize.SMALL) {
        dimensionResource(R.dimen.space_small)
    } else {
        dimensionResource(R.dimen.space_default)
    }
    Spacer(modifier = Modifier.height(height))
}

/**
 * Single line, ellipsized; the subtitle is never drawn here and only replaces the title as the
 * spoken description.
 */
@Composable
private fun HorizontalLabel(
    title: String?,
    subtitle: String?,
    modifier: Modifier = Modifier
) {
    SGAText(
        text = title,
        modifier = modifier.semantics {
            contentDescription = subtitle ?: title ?: ""
        },
        style = regularTextStyle(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Same description rule as the horizontal label, but with no line limit and the vertical label
 * style.
 */
@Composable
private fun VerticalLabel(title: String?, subtitle: String?) {
    SGAText(
        text = title,
        modifier = Modifier.semantics {
            contentDescription = subtitle ?: title ?: ""
        },
        style = verticalLabelTextStyle()
    )
}

@Composable
private fun AmountValue(props: ListItemProps.TextItem) {
    // The heading sits just before the amount, with its trailing gap only when a heading exists;
    // without a title the pair starts at the left.
    Row(
        horizontalArrangement = if (props.title == null) Arrangement.Start else Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SGAText(
            text = props.heading,
            modifier = Modifier
                .padding(end = if (props.heading != null) dimensionResource(R.dimen.label_value_spacing) else 0.dp)
                .semantics {
                    contentDescription = props.contentDescription ?: props.heading ?: ""
                },
            style = amountLabelTextStyle().merge(TextStyle(textAlign = TextAlign.End))
        )
        if (props.selectable) {
            SelectionContainer {
                AmountValueText(props = props)
            }
        } else {
            AmountValueText(props = props)
        }
    }
}

@Composable
private fun AmountValueText(props: ListItemProps.TextItem) {
    val style = if (props.bold) boldTextStyle() else regularTextStyle()
    // The context is read here because LocalContext.current can only be read during composition,
    // not inside the non-composable semantics block.
    val context = LocalContext.current
    // A null amount is drawn as empty text; the spoken value prefers valueContentDescription,
    // otherwise the helper formats the raw amount string.
    SGAText(
        text = props.amount ?: "",
        modifier = Modifier.semantics {
            contentDescription = props.valueContentDescription
                ?: AccessibilityHelper.formatAmountSimple(context, props.amount)
        },
        color = amountTextColor(props.amount, props.highlightAmount),
        style = style
    )
}

/**
 * Returns a colour resource id, not a colour; highlighting off or a null or empty amount always
 * yields the neutral colour without parsing.
 */
@Composable
fun amountTextColor(amount: String?, shouldHighlight: Boolean): Int {
    return when {
        !shouldHighlight || amount.isNullOrEmpty() -> R.color.amount_neutral
        else -> {
            // single() requires each separator resource to be exactly one character; any other
            // length throws, and that exception is not the NumberFormatException caught below.
            val decimalSeparator = stringResource(R.string.decimal_separator).single()
            val groupingSeparator = stringResource(R.string.grouping_separator).single()
            try {
                // The parsed result goes through its string form into BigDecimal, and the
                // comparisons below use compareTo, so a value such as 0.00 counts as zero and
                // stays neutral.
                val numeric = BigDecimal(
                    parseLocalizedAmount(amount, 2, groupingSeparator, true, decimalSeparator).toString()
                )
                when {
                    numeric < BigDecimal.ZERO -> R.color.amount_negative
                    numeric > BigDecimal.ZERO -> R.color.amount_positive
                    else -> R.color.amount_neutral
                }
            } catch (e: NumberFormatException) {
                R.color.amount_neutral
            }
        }
    }
}

/**
 * Subcomposes label and value only to read their widths under the incoming constraints; those
 * placeables are never placed, and each slot's width is its widest placeable, or 0 when the slot
 * emits nothing.
 */
@Composable
private fun measureLabelValueWidths(
    label: @Composable () -> Unit,
    value: @Composable () -> Unit,
    content: @Composable (
        labelWidth: Int,
        valueWidth: Int
    ) -> Unit
) {
    SubcomposeLayout { constraints ->
        val labelWidth = subcompose(LabelValueSlot.LABEL, label)
            .map { it.measure(constraints) }
            .fold(0) { width, placeable -> maxOf(width, placeable.width) }
        val valueWidth = subcompose(LabelValueSlot.VALUE, value)
            .map { it.measure(constraints) }
            .fold(0) { width, placeable -> maxOf(width, placeable.width) }
        // The content slot is composed last, after both widths are known, so it receives them as
        // plain pixel values.
        val contentPlaceables = subcompose(LabelValueSlot.CONTENT) {
            content(labelWidth, valueWidth)
        }.map { it.measure(constraints) }

        // The layout's size is the largest width and largest height over all content placeables,
        // each placed at the origin.
        var size = IntSize.Zero
        contentPlaceables.forEach { placeable ->
            size = IntSize(maxOf(size.width, placeable.width), maxOf(size.height, placeable.height))
        }
        layout(size.width, size.height) {
            contentPlaceables.forEach { it.placeRelative(0, 0) }
        }
    }
}

/**
 * The layout modifier is passed down to TextValue so the width cap still applies when the text is
 * wrapped in a SelectionContainer.
 */
@Composable
private fun SelectableTextValue(
    props: ListItemProps.FlagItem,
    modifier: Modifier = Modifier
) {
    if (props.selectable) {
        SelectionContainer {
            TextValue(props = props, modifier = modifier)
        }
    } else {
        TextValue(props = props, modifier = modifier)
    }
}

@Composable
private fun TextValue(
    props: ListItemProps.FlagItem,
    modifier: Modifier = Modifier
) {
    // The text aligns to the end when a title is present, so it hugs the right edge, and to the
    // start when the value stands alone.
    val style = if (props.bold) boldTextStyle() else regularTextStyle()
    SGAText(
        text = props.text,
        modifier = modifier.semantics {
            contentDescription = props.contentDescription ?: props.text ?: ""
        },
        style = style.merge(
            TextStyle(textAlign = if (props.title == null) TextAlign.Start else TextAlign.End)
        )
    )
}
