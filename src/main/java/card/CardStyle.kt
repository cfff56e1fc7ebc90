package card

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier

/** Pads a block by its card style (the block's style element); a block with none is left as it is. */
fun Modifier.applyCardStyle(style: PaddingValues?): Modifier = if (style != null) padding(style) else this
