package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.SectionHeadingModel
import traits.StyleConfig
import app.ui.components.SectionHeading
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.SectionHeader

open class SectionHeading2View(context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        (model as? SectionHeadingModel)?.let {

            // Only the first StyleConfig trait is used.
            val styleConfig = it.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java).firstOrNull()
            // Elements are null when there is no StyleConfig or its tag is null.
            val styleConfigElements = styleConfig?.let { it.tag?.let { ElementSet(TagElement(it)) } }

            // onAction is passed as null, not as an empty lambda, when the model has none.
            // Otherwise it gets this view and the model.
            SectionHeading(SectionHeader(it.heading, it.icon, it.text, it.subtitle, background = it.background, padding = it.modelPadding, elements = styleConfigElements,
                    onAction = if (it.onAction != null) { { it.onAction.invoke(this, it) } } else null))

        }
    }

}
