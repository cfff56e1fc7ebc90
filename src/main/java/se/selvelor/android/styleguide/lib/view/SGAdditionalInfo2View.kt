/*
 * Renders a TextItem as the Compose SGAdditionalInfo component; other item types render nothing.
 */
package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import components.InfoText
import app.ui.components.SGAdditionalInfo
import app.compose.view.StyleGuideComposeView
import app.ui.element.ElementSet
import app.ui.element.TagElement
import app.items.BaseItemModel
import app.items.TextItem
import traits.StyleConfig

open class SGAdditionalInfo2View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    /**
     * The tag elements come from the first StyleConfig trait. If there is no such trait, or its
     * tag is null, elements is null.
     */
    @Composable
    override fun renderContent(item: BaseItemModel) {

        (item as? TextItem)?.let { model ->

            SGAdditionalInfo(
                InfoText(
                    text = model.text,
                    padding = model.modelPadding,
                    elements = model.itemTraits.asSequence()
                        .filterIsInstance(StyleConfig::class.java)
                        .firstOrNull()?.tag?.let { tag ->
                            ElementSet(TagElement(tag))
                        })
            )
        }
    }

}
