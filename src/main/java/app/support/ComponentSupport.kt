package app.support

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import modifiers.withTag

/**
 * Background of a link shown as a button: the theme's surface, so the button reads as part of the page.
 */
@Composable
fun buttonBackgroundColor(): Color = MaterialTheme.colors.surface

/**
 * Tags the component with its id for UI tests; no id leaves the modifier unchanged.
 */
fun Modifier.componentId(id: String?): Modifier = withTag(id?.ifEmpty { null })
