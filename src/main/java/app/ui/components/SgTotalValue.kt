/*
 * Renders a list item's values as one or two amount panels and gives screen readers a single
 * summary in place of the individual texts. totalValue picks the background and, by the item's
 * layout, either draws the first entry directly or hands off to horizontalTotalValues, which draws
 * the first two entries side by side. Each panel goes through amountRow, whose amount and heading
 * are colored by textColor after parseAmount reads them with separators taken from string
 * resources. joinValues builds the accessibility description from every entry, using
 * normalizeMinus on each text and heading.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import java.math.BigDecimal
import app.utils.parseLocalizedAmount
import components.ValueListItem
import card.shape.CardTheme
import card.shape.backgroundColor
import modifiers.withTag
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import shape.ShapePosition
import styleguide.R
import styleguide.atoms.Orientation
import styleguide.atoms.Space
import styleguide.atoms.SGAText
import styleguide.theme.HeadingStyles
import spacing.SpaceSize

@Composable
fun totalValue(model: ValueListItem) {
    // The item's background, when set, takes priority over the layout's background.
    val contentColor = model.background ?: model.layout.background
    Surface(
        modifier = Modifier.withTag(model.tag),
        color = backgroundColor(contentColor)
    ) {
        // clearAndSetSemantics drops the children's own semantics, so the joinValues string is all
        // that accessibility services get for the whole item.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .modelPadding(model)
                .clearAndSetSemantics { contentDescription = joinValues(model.values) },
        ) {
            when (model.layout) {
                ValueListItem.ValueLayout.DEFAULT -> {
                    // Only the first entry is shown here; with an empty list amountRow receives
                    // null and shows "-".
                    amountRow(
                        model = model,
                        entry = model.values.firstOrNull(),
                    )
                }

                ValueListItem.ValueLayout.HORIZONTAL -> {
                    horizontalTotalValues(model = model)
                }
            }
        }
    }
}

@Composable
fun horizontalTotalValues(model: ValueListItem) {
    val context = LocalContext.current
    // Falls back to square corners when cornerShape returns null.
    val borderShape = ShapePosition.SINGLE.cornerShape(context, ShapePosition.SINGLE)
        ?: RoundedCornerShape(0f)
    // IntrinsicSize.Min makes the row as tall as its taller panel, so fillMaxHeight gives both
    // blue panels equal height even when only one of them has a super heading.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
    ) {
        // Both panels take weight 1f, so they split the width evenly on either side of the X_SMALL
        // spacer.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(
                    backgroundColor(CardTheme.BLUE),
                    borderShape
                )
                .padding(ValueListItem.DEFAULT_PADDING.getPadding().toInsets())
        ) {
            amountRow(model, model.values.firstOrNull())
        }
        Space(SpaceSize.X_SMALL, Orientation.HORIZONTAL)
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(
                    backgroundColor(CardTheme.BLUE),
                    borderShape
                )
                .padding(ValueListItem.DEFAULT_PADDING.getPadding().toInsets())
        ) {
            // Entries after the second are never drawn in this layout, and a list with a single
            // entry shows "-" in this panel.
            amountRow(model, model.values.getOrNull(1))
        }
    }
}


@Composable
private fun amountRow(model: ValueListItem, entry: ValueListItem.ValueEntry?) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        entry?.superHeading?.let {
            SGAText(
                text = it,
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen.x_small)),
                style = model.layout.superHeadingTextStyle(),
                textAlign = TextAlign.Start
            )
        }
        // A missing entry shows "-" as its amount, which textColor can't parse, so it gets the
        // neutral color.
        SGAText(
            text = entry?.text ?: "-",
            style = model.layout.headingTextStyle(),
            color = model.textColor(entry?.text),
            textAlign = TextAlign.Start
        )
        SGAText(
            text = entry?.heading,
            style = HeadingStyles.caption(),
            color = model.textColor(entry?.heading),
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Each `when` here covers every ValueLayout, so adding a layout requires a matching style in both
 * this function and superHeadingTextStyle.
 */
@Composable
private fun ValueListItem.ValueLayout.headingTextStyle() = when (this) {
    ValueListItem.ValueLayout.DEFAULT -> HeadingStyles.default()
    ValueListItem.ValueLayout.HORIZONTAL -> HeadingStyles.horizontal()
}

@Composable
private fun ValueListItem.ValueLayout.superHeadingTextStyle() = when (this) {
    ValueListItem.ValueLayout.DEFAULT -> HeadingStyles.superDefault()
    ValueListItem.ValueLayout.HORIZONTAL -> HeadingStyles.superHorizontal()
}

// Returns a color resource: amounts are colored by sign unless coloring is turned off
@Composable
private fun ValueListItem.textColor(text: String?): Int {
    val amount = text?.parseAmount()
    // A null showDivider counts as on, so only an explicit false turns sign coloring off. For
    // example, "0" has signum 0 and gets positiveColor, a parsed negative amount gets the layout's
    // own text color, and null or unparseable text gets neutralColor.
    return if (amount != null && showDivider != false) {
        if (amount.signum() >= 0) R.color.positiveColor else layout.textColor
    } else {
        R.color.neutralColor
    }
}

@Composable
private fun String.parseAmount(): BigDecimal? {
    // single() throws if either resource is empty or longer than one character, and this runs
    // outside the try, so that failure isn't turned into null.
    val groupingSeparator = stringResource(R.string.group_separator).single()
    val decimalSeparator = stringResource(R.string.decimal_separator).single()
    val fractionDigits = 2
    return try {
        // The result is converted to a string and read again as BigDecimal; only a
        // NumberFormatException becomes null, and any other exception propagates.
        val decimalString = parseLocalizedAmount(
            this,
            fractionDigits,
            groupingSeparator,
            true,
            decimalSeparator
        ).toString()
        BigDecimal(decimalString)
    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * For each entry, the super heading comes first, then the text's content description or the text,
 * then the heading's content description or the heading, joined by ", ". For example, super
 * heading "Balance", text "−5" and heading "Today" give "Balance, -5, Today".
 */
fun joinValues(values: List<ValueListItem.ValueEntry>): String {
    return buildString {
        values.forEach {
            if (it.superHeading != null) {
                append(it.superHeading)
            }
            (it.textContentDescription ?: it.text)?.let { text ->
                if (it.superHeading != null) {
                    append(", ")
                }
                append(normalizeMinus(text))
            }
            (it.headingContentDescription ?: it.heading)?.let { heading ->
                if (it.superHeading != null || it.text != null) {
                    append(", ")
                }
                append(normalizeMinus(heading))
            }
            // With more than one entry, a separator follows each entry so consecutive entries stay
            // apart; a single entry gets none.
            if (values.count() > 1) {
                append(", ")
            }
        }
    }
}

// Replaces the Unicode minus sign with an ASCII hyphen-minus
fun normalizeMinus(string: String) =
    if (string.startsWith("\u2212")) string.replace("\u2212", "-") else string
