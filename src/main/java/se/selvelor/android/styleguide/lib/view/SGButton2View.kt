package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.actions.ButtonProps
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.CardListItem
import app.ui.components.SGButton
import components.ButtonRowBlock

/** Draws the button models of a CardListItem as a row of style-guide buttons. */
class SGButton2View @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(styleGuideModel: BaseItemModel) {
        val item = styleGuideModel as? CardListItem ?: return
        SGButton(
            ButtonRowBlock(
                buttons = item.cards.orEmpty().map { button ->
                    ButtonProps(
                        onClick = { button.onClick?.invoke(this, button) },
                        text = button.text,
                        type = ButtonProps.ButtonType.valueOf(button.type.name),
                        contentDescription = button.contentDescription
                    )
                },
                padding = item.modelPadding
            )
        )
    }
}
