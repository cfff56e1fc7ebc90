/*
 * Renders a KeyedListItem as a card heading built positionally from its key, heading, badge and
 * padding, with the fourth argument always null and the last one an element set from the first
 * StyleConfig trait's tag.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.KeyedListItem
import app.ui.components.SGCardHeading
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.CardHeadingBlock
import traits.StyleConfig

/**
 * StyleGuideView adapter for CardHeading component
 */
open class CardHeadingView(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StyleGuideComposeView(context, attrs, defStyle) {
    
    @Composable
    override fun renderContent(model: BaseItemModel) {
        // Other model types are not handled and leave the view empty.
        when (model) {
            is KeyedListItem -> {
                // The accessory is read but not passed on to the heading
                model.headingStyle
                // Arguments are positional, so their order must match the CardHeadingBlock
                // constructor.
                SGCardHeading(
                    CardHeadingBlock(
                        model.key,
                        model.heading,
                        model.badge,
                        null,
                        model.modelPadding,
                        model.itemTraits.toList().filterIsInstance(StyleConfig::class.java).firstOrNull()
                            ?.tag?.let { flavor ->
                                ElementSet(TagElement(flavor))
                            }
                    )
                )
            }
        }
    }
}
