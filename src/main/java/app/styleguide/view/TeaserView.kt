/*
 * Renders a TeaserItem by mapping its fields into a TeaserBlock for SGTeaser. Whole-item clicks go
 * to the item's own onItemClicked, and index clicks go to a callback stored on the view by
 * setOnClick. That callback is state shared by setOnClick, the index-click lambda and clearModel,
 * which drops it.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.actions.BadgeProps
import app.actions.IconProps
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.TeaserItem
import app.ui.components.SGTeaser
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.TeaserBlock
import traits.StyleConfig

open class TeaserView(
    context: Context,
    attrs: AttributeSet? = null
) : StyleGuideComposeView(context, attrs) {

    private var onClick: ((TeaserView, TeaserItem) -> Unit)? = null

    @Composable
    override fun renderContent(model: BaseItemModel) {

        // This is a hard cast, so a model of any other type throws ClassCastException instead of
        // returning.
        val teaserItem = model as TeaserItem

        val title = teaserItem.title
        val image = teaserItem.image
        val subtitle = teaserItem.subtitle
        // A null count means no action icon; otherwise count is the icon's drawable resource.
        val actionIcon = teaserItem.count?.let {
            IconProps(resId = it, contentDescription = teaserItem.caption)
        }
        // A missing badge still yields BadgeProps, with empty text and a null content description.
        val badgeProps = BadgeProps(
            teaserItem.badge?.text ?: "",
            contentDescription = teaserItem.badge?.contentDescription
        )
        val color = teaserItem.teaserColor
        // The click listener is only wired up when the item handles index clicks
        val onItemIndexClicked: ((TeaserBlock) -> Unit)? = if (teaserItem.onItemIndexClicked != null) {
            {
                // The lambda ignores its TeaserBlock argument and reads onClick only when invoked,
                // so a callback set after rendering is still used and no callback means nothing
                // happens. The item's onItemIndexClicked is only tested for null.
                onClick?.invoke(this, teaserItem)
            }
        } else null
        val padding = teaserItem.modelPadding
        val styleConfig = teaserItem
            .itemTraits
            .asSequence()
            .filterIsInstance(StyleConfig::class.java)
            .firstOrNull()

        val elementSet = styleConfig
            ?.tag
            ?.let(::TagElement)
            ?.let { ElementSet(it) }

        val teaserBlock = TeaserBlock(
            image,
            title,
            subtitle,
            actionIcon,
            badgeProps,
            color,
            { teaserItem.onItemClicked(this, teaserItem) },
            onItemIndexClicked,
            padding,
            additionalBlocks = elementSet,
        )

        SGTeaser(teaserBlock)
    }

    override fun clearModel() {
        // This is cleared before the base class clears the model, so index clicks do nothing until
        // setOnClick runs again.
        onClick = null
        super.clearModel()
    }

    fun setOnClick(onClick: (TeaserView, TeaserItem) -> Unit) {
        this.onClick = onClick
    }
}
