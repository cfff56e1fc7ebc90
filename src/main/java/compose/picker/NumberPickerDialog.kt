/*
 * Shows a dialog with a scrolling number wheel and reports the chosen number as a calendar list
 * entry when the dialog closes. NumberPickerDialog reads the starting number from the default
 * entry or the model's resolved option and keeps the current value in a flow. It passes the
 * wheel's start index to NumberPicker. NumberPicker measures one row through MeasureTextHeight,
 * sizes a three-row list to that height and reports the middle row's value whenever the first
 * visible index changes.
 */
package compose.picker

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui.components.pageHeading
import app.ui.components.SGButton
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import components.ActionIconBlock
import components.ButtonRowBlock
import components.CheckboxListItem
import components.Picker
import app.actions.BadgeProps2
import app.actions.ButtonProps
import app.calendar.cell.CalendarListItem
import styleguide.R
import styleguide.atoms.SGAText
import theme.surfaceColor

/**
 * Measures content first and hands its tallest height, in pixels, to itemContent. It then sizes
 * itself to the largest width and height among itemContent's pieces and stacks them at the
 * top-left; both passes use the same incoming constraints.
 */
@Composable
private fun MeasureTextHeight(
    content: @Composable () -> Unit,
    itemContent: @Composable (Int) -> Unit
) {
    SubcomposeLayout { constraints ->
        var maxHeight = 0
        subcompose("content") {
            content()
        }.forEach { measurable ->
            measurable.measure(constraints).run {
                maxHeight = maxOf(maxHeight, height)
            }
        }

        // This slot is composed only after the first one is measured, so itemContent always
        // receives the final height; in NumberPicker that is one row's height.
        val placeables = subcompose("itemContent") {
            itemContent(maxHeight)
        }.map { it.measure(constraints) }

        var size = IntSize.Zero
        placeables.forEach {
            size = IntSize(maxOf(size.width, it.width), maxOf(size.height, it.height))
        }

        layout(width = size.width, height = size.height) {
            placeables.forEach {
                it.place(0, 0)
            }
        }
    }
}

/**
 * Lets the user pick one of modelType.values. The starting number is parsed from the default
 * entry's avatar text, or from the model's resolved option when default is empty.
 */
@Composable
fun NumberPickerDialog(
    model: Picker,
    modelType: Picker.PickerType.RangeWheel,
    onDialogClose: () -> Unit,
    default: CalendarListItem,
    onItemPicked: (CalendarListItem.ItemEntry) -> Unit
) {
    val index: Int? = when (default) {
        is CalendarListItem.EmptyEntry -> model.resolvedOption?.avatar?.text?.toInt()
        is CalendarListItem.ItemEntry -> default.item.avatar?.text?.toInt()
    }

    val idx = modelType.indexOfValue(index)

    // Holds the value under the wheel's middle row. It is rebuilt only when model changes, and
    // NumberPicker overwrites it on every scroll step.
    val state = remember(model) {
        MutableStateFlow(modelType.values[idx])
    }

    // Commits the current value: the number becomes badge text on a new checkbox item and is sent
    // to onItemPicked as a header entry. The dialog is then closed, and the model's onSelect, if
    // set, receives the same item.
    fun onClose() {
        val item = CheckboxListItem(avatar = BadgeProps2(text = state.value.toString()))
        onItemPicked(CalendarListItem.ItemEntry(item.asHeader()))
        onDialogClose()
        model.onSelect?.invoke(model, item)
    }


    // A dismiss request, such as back or an outside tap, also goes through onClose, so it commits
    // the current value rather than cancelling.
    Dialog(onDismissRequest = { onClose() }) {
        Surface(
            modifier = Modifier.testTag("NUMBER_PICKER_DIALOG"),
            color = surfaceColor()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                pageHeading(model = ActionIconBlock(modelType.heading))
                val suffix = modelType.suffix
                // The suffix line appears only when the wheel type has one, and it uses the
                // model's start, end and bottom padding.
                if (suffix != null) {
                    val padding = getPadding(model)
                    SGAText(
                        text = suffix,
                        modifier = Modifier.padding(
                            start = padding.start,
                            end = padding.end,
                            bottom = padding.bottom
                        )
                    )
                }
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The wheel starts at idx and pushes each newly centred value into state.
                    NumberPicker(values = modelType.values, idx) {
                        state.value = it
                    }
                }
                SGButton(
                    model = ButtonRowBlock(
                        listOf(
                            ButtonProps(
                                ::onClose,
                                stringResource(R.string.number_picker_confirm),
                                ButtonProps.ButtonType.PRIMARY
                            )
                        )
                    )
                )
            }
        }
    }
}


/**
 * Wheel showing three rows, with the middle one framed by two dividers; onItemPicked receives the
 * value in that middle row.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun NumberPicker(
    values: List<Int>,
    selectedIndex: Int,
    onItemPicked: (Int) -> Unit
) {
    Box(
        modifier = Modifier
            .width(80.dp)
            .padding(vertical = dimensionResource(R.dimen.number_picker_vertical_padding)),
        contentAlignment = Alignment.TopCenter
    ) {

        // One row built from values[0] is measured to get the row height in pixels.
        MeasureTextHeight(content = {
            NumberPickerItem(values[0])
        }) { heightPx ->
            val initialIndex = if (selectedIndex - 1 < 0) values.size else selectedIndex
            val lazyListState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex - 1)
            // Snapping settles the list on whole rows, so the first visible index is the top row
            // and the next one is the middle row.
            val flingBehavior = rememberSnapFlingBehavior(lazyListState)
            val heightDp = with(LocalDensity.current) { heightPx.toDp() }
            val totalHeight = heightDp * 3

            // Fades the top and bottom rows out, keeping the middle row visible
            val brush = remember {
                Brush.verticalGradient(
                    0.0f to Color.Transparent,
                    0.5f to Color.Black,
                    1f to Color.Transparent
                )
            }

            // The middle of the three visible rows holds the picked value
            LaunchedEffect(key1 = lazyListState) {
                // snapshotFlow emits the current index when collection starts and then only when
                // the index changes, so the starting value is reported as well as each scroll
                // step.
                snapshotFlow { lazyListState.firstVisibleItemIndex }
                    .map { values[(it + 1) % values.size] }
                    .collect { onItemPicked(it) }
            }

            // Offscreen compositing draws the list into its own layer, so the DstIn gradient masks
            // only the list's rows. The brush alpha scales the drawn pixels, which fades the top
            // and bottom rows while the middle row stays opaque.
            LazyColumn(
                state = lazyListState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(totalHeight)
                    .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
                    .drawWithContent {
                        drawContent()
                        drawRect(
                            brush = brush,
                            blendMode = BlendMode.DstIn
                        )
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
                flingBehavior = flingBehavior,
            ) {
                // Int.MAX_VALUE items, with each index taken modulo values.size, repeat the
                // values; with 10 values, item 23 shows values[3].
                items(Int.MAX_VALUE) {
                    NumberPickerItem(values[it % values.size])
                }
            }
            // Offsets count from the top of the box, so the two dividers sit at the lower edges of
            // the first and second rows and frame the middle row.
            Divider(
                modifier = Modifier
                    .offset(y = heightDp),
                thickness = 1.dp,
                color = colorResource(R.color.number_picker_divider),
            )
            Divider(
                modifier = Modifier
                    .offset(y = heightDp * 2),
                thickness = 1.dp,
                color = colorResource(R.color.number_picker_divider),
            )
        }
    }
}

/**
 * Draws one value with 10 dp padding on every side; that padded height is the row height
 * MeasureTextHeight measures.
 */
@Composable
private fun NumberPickerItem(
    value: Int
) {
    SGAText(
        text = value.toString(),
        modifier = Modifier.padding(10.dp)
    )
}
