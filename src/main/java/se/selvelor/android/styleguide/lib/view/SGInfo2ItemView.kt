/*
 * Draws a LabelValueSection in Compose as an optional page heading followed by its rows, each laid
 * out horizontally with label and value side by side.
 */
package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.actions.ListItemProps
import app.items.BaseItemModel
import app.items.LabelValueSection
import app.ui.components.pageHeading
import se.selvelor.android.styleguide.lib.view.atoms.HorizontalLabelValueView
import styleguide.atoms.LabelValue

/** An info block of the style guide: a label-value section's heading, then its rows, label left and value right. */
class SGInfo2ItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalLabelValueView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(item: BaseItemModel) {
        // Any other model type leaves this Column empty.
        Column {
            val context = LocalContext.current
            (item as? LabelValueSection)?.let { section ->
                section.heading?.let { pageHeading(model = it.toModel { }) }
                // The rows are built through the composition's Context, read from LocalContext
                // above, then each is drawn as a horizontal LabelValue.
                context.toRows(section.labelValueRows).forEach { LabelValue(it, ListItemProps.Orientation.HORIZONTAL) }
            }
        }
    }
}
