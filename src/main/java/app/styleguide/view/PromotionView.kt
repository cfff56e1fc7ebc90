/*
 * Renders a PromotionModel as a promotion in Compose. It passes padding, title, description,
 * action and the dismiss button, plus a tag element set from the first StyleConfig trait. Models
 * of other types render nothing.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.PromotionModel
import traits.StyleConfig
import app.ui.components.promotion
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.Promotion

class PromotionView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        StyleGuideComposeView(context, attrs, defStyleAttr) {

    /**
     * The model's dismissButton fills the Promotion's icon parameter. All arguments are named, so
     * their order does not matter.
     */
    @Composable
    override fun renderContent(model: BaseItemModel) {
        (model as? PromotionModel)?.let {

            // Later StyleConfig traits are ignored, and only the first one's tag is used.
            val styleConfig = it.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java).firstOrNull()

            // Elements are null when there is no StyleConfig or it has no tag. Title, description,
            // action and dismiss button pass through unchanged.
            promotion(Promotion(padding = it.modelPadding, elements = styleConfig?.let { it.tag?.let { ElementSet(TagElement(it)) } },
                    action = it.action,
                    icon = it.dismissButton,
                    description = it.description,
                    title = it.title
            ))

        }
    }
}
