package styling

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Modifier

/** How wide a block is drawn: across its parent, or as wide as its content. */
enum class WidthType { FILL, WRAP }

fun Modifier.applyWidthType(type: WidthType): Modifier = if (type == WidthType.FILL) fillMaxWidth() else wrapContentWidth()
