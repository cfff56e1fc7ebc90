package app.ui.components

import androidx.compose.runtime.Composable
import components.Block
import components.Heading
import heading.SGAreaHeading

/** An area heading, under the name its callers use: drawn by SGAreaHeading. */
@Composable
fun AreaHeading(model: Heading, padding: Block.Padding = Heading.defaultPadding) = SGAreaHeading(model, padding)
