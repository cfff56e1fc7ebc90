/*
 * Renders a CenteredContentModel by copying its item, label, hint and padding into a centered
 * content block, plus an element set built from the first StyleConfig trait's tag.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.CenteredContentModel
import app.ui.components.CenteredContent
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.CenteredContent as CenteredContentBlock
import traits.StyleConfig

class CenteredContentView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StyleGuideComposeView(context, attrs, defStyle) {
    
    @Composable
    override fun renderContent(model: BaseItemModel) {
        // Only CenteredContentModel is matched; other models produce no content.
        when (model) {
            is CenteredContentModel -> {
                // The block import is aliased because the composable shares the name
                // CenteredContent; elements is null without a tagged StyleConfig trait.
                CenteredContent(
                    CenteredContentBlock(
                        item = model.item,
                        label = model.label,
                        hint = model.hint,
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
