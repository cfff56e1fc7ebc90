package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import components.Divider
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAText

/** The detail list item: the block's icon, when it has one, and its label in a row. */
@Composable
fun showListItemDetail(model: Divider) {
    Row(Modifier.fillMaxWidth().modelPadding(model), verticalAlignment = Alignment.CenterVertically) {
        SGAIcon(model.icon)
        SGAText(model.label?.text)
    }
}
