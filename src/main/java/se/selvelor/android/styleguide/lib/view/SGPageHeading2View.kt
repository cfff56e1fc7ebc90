package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import components.ActionIconBlock.ActionIcon
import components.ActionIconBlock.ActionIcon.IconState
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
    override fun SetContent(model: BaseItemModel) {
        (model as? PageHeadingItem)?.let { item ->
            pageHeading(model = item.toModel { icon ->
                item.onAction?.invoke(this, model, icon.isActive)
            })
        }
    }

    companion object {

        /**
         * This returns null when bottomSpacing is null. When maxLines is null, the second state
         * reuses the first.
         */
        fun toIconModel(model: PageHeadingItem, onAction: (ActionIcon) -> Unit) = model.bottomSpacing?.let { altIcon ->
            IconState(
                IconProps(icon = altIcon, contentDescription = model.subheading),
                model.footnote,
            )
        }.let { iconState1 ->
            val iconState2 = model.maxLines?.let { icon ->
                IconState(
                    IconProps(icon = icon, contentDescription = model.detail),
                    model.caption,
                )
            }
            iconState1?.let {
                ActionIcon(
                    isActive = model.bold ?: false,
                    iconState1 = it,
                    iconState2 = iconState2 ?: it,
                ) { icon ->
                    model.bold = icon.isActive
                    onAction(icon)
                }
            }
        }
    }
}
