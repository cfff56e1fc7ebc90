/*
 * Renders a CardListItem's button models as a full-width Compose row of Material buttons, 10dp
 * apart, each given an equal share of the width. Each model's type is mapped by name onto
 * ButtonProps.ButtonType, whose colour resources give the fill, text and 1dp border colours. A
 * click passes this view and the model to the model's own onClick.
 */
package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.actions.ButtonProps
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.CardListItem

/** Draws the button models of a CardListItem as one row of buttons sharing the width. */
class SGButton2View @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(styleGuideModel: BaseItemModel) {
        // Any other model type draws nothing, and a null cards list draws an empty row.
        val item = styleGuideModel as? CardListItem ?: return
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each button's type is matched by enum name, so valueOf throws
            // IllegalArgumentException when no ButtonType has that name. With weight 1f on each,
            // two buttons in a 330dp row get (330 - 10) / 2 = 160dp apiece.
            item.cards.orEmpty().forEach { button ->
                val type = ButtonProps.ButtonType.valueOf(button.type.name)
                Button(
                    onClick = { button.onClick?.invoke(this@SGButton2View, button) },
                    enabled = button.enabled,
                    modifier = Modifier.weight(1f).semantics {
                        // A description is set only when one is given; otherwise the button's text
                        // is what accessibility services read.
                        button.contentDescription?.let { contentDescription = it }
                    },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(type.containerColor),
                        contentColor = colorResource(type.contentColor)
                    ),
                    border = BorderStroke(1.dp, colorResource(type.borderColor))
                ) {
                    // A null text shows an empty label.
                    Text(button.text.orEmpty())
                }
            }
        }
    }
}
