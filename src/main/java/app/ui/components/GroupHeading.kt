/*
 * Draws a group heading as one horizontal row: the model's link icon at small size, a two-style
 * title and subtitle text, and, only when the model has a click callback, a trailing action icon
 * button. The whole row is merged into a single accessibility node marked as a heading, and the
 * click callback is exposed on that node as a custom accessibility action. The text gets a spoken
 * description built from separate description and badge fields, so what is read aloud can differ
 * from what is shown.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.actions.IconProps
import card.shape.CardTheme
import card.shape.applyDefaultPadding
import card.shape.backgroundColor
import components.GroupHeadingBlock
import icon.size.IconSize
import resources.R
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAIconButton
import styleguide.atoms.SGAText
import typography.bodyStyle
import typography.headingTextStyle

@Composable
fun groupHeading(model: GroupHeadingBlock) {
    // A null or empty title falls back to a default string, but this value only labels the
    // accessibility action; the visible text below reads model.title directly and shows nothing
    // for a missing title.
    val headingTitle =
        if (!model.title.isNullOrEmpty()) model.title else stringResource(R.string.group_heading_default_title)
    val groupHeadingBackground =
        Modifier.applyDefaultPadding(GroupHeadingBlock.defaultPadding).background(backgroundColor(CardTheme.BLUE))

    // Merging descendants lets screen readers treat the icon, text and button as one heading item
    // instead of three separate stops.
    val onRowClickModifier =
        groupHeadingBackground.semantics(mergeDescendants = true) {
            heading()
            // The lambda returns true to report the action as handled; with no callback, no custom
            // action is added at all.
            model.onItemClicked?.let { onClickAction ->
                customActions =
                    listOf(
                        CustomAccessibilityAction(headingTitle) {
                            onClickAction()
                            true
                        },
                    )
            }
        }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = onRowClickModifier,
    ) {
        // Start, top and bottom padding come from the model, and the end is left unpadded so the
        // icon sits close to the text.
        SGAIcon(
            model.link?.copy(iconSize = IconSize.SMALL),
            Modifier.padding(
                start = getPadding(model).start,
                top = getPadding(model).top,
                bottom = getPadding(model).bottom,
            ),
        )
        // The title is styled as a heading and the subtitle as body text in the same colour. A
        // space is inserted only when both are non-empty, so title "Offers" with subtitle "3 new"
        // gives "Offers 3 new", while a null title gives just "3 new".
        val headingText =
            buildAnnotatedString {
                model.title?.let { text ->
                    withStyle(
                        TextStyle(
                            color = colorResource(R.color.group_heading_text),
                            fontFamily = headingTextStyle().fontFamily,
                            fontSize = headingTextStyle().fontSize,
                        ).toSpanStyle(),
                    ) {
                        append(text)
                    }
                }
                model.subtitle?.let { subText ->
                    if (!model.title.isNullOrEmpty() && subText.isNotEmpty()) {
                        append(" ")
                    }
                    withStyle(
                        TextStyle(
                            color = colorResource(R.color.group_heading_text),
                            fontFamily = bodyStyle().fontFamily,
                            fontSize = bodyStyle().fontSize,
                        ).toSpanStyle(),
                    ) {
                        append(subText)
                    }
                }
                toAnnotatedString()
            }
        // The spoken text prefers description over title and badge over subtitle. With no heading
        // part, only the sub part is spoken, or an empty string; otherwise both are joined by a
        // space, e.g. description null, title "Offers", badge "New" speaks "Offers New".
        SGAText(
            headingText,
            Modifier
                .semantics {
                    // Prefer the dedicated descriptions, fall back to the visible texts
                    val headingDescription =
                        if (!model.description.isNullOrEmpty()) {
                            model.description
                        } else {
                            model.title
                        }
                    val subTextDescription =
                        if (!model.badge.isNullOrEmpty()) {
                            model.badge
                        } else {
                            model.subtitle
                        }
                    contentDescription =
                        if (headingDescription.isNullOrEmpty()) {
                            subTextDescription ?: ""
                        } else {
                            String.format("%s %s", headingDescription, subTextDescription ?: "")
                        }
                }
                .weight(1f)
                .padding(
                    start = getPadding(model).start,
                    top = getPadding(model).top,
                    bottom = getPadding(model).bottom,
                    end = if (model.onItemClicked == null) getPadding(model).end else 0.dp,
                ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // The button's own semantics are cleared because the row's custom action already exposes
        // the same click, which avoids a duplicate accessibility node.
        model.onItemClicked?.let { onItemClickAction ->
            SGAIconButton(
                props = IconProps(R.drawable.ic_group_heading_action, iconSize = IconSize.SMALL),
                modifier = Modifier.clearAndSetSemantics { },
                onIconClicked = onItemClickAction,
            )
        }
    }
}
