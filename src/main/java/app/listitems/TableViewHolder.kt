/*
 * Shared binding for table rows that show an optional title above two or three header cells.
 * Subclasses fill headerView and columnViews in their init blocks. bind reveals the title, shows
 * one view per header column by index, and decides whether the container takes focus. unbind hides
 * the title and resets every column view to GONE, so a recycled holder shows nothing from its
 * previous table.
 */
package app.listitems

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.StyleIds
import app.ui.holder.BaseItemHolder
import app.viewutil.applyStringStyles
import app.viewutil.resetTextView
import com.selvelor.android.resources.view.SHBTextView
import form.input.TableComponent
import res.R

abstract class TableViewHolder(view: View): BaseItemHolder<TableComponent>(view) {

    /**
     * Both lateinit fields are set by subclass init blocks, before any bind or unbind.
     */
    lateinit var headerView: TextView
    lateinit var columnViews: List<TextView>

    override fun unbind() {
        headerView.visibility = View.GONE
        columnViews.forEach {
            resetTextView(it, View.GONE)
        }
    }

    override fun bind(model: TableComponent) {
        model.dto.also { tableDTO ->
            tableDTO.title?.takeIf {
                it.isNotEmpty()
            }?.let {
                headerView.visibility = View.VISIBLE
                headerView.text = it
                // Falls back to the title text when the table has no content description.
                headerView.contentDescription = tableDTO.contentDescription ?: it

                // Apply the title style explicitly on API level 24 and below
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    SHBTextView.applyAttributes(headerView.context, headerView, null, StyleIds.headerTitle)
                }
            }
            // Header columns map to columnViews by position, so the header must have no more
            // columns than the subclass supplies views. A null header shows no columns.
            tableDTO.header?.columns?.forEachIndexed { index, columnStyled ->
                columnViews[index].visibility = View.VISIBLE
                columnViews[index].text = columnStyled.text
                // Cells without a description are excluded from accessibility rather than read as
                // plain text.
                if (columnStyled.contentDescription.isNullOrEmpty()) {
                    columnViews[index].importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                } else {
                    columnViews[index].contentDescription = columnStyled.contentDescription
                }
                applyStringStyles(columnViews[index], columnStyled.styles)
            }

            // The container is made non-focusable only when the title is null and no column view
            // has a description. Example: title "" with no descriptions still leaves it focusable,
            // because the check is for null, not empty.
            if (tableDTO.title == null && columnViews.all {
                    it.contentDescription.isNullOrEmpty()
                }) {
                // The container lookup is nullable; layouts without a container view skip this
                // step.
                itemView.findViewById<ConstraintLayout?>(R.id.container)?.apply {
                    isFocusable = false
                }
            } else {
                itemView.findViewById<ConstraintLayout?>(R.id.container)?.isFocusable = true
            }
        }
    }
}
