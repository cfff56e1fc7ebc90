package card.shape

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

/** The colour a card of the given theme is filled with. */
@Composable
fun backgroundColor(theme: CardTheme = CardTheme.DEFAULT): Color = colorResource(theme.colorRes)
