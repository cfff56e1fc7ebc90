package se.selvelor.android.styleguide.lib.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints

/**
 * Measures element1 and element2 at their natural widths and draws content with true
 * (stack them vertically) when the two do not fit side by side in the width available, else false.
 */
@Composable
fun StackingLayout(
    element1: @Composable () -> Unit,
    element2: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (verticalStacking: Boolean) -> Unit,
) {
    SubcomposeLayout(modifier) { constraints ->
        val natural = Constraints(maxHeight = constraints.maxHeight)
        val width1 = subcompose("element1", element1).maxOfOrNull { it.measure(natural).width } ?: 0
        val width2 = subcompose("element2", element2).maxOfOrNull { it.measure(natural).width } ?: 0
        val verticalStacking = constraints.hasBoundedWidth && width1 + width2 > constraints.maxWidth
        val placeables = subcompose("content") { content(verticalStacking) }
            .map { it.measure(constraints.copy(minHeight = 0)) }
        val width = placeables.maxOfOrNull { it.width }?.coerceIn(constraints.minWidth, constraints.maxWidth) ?: constraints.minWidth
        val height = placeables.sumOf { it.height }.coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width, height) {
            var y = 0
            placeables.forEach { it.placeRelative(0, y); y += it.height }
        }
    }
}
