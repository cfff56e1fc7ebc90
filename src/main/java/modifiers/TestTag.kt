package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Tags the element for UI tests when a tag is given; without one the modifier is unchanged. */
fun Modifier.withTag(tag: String?): Modifier = if (tag != null) testTag(tag) else this
