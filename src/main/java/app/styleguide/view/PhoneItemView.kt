/*
 * Renders a SelectItem as a phone item from its model, label, padding and a tag element set, and
 * forwards selection to the item's onSelect callback together with this view.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.SelectItem
import app.ui.components.phoneItem as PhoneItem
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.PhoneItemBlock
import traits.StyleConfig

/**
 * Unlike the other adapters, the constructor takes no defStyle and calls the two-argument base
 * constructor.
 */
class PhoneItemView(
    context: Context,
    attrs: AttributeSet? = null
) : StyleGuideComposeView(context, attrs) {
    
    @Composable
    override fun renderContent(model: BaseItemModel) {
        when (model) {
            is SelectItem -> {
                // Title and subtitle are read but not passed on to the item
                model.title
                model.subtitle
                // The first two arguments are always null; the select lambda ignores its argument
                // and does nothing when onSelect is null.
                PhoneItem(
                    PhoneItemBlock(
                        null,
                        null,
                        model.model,
                        model.label,
                        model.modelPadding,
                        model.itemTraits.toList().filterIsInstance(StyleConfig::class.java).firstOrNull()
                            ?.tag?.let { flavor ->
                                ElementSet(TagElement(flavor))
                            },
                        onSelect@ { _ ->
                            model.onSelect?.invoke(this@PhoneItemView, model)
                        }
                    )
                )
            }
        }
    }
}
