package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import components.Heading
import styleguide.atoms.SGAText
import typography.headingTextStyle

/** An area heading (e.g. a start page widget's header): the heading's text, with its status message below. */
@Composable
fun AreaHeading(model: Heading) {
    Column(Modifier.fillMaxWidth()) {
        SGAText(model.text, Modifier.semantics { heading() }, style = headingTextStyle())
        model.statusMessage?.text?.let { SGAText(it) }
    }
}
