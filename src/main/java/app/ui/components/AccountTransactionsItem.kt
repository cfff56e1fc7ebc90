/*
 * Renders one account transaction row from a DetailListItem: the public composable builds the
 * container and layout, and private helpers each draw one text slot. Inside the row an optional
 * leading icon comes first. Next comes a start column stacking title, description and additional
 * text from the top, and an end column holding the optional value aligned to the bottom. Every
 * text gets an accessibility description that falls back to its visible text, and the trailing
 * icon is handed to the container as its action.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import se.selvelor.android.styleguide.lib.compose.utils.ListItemContainer
import se.selvelor.android.styleguide.lib.compose.utils.ListItemLayout
import se.selvelor.android.styleguide.lib.compose.utils.ListItemText
import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import components.DetailListItem
import typography.SgaTextStyles
import spacing.SpaceSize
import resources.ColorResources
import styleguide.atoms.Orientation
import styleguide.atoms.Space
import styleguide.atoms.SGAText
import styleguide.atoms.SGAIcon

/**
 * Everything drawn comes from model, with no state of its own. The title is always drawn, while
 * the leading icon, description, additional text and value are skipped when their fields are null.
 */
@Composable
fun showAccountTransactions(
    model: DetailListItem
) {

    ListItemContainer(
        content = {

                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // model.spacing is passed both here as the row's vertical alignment and to
                        // ListItemText.Text below, so one field controls both.
                        Row(
                            verticalAlignment = model.spacing
                        ) {
                            //Leading Icon
                            model.leadingIcon?.let {
                                SGAIcon(props = it)
                                // The spacer sits inside the let, so a row without an icon leaves
                                // no gap before the text.
                                Space(size = SpaceSize.SMALL, orientation = Orientation.HORIZONTAL)
                            }
                            // Main Content Part
                            ListItemLayout(
                                alignedText = ListItemText.Text(alignment = model.spacing),
                                startContent = {
                                    Column(
                                        modifier = it,
                                        horizontalAlignment = Alignment.Start,
                                        verticalArrangement = Arrangement.Top
                                    ) {
                                        // This call order fixes the vertical stack: title, then
                                        // description, then additional text. The helpers are named
                                        // by role rather than by the field they take, so
                                        // titleStyle goes to the label helper and labelStyle to
                                        // the description helper.
                                        drawLabel(model.titleStyle)
                                        drawDescription(model.labelStyle)
                                        drawAdditionalText(model.overlineStyle)
                                    }
                                },
                                endContent = {
                                    Column(
                                        modifier = it,
                                        horizontalAlignment = Alignment.Start,
                                        verticalArrangement = Arrangement.Bottom
                                    ) {
                                        // With no supportingStyle the end column stays empty but
                                        // is still passed to the layout.
                                        model.supportingStyle?.let { drawValue(it) }
                                    }
                                }
                            )
                        }

                    }
                },
        action = model.trailingIcon
    )
}

@Composable
private fun drawDescription(model: TextContent?) {
    // A null model draws nothing, not even the X2_SMALL spacer that separates this text from the
    // one above.
    model?.let {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Space(size = SpaceSize.X2_SMALL)
            SGAText(
                modifier = Modifier.semantics {
                    // Screen readers get contentDescription when set, else the visible text; text
                    // "120.00" with no description is read as "120.00".
                    contentDescription = it.contentDescription ?: it.text
                },
                text = model.text,
                style = SgaTextStyles.descriptionTextStyle(),
                color = ColorResources.textColor
            )
        }
    }

}

@Composable
private fun drawLabel(model: TextContent) {
    // Unlike the description and additional text, no color argument is given here, so the label's
    // color is left to SGAText.
    SGAText(
        modifier = Modifier.semantics {
            contentDescription = model.contentDescription ?: model.text
        },
        text = model.text,
        style = SgaTextStyles.labelTextStyle(),
    )
}

@Composable
private fun drawValue(model: TextContent) {
    // Neither style nor color is passed, so the value's look comes entirely from SGAText's
    // defaults.
    SGAText(
        modifier = Modifier.semantics {
            contentDescription = model.contentDescription ?: model.text
        },
        text = model.text,
    )
}

@Composable
private fun drawAdditionalText(model: TextContent?) {
    // The null rule matches drawDescription: absent text leaves neither the spacer nor the column.
    model?.let {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Space(size = SpaceSize.X2_SMALL)
            SGAText(
                modifier = Modifier.semantics {
                    contentDescription = model.contentDescription ?: model.text
                },
                text = model.text,
                style = SgaTextStyles.additionalTextStyle(),
                color = ColorResources.textColor
            )
        }

    }
}
