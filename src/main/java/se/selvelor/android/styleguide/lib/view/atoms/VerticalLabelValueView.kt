/*
 * Renders an ItemCollectionModel's rows as vertically laid out LabelValue items. It reuses the
 * horizontal view's row mapping, so both views convert rows the same way.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.actions.ListItemProps
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import styleguide.atoms.LabelValue
import view.model.ItemCollectionModel

class VerticalLabelValueView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(item: BaseItemModel) {
        Column {
            val context = LocalContext.current
            if (item is ItemCollectionModel) {
                // The with block brings the companion's Context extensions into scope. Rows it
                // cannot map are dropped here too, and any other model type draws an empty Column.
                val rows = with(HorizontalLabelValueView) { context.toRows(item.items) }
                rows.forEach {
                    LabelValue(it, ListItemProps.Orientation.VERTICAL)
                }
            }
        }
    }
}
