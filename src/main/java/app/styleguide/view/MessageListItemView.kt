/*
 * Renders an ActionableItem that has content as an SGMessageItem inside the style guide's Compose
 * view. The title, the action text with its content description, the icon, a badge built from
 * config, and the padding are all copied over. A click passes the model to its onAction.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.actions.BadgeProps
import app.compose.view.StyleGuideComposeView
import app.items.ActionableItem
import app.items.BaseItemModel
import app.ui.components.SGMessageItem
import components.MessageListItem
import se.selvelor.android.styleguide.lib.compose.utils.TextContent

/**
 * Compose-rendered message row that draws only ActionableItem models with content (the icon).
 */
class MessageListItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0
) : StyleGuideComposeView(context, attributeSet, styleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        // Any other model type draws nothing.
        if (model is ActionableItem) {
            // The content serves as the icon, and without it nothing is drawn.
            val icon = model.content ?: return
            // The badge appears only when config is set, and a null title or action text becomes
            // an empty string.
            SGMessageItem(
                MessageListItem(
                    title = TextContent(model.title.orEmpty()),
                    additionalText = TextContent(model.action?.text.orEmpty(), model.action?.textContentDescription),
                    icon = icon,
                    badge = model.config?.let { BadgeProps(it.text, contentDescription = it.contentDescription) },
                    padding = model.modelPadding,
                    elements = null,
                    onItemClicked = { model.onAction?.invoke(model) }
                )
            )
        }
    }
}
