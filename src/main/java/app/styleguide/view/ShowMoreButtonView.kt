/*
 * Renders a ShowMoreButtonModel as a Compose show-more button. Models of any other type draw
 * nothing. The button carries the model's key, label, padding and first StyleConfig tag.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.ShowMoreButtonModel
import app.ui.components.ShowMoreButton as showMoreButton
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.ShowMoreButton
import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import traits.StyleConfig

open class ShowMoreButtonView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        (model as? ShowMoreButtonModel)?.apply {
            // A null key is passed as empty text. The trailing lambda is the click handler, which
            // reports this view and the model to onItemClicked.
            showMoreButton(
                ShowMoreButton(
                    key = TextContent(text = key ?: ""),
                    label = label,
                    padding = modelPadding,
                    elements = model.itemTraits.asSequence().filterIsInstance<StyleConfig>().firstOrNull()?.tag?.let { ElementSet(TagElement(it)) }
                ) {
                    onItemClicked(this@ShowMoreButtonView, this@apply)
                }
            )
        }
    }

}
