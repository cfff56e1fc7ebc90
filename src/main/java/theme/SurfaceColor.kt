package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import resources.ColorResources

/** The background of dialogs and sheets drawn on the surface. */
@Composable
fun surfaceColor() = colorResource(ColorResources.surface)
