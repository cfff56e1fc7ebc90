/*
 * Renders a tappable teaser card from a TeaserBlock as one Material Button whose primary click
 * calls model.onItemClicked with the model. The card holds a weighted text column (optional super
 * heading, heading with badge, subtitle, trailing link icon) and an end slot. The end slot shows a
 * dismiss button when onSecondaryClick is set, or a fixed small icon otherwise. The button's
 * semantics are replaced by one string from createSemantics, so assistive services announce the
 * card as a single element.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.actions.BadgeProps
import app.actions.DismissButtonProps
import app.actions.IconProps
import app.actions.SgaSuperHeadingProps
import resources.DimenResources
import app.resources.DrawableResources
import res.NumpadStrings
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import androidx.compose.ui.res.colorResource
import modifiers.withTag
import components.TeaserBlock
import components.TeaserColor
import icon.size.IconSize
import styleguide.atoms.SGABadge
import styleguide.atoms.SGADismissButton
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGASuperHeading
import styleguide.atoms.SGAText
import typography.bodyTextStyle
import typography.titleTextStyle

@Composable
fun SGTeaser(model: TeaserBlock) {

    // Computed on every recomposition from the current model; its word order depends on whether an
    // image and a secondary click are present.
    val contentDescription = createSemantics(model)

    // Only the background colour is taken from the model's TeaserColor; the other button colours
    // keep the ButtonDefaults values.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = colorResource(model.teaserColor.backgroundColor),
    )

    val shape = MaterialTheme.shapes.small

    val padding = PaddingValues().modelPadding(model)

    // clearAndSetSemantics drops the semantics of all descendants, including the texts, icons and
    // dismiss button, so only this one description is exposed.
    val modifier = Modifier.withTag(model.tag)
        .clearAndSetSemantics {
            this.contentDescription = contentDescription
        }

    // Passing elevation = null removes the button's elevation entirely, so the card draws flat.
    Button(
        onClick = { model.onItemClicked(model) },
        modifier = modifier,
        elevation = null,
        shape = shape,
        colors = colors,
        contentPadding = padding,
    ) {
        // With a dismiss button the row aligns to the top, which keeps that button at the top edge
        // of a tall card instead of vertically centred.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = if (model.onSecondaryClick != null) Alignment.Top else Alignment.CenterVertically,
        ) {
            // Weight 1f gives this column all width left after EndButton has been measured, so the
            // end slot keeps its natural size.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The super heading is drawn from the model's image field, which holds
                // SgaSuperHeadingProps.
                SuperHeading(model.image)

                MainRow(model)
            }

            EndButton(model)
        }
    }
}

@Composable
private fun MainRow(teaserInfo: TeaserBlock) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier,
    ) {
        // This is the only weighted child in the row, so the value 5f fills whatever width
        // TeaserIcon leaves; the number matters only against other weights.
        Column(
            modifier = Modifier.weight(5f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier,
            ) {
                // Heading and badge share one row, so the badge sits right after the heading text.
                Heading(text = teaserInfo.heading, style = teaserInfo.teaserColor)
                Badge(badge = teaserInfo.badge)
            }
            BodyText(text = teaserInfo.subtitle, style = teaserInfo.teaserColor)
        }
        TeaserIcon(icon = teaserInfo.link, teaserColor = teaserInfo.teaserColor)
    }
}


@Composable
private fun Heading(text: String?, style: TeaserColor) {
    // A null heading renders nothing, and the heading text is capped at three lines with an
    // ellipsis.
    if (text != null) {
        SGAText(
            text = text,
            modifier = Modifier.padding(bottom = 2.dp),
            color = style.textColor,
            style = titleTextStyle(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}

@Composable
private fun BodyText(text: String?, style: TeaserColor) {
    if (text != null) {
        SGAText(text = text, color = style.iconColor, style = bodyTextStyle())
    }
}

@Composable
private fun TeaserIcon(icon: IconProps?, teaserColor: TeaserColor) {
    if (icon != null) {
        // The icon props are rebuilt from four fields; when tintColorRes is null, the teaser's
        // accentColor is used as the tint.
        val propsToUse = IconProps(
            iconGraphic = icon.iconGraphic,
            tintColorRes = icon.tintColorRes ?: teaserColor.accentColor,
            tintColor = icon.tintColor,
            contentDescription = icon.contentDescription,
        )

        SGAIcon(props = propsToUse, modifier = Modifier.padding(start = dimensionResource(DimenResources.iconPadding)))
    }
}

@Composable
private fun Badge(badge: BadgeProps?) {
    if (badge != null) {
        SGABadge(
            props = badge,
            modifier = Modifier.padding(start = dimensionResource(DimenResources.badgePadding)),
        )
    }
}

@Composable
private fun EndButton(teaserInfo: TeaserBlock) {
    // The same iconPadding dimension spaces both variants of the end slot from the text column.
    Box(modifier = Modifier.padding(start = dimensionResource(DimenResources.iconPadding)),
        contentAlignment = Alignment.TopStart) {
        // The safe call inside the lambda reads onSecondaryClick again at click time, so a
        // callback that is null by then does nothing.
        if (teaserInfo.onSecondaryClick != null) {
            SGADismissButton(
                props = DismissButtonProps(
                    onItemClicked = { teaserInfo.onSecondaryClick?.invoke(teaserInfo)},
                    dismissIconSize = DismissButtonProps.DismissIconSize.LARGE,
                    ignoreHeight = true,
                    ignoreWidth = true,
                )
            )
        } else {
            // Without a secondary action, a fixed extra-small icon is shown, described by the same
            // action label that createSemantics appends.
            SGAIcon(
                props = IconProps(
                    resId = DrawableResources.icon,
                    contentDescription = stringResource(NumpadStrings.actionLabel),
                    iconSize = IconSize.X_SMALL
                )
            )
        }
    }
}

@Composable
private fun SuperHeading(heading: SgaSuperHeadingProps?) {
    if (heading != null) {
        // The props are rebuilt from text, contentDescription and color only.
        SGASuperHeading(
            props = SgaSuperHeadingProps(text = heading.text,
                contentDescription = heading.contentDescription,
                color = heading.color),
        )
    }
}

// Builds the single content description announced for the whole teaser.
@Composable
private fun createSemantics(teaserInfo: TeaserBlock): String {
    val hasSecondaryButton = teaserInfo.onSecondaryClick != null

    val image = teaserInfo.image

    val badge = teaserInfo.badge

    val icon = teaserInfo.link

    // With an image and a dismiss button, the order is image, type and action labels, heading,
    // badge, subtitle and link description; a missing part becomes an empty string, so gaps such
    // as ", ," stay in the spoken text.
    return if (image != null && hasSecondaryButton) {
        String.format(
            "%s, %s %s, %s, %s, %s, %s",
            image.contentDescription ?: image.text,
            stringResource(NumpadStrings.teaserType),
            stringResource(NumpadStrings.actionLabel),
            teaserInfo.heading ?: "",
            badge?.contentDescription ?: badge?.text ?: "",
            teaserInfo.subtitle ?: "",
            icon?.contentDescription ?: "",
        )
    } else if (image == null && hasSecondaryButton) {
        // With no image but a dismiss button, the type and action labels move to the end.
        String.format(
            "%s, %s, %s, %s, %s %s",
            teaserInfo.heading ?: "",
            badge?.contentDescription ?: badge?.text ?: "",
            teaserInfo.subtitle ?: "",
            icon?.contentDescription ?: "",
            stringResource(NumpadStrings.teaserType),
            stringResource(NumpadStrings.actionLabel),
        )
    } else {
        // Without a dismiss button, the type label is left out and the action label comes last;
        // with no image, the string starts with ", ".
        String.format(
            "%s, %s, %s, %s, %s, %s",
            image?.contentDescription ?: image?.text ?: "",
            teaserInfo.heading ?: "",
            badge?.contentDescription ?: badge?.text ?: "",
            teaserInfo.subtitle ?: "",
            icon?.contentDescription ?: "",
            stringResource(NumpadStrings.actionLabel),
        )
    }
}
