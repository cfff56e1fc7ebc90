/*
 * Binds a single-column table row. init points the inherited title at this layout's title view,
 * bindColumn fills the one cell according to the value type, and unbind hides every child of the
 * cell so the next bind starts from a blank cell.
 */
package app.listitems

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.ImageValueDTO
import com.selvelor.android.resources.domain.MobiTypedValueDTO
import com.selvelor.android.resources.domain.RowDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO
import app.viewutil.resetChildrenVisibility
import res.R
import funds.DaoListPresenter

class TableRowColumnViewHolder(adapter: DaoListPresenter, view: View) : BaseRowViewHolder(adapter, view) {
    private val tableRowColumn1 = itemView.findViewById<ConstraintLayout>(R.id.tableRowColumn1)
    /**
     * Holds one group, so bindColumn works only for index 0; any other index throws
     * IndexOutOfBoundsException.
     */
    private val columnGroups = listOf<ViewGroup>((tableRowColumn1.findViewById<View>(R.id.column1)) as ViewGroup)

    init {
        title = tableRowColumn1.findViewById<TextView>(R.id.title)
    }

    override fun unbind() {
        super.unbind()

        columnGroups.forEach {
            resetChildrenVisibility(it, View.GONE)
        }
    }

    override fun bindColumn(i: Int, column: MobiTypedValueDTO, dto: RowDTO) {
        // The column's value type is read from the row descriptor at the same index, and it is
        // null when there is no descriptor or no type list.
        val type = dto.descriptor?.columnValueTypes?.get(i)
        when (column) {

            is StyledStringValueDTO -> setTextViewLayoutInCell(columnGroups[i],
                    column.text,
                    styles = column.styles,
                    type = type
            )
            is AmountValueDTO -> {
                setTextViewLayoutInCell(columnGroups[i],
                        column.amount?.amountFormatted,
                        styles = column.styles,
                        type = type
                )
            }
            is ImageValueDTO -> bindImage(columnGroups[i], column)
            else -> TODO("rowColumnsDTO type ${column.type} not implemented on bind.")

        }
    }
}
