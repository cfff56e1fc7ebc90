/*
 * Renders a PageHeadingItem through Compose and ignores any other model type. toIconModel builds a
 * two-state action icon from the item's fields. On a tap, the icon writes its new state back into
 * the model and then calls the given handler.
 */
package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import components.ActionIconBlock.ActionIcon
import components.ActionIconBlock.ActionIcon.State as IconState
import app.actions.IconProps
import app.items.BaseItemModel
import app.items.PageHeadingItem
import app.ui.components.pageHeading

class SGPageHeading2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        (model as? PageHeadingItem)?.let { item ->
            pageHeading(model = item.toModel { icon ->
                item.onAction?.invoke(this, item, icon.isActive)
            })
        }
    }

    companion object {

        /**
         * The active state comes from bottomSpacing, with subheading and footnote. The inactive
         * state comes from maxLines, with detail and caption, and falls back to the active state
         * when maxLines is null. The result is null when bottomSpacing is null.
         */
        fun toIconModel(model: PageHeadingItem, onAction: (ActionIcon) -> Unit) = model.bottomSpacing?.let { altIcon ->
            IconState(
                IconProps(altIcon, contentDescription = model.subheading),
                model.footnote,
            )
        }.let { iconState1 ->
            val iconState2 = model.maxLines?.let { icon ->
                IconState(
                    IconProps(icon, contentDescription = model.detail),
                    model.caption,
                )
            }
            iconState1?.let {
                ActionIcon(
                    isActive = model.bold ?: false,
                    active = it,
                    inactive = iconState2 ?: it,
                ) { icon ->
                    model.bold = icon.isActive
                    onAction(icon)
                }
            }
        }
    }
}
