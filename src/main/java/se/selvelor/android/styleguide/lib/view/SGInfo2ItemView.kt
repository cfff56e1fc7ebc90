package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.actions.ListItemProps
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.LabelValueSection
import se.selvelor.android.styleguide.lib.view.atoms.HorizontalLabelValueView.Companion.toRows
import styleguide.atoms.LabelValue

/** The list row of a [LabelValueSection]: its label-value rows in a column, each label above its value. */
class SGInfo2ItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(styleGuideModel: BaseItemModel) {
        val context = LocalContext.current
        (styleGuideModel as? LabelValueSection)?.let { section ->
            Column {
                context.toRows(section.labelValueRows).forEach { LabelValue(it, ListItemProps.Orientation.VERTICAL) }
            }
        }
    }
}
