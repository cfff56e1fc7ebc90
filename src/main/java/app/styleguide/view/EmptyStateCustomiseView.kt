package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.ControlItem
import traits.StyleConfig
import components.SGEmptyStateCustomise as EmptyState
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.EmptyState as EmptyStateItem

open class EmptyStateCustomiseView(context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        (model as? ControlItem)?.let {
            // Only the first StyleConfig trait counts. Elements are null without one or without a
            // tag.
            val styleConfig = it.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java).firstOrNull()

            // Icon and text are positional next to named arguments, so they must stay the first
            // and third constructor parameters, with the image type second. A missing field renders nothing.
            EmptyState(EmptyStateItem(
                it.icon ?: return,
                    imageType = it.visual ?: return,
                it.text ?: return,
                dismissButton = it.style ?: return,
                button = it.size ?: return,
                padding = it.modelPadding,
                    elements = styleConfig?.let { it.tag?.let { ElementSet(TagElement(it)) } }))

        }
    }
}
