package styleguide.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import components.Block

/** The background colour of a style-guide block's button: the theme's surface colour. */
@Composable
fun Block.resolveColor(): Color = MaterialTheme.colors.surface
