/*
 * Renders an ActionBarItem as a bar meter, passing only its padding and a tag element set taken
 * from the first StyleConfig trait; marker, gradient and segment are always null.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.ActionBarItem
import app.items.BaseItemModel
import app.ui.components.SGBarMeter as sgBarMeter
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.BarMeter
import traits.StyleConfig

/**
 * StyleGuideView adapter for BarMeter component
 */
class BarMeterView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StyleGuideComposeView(context, attrs, defStyle) {
    
    @Composable
    override fun renderContent(model: BaseItemModel) {
        // Any model other than ActionBarItem falls through and nothing is drawn.
        when (model) {
            is ActionBarItem -> {
                // The actions are read but not passed on to the bar meter
                val overflowAction = model.overflowAction
                val trailingAction = model.trailingAction
                val leadingAction = model.leadingAction
                
                // Elements stays null when the item has no StyleConfig trait or that trait's tag
                // is null; only the first matching trait is consulted even if several are present.
                sgBarMeter(BarMeter(
                    marker = null,
                    gradient = null,
                    segment = null,
                    padding = model.modelPadding,
                    elements = model.itemTraits.toList().filterIsInstance(StyleConfig::class.java).firstOrNull()
                        ?.tag?.let { flavor ->
                            ElementSet(TagElement(flavor))
                        }
                ))
            }
        }
    }
}
