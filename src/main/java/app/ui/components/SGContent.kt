/*
 * Renders an InfoBlock model as a styled card. showContent builds a full-width column carrying the
 * card style and background. It draws the optional header through imageBlock, then hands the rest
 * of the model to contentBlock. contentBlock stacks the illustration, the title, each content item
 * (dispatched by subtype to the body, bullet-list or numbered-list renderers) and finally a row of
 * action buttons, each step skipped when its data is missing.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import components.ButtonRowBlock
import components.InfoBlock
import components.Block.Padding
import styleguide.atoms.SGAIcon as SGIcon
import styleguide.atoms.Space as SGSpace
import styleguide.atoms.SGAText as SGText
import styleguide.atoms.SGASuperHeading as SGSuperHeading
import app.actions.IconProps
import card.applyCardStyle
import card.shape.backgroundColor
import icon.size.IconSize
import spacing.SpaceSize
import typography.bodyTextStyle as bodyText
import typography.headingTextStyle as headingStyle
import typography.badgeTextStyle as numberStyle
import res.NumpadStrings
import resources.ColorResources
import app.resources.DrawableResources

/**
 * One bullet-list item: the row's top padding separates consecutive items, and the image's start,
 * top and end padding keeps the text a small gap to the bullet's right.
 */
@Composable
private fun bulletListRow(painter: Painter, text: String) =
    Row(
        modifier = Modifier.padding(top = SpaceSize.X_SMALL.size),
        Arrangement.Start
    ) {
        // Every bullet gets the same content description, so a screen reader announces each item's
        // marker identically.
        Image(
            painter = painter,
            contentDescription = stringResource(NumpadStrings.bulletPoint),
            modifier = Modifier.padding(
                start = SpaceSize.X_SMALL.size,
                top = SpaceSize.X_SMALL.size,
                end = SpaceSize.X_SMALL.size
            )
        )
        SGText(
            text = text,
            style = bodyText()
        )
    }

@Composable
private fun paragraphBulletList(list: InfoBlock.Content.BulletList) {
    list.run {
        // The painter is resolved once per list and shared by all its rows; useLargeBullets only
        // chooses between the filled and outline drawable.
        val bullet = painterResource(if (useLargeBullets) DrawableResources.bulletFilled else DrawableResources.bulletOutline)
        items.forEach {
            bulletListRow(bullet, it)
        }
    }
}

/**
 * One numbered item: the Box stacks the bullet image and the number text so both are centred on
 * each other, producing a number inside the marker.
 */
@Composable
private fun numberedListRow(painter: Painter, number: String, text: String) =
    Row(
        modifier = Modifier.padding(top = SpaceSize.X_SMALL.size),
        Arrangement.Start,
        Alignment.Top
    ) {
        // The number is drawn on top of the bullet image.
        Box {
            Image(
                painter = painter,
                contentDescription = stringResource(NumpadStrings.bulletPoint),
                modifier = Modifier.align(Alignment.Center)
            )
            SGText(
                text = number,
                modifier = Modifier.align(Alignment.Center),
                color = ColorResources.numberText,
                style = numberStyle()
            )

        }
        // CenterVertically overrides the row's Top alignment for this child only, so a single line
        // of text lines up with the middle of the numbered marker rather than its top edge.
        SGText(
            text = text,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = SpaceSize.X_SMALL.size),
            style = bodyText()
        )
    }

@Composable
private fun paragraphNumberedList(list: InfoBlock.Content.NumberedList) {
    list.run {
        // The same numbered-bullet drawable backs every row. For items ["a", "b"], the rows read
        // "1" with "a" and "2" with "b".
        val bullet = painterResource(DrawableResources.numberBullet)
        // Numbering starts at 1.
        items.forEachIndexed {index, text ->
            numberedListRow(bullet, "${index+1}", text)
        }
    }
}

@Composable
private fun paragraphHeading(text: String) {
    SGText(
        text = text,
        style = headingStyle()
    )
}

@Composable
private fun paragraphBody(body: InfoBlock.Content.Body) {
    body.run {
        SGText(
            text = this.text,
            modifier = Modifier.padding(top = SpaceSize.X_SMALL.size),
            style = bodyText()
        )
    }
}

/**
 * The caller's modifier is applied only to the Banner image; the IconOnBackground surface builds
 * its own fresh Modifier and ignores it.
 */
@Composable
private fun imageBlock(header: InfoBlock.Header, modifier: Modifier = Modifier) {
    header.run {
        // The branches cover InfoBlock.Header.Banner and InfoBlock.Header.IconOnBackground.
        when (this) {
            is InfoBlock.Header.Banner ->
                Image(
                    painter = painterResource(
                        this.resId
                    ),
                    contentDescription = this.contentDescription,
                    modifier = modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillBounds
                )
            is InfoBlock.Header.IconOnBackground ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = InfoBlock.bannerHeight),
                    color = colorResource(ColorResources.surface)
                ) {
                    // The Box exists so the icon can be centred within a surface that is at least
                    // bannerHeight tall and full width.
                    Box {
                        // this@run is needed because inside the Surface lambda the receiver must
                        // be named explicitly; it is the header, smart-cast to IconOnBackground.
                        SGIcon(
                            props =
                            IconProps(
                                iconGraphic = this@run.iconGraphic,
                                tintColorRes = ColorResources.icon,
                                contentDescription = this@run.contentDescription,
                                iconSize = IconSize.X_LARGE,
                            ),
                            Modifier.align(Alignment.Center),
                        )
                    }
                }
        }
    }
}

/**
 * Unlike the header, this column is inset by modelPadding, so the header can span the card edge to
 * edge while the text stays padded.
 */
@Composable
private fun contentBlock(model: InfoBlock) =
    Column(
        Modifier.modelPadding(model),
        androidx.compose.foundation.layout.Arrangement.Top,
        Alignment.Start
    ) {
        model.run {
            illustration?.let {
                SGSuperHeading(it)
            }
            // The small spacer is added only when both the illustration and the title exist, so a
            // lone element leaves no dangling gap.
            if (illustration != null && title != null)
                SGSpace(size = SpaceSize.X2_SMALL)
            title?.let {
                paragraphHeading(it)
            }
            // A null or empty content list renders nothing here; each item is drawn in list order
            // by its subtype.
            content?.forEach {
                when (it) {
                    is InfoBlock.Content.Body -> paragraphBody(it)
                    is InfoBlock.Content.BulletList -> paragraphBulletList(it)
                    is InfoBlock.Content.NumberedList -> paragraphNumberedList(it)
                }

            }
            // The button row appears only when actions is non-null and non-empty, and its MEDIUM
            // top padding separates it from the last content item.
            if (!actions.isNullOrEmpty()) {
                SGButton(
                    ButtonRowBlock(
                        buttons = actions,
                        padding = Padding.CustomPadding(top = SpaceSize.MEDIUM)
                    )
                )
            }
        }
    }

/**
 * This draws the optional header above the padded content column, using the model's card style
 * and background.
 */
@Composable
fun showContent(model: InfoBlock) =
    Column(
        Modifier
            .fillMaxWidth()
            .applyCardStyle(model.cardStyle)
            .background(backgroundColor()),
        androidx.compose.foundation.layout.Arrangement.Top,
        Alignment.Start
    ) {
        // The header is drawn before contentBlock so it sits at the top of the card, outside the
        // padded content column.
        model.run {
            header?.let {
                imageBlock(it, Modifier.align(Alignment.CenterHorizontally))
            }
            contentBlock(model)
        }
    }
