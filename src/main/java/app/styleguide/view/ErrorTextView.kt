/*
 * Renders a PositionedItem model as error text in Compose, passing its text, position and padding
 * in that positional order. It adds a tag element set from the first StyleConfig trait. Other
 * model types render nothing.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.PositionedItem
import traits.StyleConfig
import app.ui.components.ErrorText
import app.ui.element.ElementSet
import app.ui.element.TagElement


class ErrorTextView(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        (model as? PositionedItem)?.let { positionedItem ->
            val styleConfig = positionedItem.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java).firstOrNull()

            // The qualified components.ErrorText is the item handed to the imported ErrorText
            // composable, and the qualified name keeps the two apart.
            ErrorText(components.ErrorText(
                    positionedItem.text,
                    positionedItem.position,
                    positionedItem.modelPadding,
                    elements = styleConfig?.tag?.let { ElementSet(TagElement(it)) } ))

        }
    }
}
