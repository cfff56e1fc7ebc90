/*
 * Draws a ClickableItem as an external-link block through SGExternalLink. Models of any other type
 * render nothing, because the safe cast yields null.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.ClickableItem
import app.ui.components.SGExternalLink
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.ExternalLinkBlock
import traits.StyleConfig

open class ExternalLinkItemView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        (model as? ClickableItem)?.apply {
            // subtitle supplies the url and icon supplies linkTarget. A click reports this view
            // together with the model to onItemClicked. Only the first StyleConfig tag is
            // attached.
            SGExternalLink(ExternalLinkBlock(
                    key = model.key,
                    url = model.subtitle,
                    linkTarget = model.icon,
                    label = model.label,
                    padding = model.modelPadding,
                    additionalBlocks = model.itemTraits.asSequence().filterIsInstance<StyleConfig>().firstOrNull()?.tag?.let { ElementSet(TagElement(it)) },
                    onItemClicked = { onItemClicked(this@ExternalLinkItemView, this@apply) }
            ))
        }
    }

}
