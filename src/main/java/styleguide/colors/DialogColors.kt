/*
 * Resolves the dialog background colour resource into a Compose Color.
 */
package styleguide.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import resources.ColorResources

@Composable
fun dialogBackgroundColor() = colorResource(ColorResources.dialogBackground)
