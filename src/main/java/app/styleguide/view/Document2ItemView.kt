/*
 * Renders a KeyedItem model as a document link in Compose. It passes the model's key, text and
 * padding, plus an element set holding the tag of the first StyleConfig trait when that tag
 * exists. Models of other types render nothing, and the class is open for subclasses.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.KeyedItem
import traits.StyleConfig
import app.ui.components.document
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.DocumentLink

open class Document2ItemView(context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        (model as? KeyedItem)?.let {

            val styleConfig = it.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java).firstOrNull()
            // This is null when there is no StyleConfig or its tag is null. In the inner let, it
            // is the tag.
            val styleConfigElements = styleConfig?.let { it.tag?.let { ElementSet(TagElement(it)) } }

            // The action hands this view to the model's onClick and does nothing when onClick is
            // null.
            document(DocumentLink(it.key, it.text, padding = it.modelPadding,
                    elements = styleConfigElements, onItemClicked = { it.onClick?.invoke(this, it) }))
        }
    }

}
