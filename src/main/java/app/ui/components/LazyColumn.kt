package app.ui.components

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.element.Element
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import components.Block
import components.CenteredContent
import components.CheckboxListItem
import components.InformationBlock
import components.SectionHeader

/**
 * A scrolling list of blocks (list items, section headers, centred content and information blocks); a
 * separator element other than NONE draws a line between the rows.
 */
@Composable
fun lazyColumn(content: List<Block>, sideModifier: Modifier = Modifier, elements: Array<out Element> = emptyArray()) {
    val separated = elements.filterIsInstance<SeparatorElement>().any { it.separatorType != SeparatorType.NONE }
    LazyColumn(sideModifier) {
        itemsIndexed(content) { index, block ->
            if (separated && index > 0) Divider()
            when (block) {
                is CheckboxListItem -> sgListItem(block)
                is SectionHeader -> SectionHeading(block)
                is CenteredContent -> CenteredContent(block)
                is InformationBlock -> renderInformationBlock(block)
            }
        }
    }
}
