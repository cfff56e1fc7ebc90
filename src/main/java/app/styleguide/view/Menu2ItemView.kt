/*
 * Renders a BadgeItem as a Compose menu row. Key, content, label and padding pass through
 * unchanged, an optional badge becomes a notification counter, and the first StyleConfig's tag
 * becomes an element set. Clicks reach the model's onItemClicked together with this view and the
 * model. Other model types render nothing.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import components.NotificationItem
import traits.StyleConfig
import app.compose.view.StyleGuideComposeView
import app.items.BadgeItem
import app.items.BaseItemModel
import app.ui.components.SGMenuItem
import app.ui.element.ElementSet
import app.ui.element.TagElement
import se.selvelor.android.styleguide.lib.compose.models.data.SGANotificationCounterProps

class Menu2ItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0
) : StyleGuideComposeView(context, attributeSet, styleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        if (model is BadgeItem) {
            val itemKey = model.key
            val content = model.content
            val label = model.label
            val padding = model.modelPadding

            val badge = model.badge
            // The badge text is passed as the count; without a badge there is no counter.
            val notificationCounterProps = if(badge != null)
                SGANotificationCounterProps(
                    count = badge.text,
                    contentDescription = badge.contentDescription
                )
            else
                null

            // Same first-StyleConfig lookup as in the list item, done lazily so it stops at the
            // first match.
            val cfg = model.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java).firstOrNull()

            val elements = cfg?.tag?.let {
                ElementSet(
                    TagElement(tag = it)
                )
            }

            // Inside the click lambda, this is the view. onItemClicked is invoked without a null
            // check, so the model must always supply it.
            SGMenuItem(
                NotificationItem(
                    key = itemKey,
                    icon = content,
                    counter = notificationCounterProps,
                    label = label,
                    padding = padding,
                    elements = elements,
                    onItemClicked = {
                        model.onItemClicked.invoke(this, model)
                    }
                )
            )
        }
    }
}
