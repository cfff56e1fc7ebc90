package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.ColoredItem
import app.ui.components.AreaHeading
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.Heading
import traits.StyleConfig

/**
 * StyleGuideView adapter for AreaHeading component
 */
open class AreaHeadingView(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StyleGuideComposeView(context, attrs, defStyle) {
    
    @Composable
    override fun renderContent(model: BaseItemModel) {
        // Only a ColoredItem is rendered; any other model type leaves this view empty.
        when (model) {
            is ColoredItem -> {
                // The key color is read but not passed on to the heading
                model.keyColor
                // Only the first StyleConfig trait's flavor becomes the element set; with no such
                // trait or a null flavor it is null.
                AreaHeading(
                    Heading(
                        text = model.tag,
                        image = model.style,
                        icon = model.imageSource,
                        badge = model.colorScheme,
                        statusMessage = model.keyStyle,
                        style = null,
                        backgroundColor = model.backgroundColor,
                        contentDescription = model.caption,
                        padding = model.modelPadding,
                        elements = model.itemTraits.toList().filterIsInstance(StyleConfig::class.java).firstOrNull()
                            ?.tag?.let { flavor ->
                                ElementSet(TagElement(flavor))
                            }
                    )
                )
            }
        }
    }
}
