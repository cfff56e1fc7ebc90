/*
 * Renders a PlainItem as a style-guide area separator whose only input is an element set holding
 * the first StyleConfig trait's tag.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.PlainItem
import app.ui.components.SGAreaSeparator
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.Separator
import traits.StyleConfig

/**
 * StyleGuideView adapter for AreaSeparator component
 */
open class AreaSeparatorView(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StyleGuideComposeView(context, attrs, defStyle) {
    
    @Composable
    override fun renderContent(model: BaseItemModel) {
        // The when has no else branch, so any model that is not a PlainItem renders nothing.
        when (model) {
            is PlainItem -> {
                // Children is null when no StyleConfig trait exists or its tag is null.
                SGAreaSeparator(
                    Separator(
                        children = model.itemTraits.toList().filterIsInstance(StyleConfig::class.java).firstOrNull()
                            ?.tag?.let { flavor ->
                                ElementSet(TagElement(flavor))
                            }
                    )
                )
            }
        }
    }
}
