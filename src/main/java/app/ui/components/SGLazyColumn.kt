/*
 * Renders a list of Block items in a LazyColumn and styles each item by its neighbours.
 * SGLazyColumn reads the vararg modelModifier for a padding resource, a spacing flag, a list-wide
 * separator type and content padding. For each block it picks either createInsetItem or
 * createDefaultItem. Both work out a ShapePosition from the adjacent blocks and hand off to
 * drawItemSurface. That function wraps the rendered model in a transparent Surface and draws a
 * bottom divider built by createDividerDrawer.
 */
package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import resources.ColorResources
import resources.DimenResources
import app.ui.element.Element as ModelModifier
import app.ui.element.PaddingElement
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import app.ui.element.SpaceElement
import app.ui.element.StyleElement
import components.Block
import compose.model.renderModel
import shape.ShapePosition

@Composable
fun SGLazyColumn(
    content: List<Block>,
    modifier: Modifier = Modifier,
    vararg modelModifier: ModelModifier,
    state: LazyListState = rememberLazyListState(),
    fillWidth: Boolean = false,
    reverseLayout: Boolean = false
) {
    val blocksGap = dimensionResource(DimenResources.itemSpacing)
    // The first PaddingElement's padding is treated as a dimension resource id, and 0.dp is used
    // when there is none. Despite its name, the value reaches drawItemSurface as the Surface
    // elevation.
    val topPadding = modelModifier
        .filterIsInstance<PaddingElement>()
        .firstOrNull()
        ?.padding
        ?.let { dimensionResource(it.toInt()) }
        ?: 0.dp

    // Any SpaceElement sends every non-spacer block down the inset path. It also makes neighbours
    // count as grouped whether or not they have a toggle.
    val breakToggleGap = modelModifier.any { it is SpaceElement }
    // Only the first SeparatorElement counts. A null result means blocks without their own divider
    // style draw no line.
    val separator = modelModifier
        .filterIsInstance<SeparatorElement>()
        .firstOrNull()
        ?.separatorType
    val style = modelModifier
        .filterIsInstance<StyleElement>()
        .firstOrNull()
        ?.style
        ?: PaddingValues(0.dp)

    LazyColumn(
        modifier = modifier.testTag("SG_Lazy_column_test_tag"),
        state = state,
        contentPadding = style,
        reverseLayout = reverseLayout
    ) {
        // Keying contentType on modelClass lets the lazy list reuse compositions only between
        // blocks of the same class. Spacer blocks always take the default path, even when
        // breakToggleGap is set.
        itemsIndexed(content, contentType = { _, block -> block.modelClass }) { index, block ->
            when {
                (block.hasToggle() || breakToggleGap) && !block.hasSpacer() ->
                    createInsetItem(
                        index,
                        content,
                        block,
                        blocksGap,
                        topPadding,
                        fillWidth,
                        separator,
                        breakToggleGap
                    )

                else ->
                    createDefaultItem(
                        index,
                        content,
                        block,
                        blocksGap,
                        topPadding,
                        fillWidth,
                        separator
                    )
            }
        }
    }
}

@Composable
private fun LazyItemScope.drawItemSurface(
    position: ShapePosition? = null,
    lead: Dp,
    bottom: Dp,
    separatorType: SeparatorType?,
    horizontalGap: Boolean,
    content: @Composable () -> Unit
) {
    // Item spacing in pixels widens the clip rect below, so drawing may spill that far past the
    // item's left, right and bottom edges.
    val padding = with(LocalDensity.current) { dimensionResource(DimenResources.itemSpacing).toPx() }
    val color = colorResource(ColorResources.separatorColor)
    val thickness = with(LocalDensity.current) { 1.dp.toPx() }
    val offsetGap = with(LocalDensity.current) { dimensionResource(DimenResources.separatorInset).toPx() }

    val sizing = if (horizontalGap) Modifier.fillParentMaxWidth() else Modifier
    // Default items pass a null position, so they always get a RectangleShape.
    val cornerShape =
        position?.cornerShape(LocalContext.current, position) ?: RectangleShape

    val combinedModifier = Modifier.then(sizing)
        .padding(start = lead, end = lead)
        .drawWithContent(
            remember<ContentDrawScope.() -> Unit>(padding, separatorType, color, offsetGap, thickness) {
                // Keyed remember rebuilds this draw lambda only when the padding, separator,
                // colour, inset or thickness changes.
                item@{
                    // Example: with width 300px and padding 16px, the clip spans x from -16 to 316
                    // and y from 0 to height+16. The top is not extended.
                    clipRect(
                        left = -padding,
                        right = size.width + padding,
                        top = 0f,
                        bottom = size.height + padding
                    ) {
                        // Content is drawn first, so the divider paints over it.
                        this@item.drawContent()
                        createDividerDrawer(separatorType, color, offsetGap, thickness).invoke(this)
                    }
                }
            }
        )

    // The bottom argument becomes the elevation of this transparent Surface, and the shape applies
    // to it.
    Surface(
        modifier = combinedModifier,
        shape = cornerShape,
        color = Color.Transparent,
        elevation = bottom
    ) {
        content()
    }
}

@Composable
private fun LazyItemScope.createDefaultItem(
    itemIndex: Int,
    collection: List<Block>,
    item: Block,
    blockGap: Dp,
    elevation: Dp,
    fillWidth: Boolean,
    separatorType: SeparatorType? = null
) {
    val prevItem = if (itemIndex > 0) collection[itemIndex - 1] else null
    val nextItem = if (itemIndex < collection.size - 1) collection[itemIndex + 1] else null

    // A spacer neighbour breaks the group, just like a missing neighbour at either end of the
    // list.
    val hasPrev = prevItem != null && !prevItem.hasSpacer()
    val hasNext = nextItem != null && !nextItem.hasSpacer()

    // Example: a previous plain block with a spacer next gives BOTTOM. Here the position only
    // decides the divider and is not passed on as a shape.
    val position = when {
        !hasPrev && !hasNext -> ShapePosition.SINGLE
        hasPrev -> if (hasNext) ShapePosition.MIDDLE else ShapePosition.BOTTOM
        else -> ShapePosition.TOP
    }

    // This value goes to drawItemSurface's lead, so it becomes start and end padding, not top
    // padding.
    val topPadding = if (item.hasToggle()) blockGap else 0.dp
    val bottomPadding = if (!item.hasSpacer()) elevation else 0.dp

    // Only TOP or MIDDLE items, which have a grouped block below them, get a divider. The block's
    // own divider style wins over the list-wide separator.
    val sep = if (position == ShapePosition.TOP || position == ShapePosition.MIDDLE) {
        if (!item.hasSpacer()) item.getDividerStyle() ?: separatorType else null
    } else null

    drawItemSurface(
        null,
        topPadding,
        bottomPadding,
        sep,
        fillWidth
    ) {
        renderModel(item)
    }
}

@Composable
private fun LazyItemScope.createInsetItem(
    itemIndex: Int,
    collection: List<Block>,
    item: Block,
    blockGap: Dp,
    elevation: Dp,
    fillWidth: Boolean,
    separatorType: SeparatorType? = null,
    isBreak: Boolean = false
) {
    val prev = if (itemIndex > 0) collection[itemIndex - 1] else null
    val next = if (itemIndex < collection.size - 1) collection[itemIndex + 1] else null

    // In the inset path a neighbour also needs a toggle to join the group, unless isBreak is true.
    val hasPrev = prev != null && !prev.hasSpacer() && (prev.hasToggle() || isBreak)
    val hasNext = next != null && !next.hasSpacer() && (next.hasToggle() || isBreak)

    val position = when {
        !hasPrev && !hasNext -> ShapePosition.SINGLE
        hasPrev -> if (hasNext) ShapePosition.MIDDLE else ShapePosition.BOTTOM
        else -> ShapePosition.TOP
    }

    // getCount is used as a dimension resource id for the Surface elevation. The list-wide value
    // is used when it is null.
    val topPadding = item.getCount()?.let { dimensionResource(it.toInt()) } ?: elevation

    val separator = if (position == ShapePosition.TOP || position == ShapePosition.MIDDLE) {
        item.getDividerStyle() ?: separatorType
    } else null

    // Here blockGap always becomes the horizontal padding, and the computed position selects the
    // corner shape.
    drawItemSurface(
        position,
        blockGap,
        topPadding,
        separator,
        fillWidth
    ) {
        renderModel(item)
    }
}

/**
 * Returns a lambda that draws one horizontal line whose top sits lineWidth above the bottom edge,
 * so it stays inside the item's height.
 */
private fun createDividerDrawer(
    separator: SeparatorType?,
    color: Color,
    startPadding: Float,
    lineWidth: Float
): DrawScope.() -> Unit {
    return {
        val yLevel = size.height
        val maxX = size.width

        when (separator) {
            // DEFAULT insets both ends, so with width 400 and inset 16 the line runs from 16 to
            // 384. MATCH_PARENT spans 0 to 400, and START_MARGIN runs from 16 to 400. A null
            // separator draws nothing.
            SeparatorType.DEFAULT ->
                drawLine(
                    color = color,
                    start = Offset(startPadding, yLevel - lineWidth),
                    end = Offset(maxX - startPadding, yLevel - lineWidth),
                    lineWidth
                )

            SeparatorType.MATCH_PARENT ->
                drawLine(
                    color = color,
                    start = Offset(0f, yLevel - lineWidth),
                    end = Offset(maxX, yLevel - lineWidth),
                    lineWidth
                )

            SeparatorType.START_MARGIN ->
                drawLine(
                    color = color,
                    start = Offset(startPadding, yLevel - lineWidth),
                    end = Offset(maxX, yLevel - lineWidth),
                    lineWidth
                )

            else -> {}
        }
    }
}
