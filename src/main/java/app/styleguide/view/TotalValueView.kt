/*
 * Renders a FilterItem as a total-value list through totalValue. It passes the choices, the
 * expanded flag as the divider switch, the state as background, the padding, and an ElementSet
 * built from the first StyleConfig trait's tag.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.FilterItem
import app.ui.components.totalValue
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.ValueListItem
import traits.StyleConfig

class TotalValueView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        // A model of another type, or a null choices list, renders nothing.
        val table = model as? FilterItem ?: return

        val values = table.choices ?: return
        val showDivider = table.expanded
        val background = table.state
        val padding = table.modelPadding

        val styleConfig = table
            .itemTraits
            .asSequence()
            .filterIsInstance(StyleConfig::class.java)
            .firstOrNull()

        // This is null when no StyleConfig trait exists or its tag is null.
        val set = styleConfig
            ?.tag
            ?.let(::TagElement)
            ?.let { ElementSet(it) }

        totalValue(ValueListItem(values, showDivider, background, padding, set))
    }

}
