/*
 * Renders a SectionItem as a table by building a TableBlock for renderTable. The block holds the
 * header, the rows, the chips as column styles, the title as caption, the padding, and an
 * ElementSet from the first StyleConfig trait's tag.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.SectionItem
import app.ui.components.renderTable
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.TableBlock
import traits.StyleConfig

open class TableView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        // A model of another type, or a null header, rows or chips, returns before anything is
        // drawn, while the title is passed on without a check.
        val table = model as? SectionItem ?: return

        val headerRow = table.header ?: return
        val rows = table.rows ?: return
        val columnStyles = table.chips ?: return
        val caption = table.title
        val padding = table.modelPadding

        val styleConfig = table
            .itemTraits
            .asSequence()
            .filterIsInstance(StyleConfig::class.java)
            .firstOrNull()

        // This stays null unless the first StyleConfig trait exists and has a non-null tag.
        val set = styleConfig
            ?.tag
            ?.let(::TagElement)
            ?.let { ElementSet(it) }

        renderTable(TableBlock(headerRow, rows, columnStyles, caption, padding, set))
    }

}
