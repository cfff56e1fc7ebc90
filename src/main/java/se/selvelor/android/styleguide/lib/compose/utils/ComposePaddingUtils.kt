/*
 * Turns a Block's padding choice into concrete start, top, end and bottom sizes and applies them
 * as Compose PaddingValues or as a Modifier. Every entry point resolves its sizes through
 * Block.Padding.getPadding, so the three padding cases are decided in one place.
 */
package se.selvelor.android.styleguide.lib.compose.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import components.Block
import spacing.SpaceSize

@Composable
fun Block.Padding.getPadding(): Block.PaddingContainer {
    // VerticalPadding takes only top and bottom from the model and fixes start and end at
    // SpaceSize.MEDIUM, while NoPadding gives zero on every side.
    return when(this) {
        is Block.Padding.VerticalPadding -> Block.PaddingContainer(SpaceSize.MEDIUM.size, top.size, SpaceSize.MEDIUM.size, bottom.size)
        is Block.Padding.CustomPadding -> Block.PaddingContainer(start.size, top.size, end.size, bottom.size)
        is Block.Padding.NoPadding -> Block.PaddingContainer(0.dp, 0.dp, 0.dp, 0.dp)
    }
}

@Composable
fun Block.getPadding(): Block.PaddingContainer = padding.getPadding()

@Composable
fun PaddingValues.modelPadding(model: Block): PaddingValues = PaddingValues(
    start = model.getPadding().start,
    top = model.getPadding().top,
    end = model.getPadding().end,
    bottom = model.getPadding().bottom
)

fun Modifier.modelPadding(model: Block): Modifier = composed{ padding(
    start = model.getPadding().start,
    top = model.getPadding().top,
    end = model.getPadding().end,
    bottom = model.getPadding().bottom
) }

fun Modifier.padding(padding: Block.Padding): Modifier = composed{ padding(
    start = padding.getPadding().start,
    top = padding.getPadding().top,
    end = padding.getPadding().end,
    bottom = padding.getPadding().bottom
) }

@Composable
@JvmName("paddingOf")
fun getPadding(block: Block): Block.PaddingContainer = block.getPadding()
