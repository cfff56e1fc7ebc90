package palette

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import resources.ColorResources

/** Named colours of the style guide, each on its colour resource. */
enum class ColorToken(val colorRes: Int) {
    TRANSPARENT(ColorResources.TRANSPARENT),
}

@Composable
fun colorOf(token: ColorToken): Color = colorResource(token.colorRes)
