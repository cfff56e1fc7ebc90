/*
 * Renders a ProgressIndicatorModel as a progress indicator in Compose from its current and total
 * values and its padding. Other model types render nothing.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.ProgressIndicatorModel
import traits.StyleConfig
import app.ui.components.ProgressIndicator
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.ProgressIndicator as ProgressIndicatorItem

class ProgressIndicatorView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : StyleGuideComposeView(context, attrs, defStyleAttr) {
    @Composable
    override fun renderContent(model: BaseItemModel) {
        (model as? ProgressIndicatorModel)?.let {
            val styleConfig = it.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java).firstOrNull()

            // Unlike the other views here, the element set is always built. Without a StyleConfig
            // tag it wraps a null element instead of being null itself.
            ProgressIndicator(ProgressIndicatorItem(it.current, it.total, it.modelPadding, ElementSet(
                    styleConfig?.tag?.let { TagElement(it) }))
            )

        }
    }

}
