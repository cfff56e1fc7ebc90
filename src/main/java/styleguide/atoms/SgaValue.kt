/*
 * Shows an amount as an end-aligned, vertically centered row: an optional currency label followed
 * by the value text. The value's colour comes from amountTextColor, and its style comes from
 * mapping the appearance enum to a typography style.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import app.actions.ValueProps
import styleguide.R
import typography.currencyTextStyle
import typography.mediumTextStyle
import typography.primaryTextStyle
import typography.smallTextStyle

@Composable
fun SgaValue(
    props: ValueProps,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.End,
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // Currency is drawn only when non-null. Its style is currencyTextStyle with end alignment
        // merged over it. End padding from currency_spacing keeps it apart from the amount.
        props.currency?.let { currency ->
            SGAText(
                text = currency,
                style =
                    currencyTextStyle().merge(
                        TextStyle(
                            textAlign = TextAlign.End,
                        ),
                    ),
                modifier =
                    Modifier.padding(
                        end = dimensionResource(R.dimen.currency_spacing),
                    ),
            )
        }

        // The colour is computed from the value string together with the useValueColoring flag.
        SGAText(
            text = props.value,
            color = amountTextColor(props.value, props.useValueColoring),
            style = props.valueAppearance.mapAppearance(),
            modifier =
                Modifier
                    .semantics {
                        // Accessibility description is set only when provided.
                        props.valueContentDescription?.let { contentDescription = it }
                    },
        )
    }
}

/**
 * Maps each of the three appearances to a typography style. Because the when is exhaustive, adding
 * an enum value fails compilation until a branch is added here.
 */
@Composable
private fun ValueProps.ValueAppearance.mapAppearance(): TextStyle =
    when (this) {
        ValueProps.ValueAppearance.SMALL -> smallTextStyle()
        ValueProps.ValueAppearance.MEDIUM -> mediumTextStyle()
        ValueProps.ValueAppearance.PRIMARY -> primaryTextStyle()
    }
