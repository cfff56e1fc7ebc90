package app.ui.components

import androidx.compose.runtime.Composable
import components.Picker

/** Draws the picker block. */
@Composable
fun Picker.Compose() = SGPicker(this)
