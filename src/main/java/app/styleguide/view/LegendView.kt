/*
 * Renders a SectionItemModel as a legend: renderContent passes its sections, collapsed flag and
 * padding, plus an ElementSet built from the first StyleConfig trait's tag, to renderLegend.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.SectionItemModel
import app.ui.components.renderLegend
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.LegendBlock
import traits.StyleConfig

class LegendView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        // A model of another type renders nothing, and null sections do the same.
        val legend = model as? SectionItemModel ?: return

        val legendItems = legend.sections ?: return
        val showLabels = legend.collapsed
        val padding = legend.modelPadding

        val styleConfig = legend
            .itemTraits
            .asSequence()
            .filterIsInstance(StyleConfig::class.java)
            .firstOrNull()

        // This stays null when there is no StyleConfig trait or its tag is null, and the legend
        // then gets no extra elements.
        val set = styleConfig
            ?.tag
            ?.let(::TagElement)
            ?.let { ElementSet(it) }

        renderLegend(LegendBlock(legendItems, showLabels, padding, set))
    }

}
