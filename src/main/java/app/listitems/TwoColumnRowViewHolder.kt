package app.listitems

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.viewutil.resetChildrenVisibility
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.ImageValueDTO
import com.selvelor.android.resources.domain.MobiTypedValueDTO
import com.selvelor.android.resources.domain.RowDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO
import funds.DaoListPresenter
import app.message.IdRes

class TwoColumnRowViewHolder(adapter: DaoListPresenter, view: View) : BaseRowViewHolder(adapter, view) {
    private val rowColumns = view.findViewById<ConstraintLayout>(IdRes.twoColumnRowColumns)
    private val columns: List<ViewGroup> = listOf<ViewGroup>(
            rowColumns.findViewById(IdRes.column1),
            rowColumns.findViewById(IdRes.column2)
    )

    init {
        // title is inherited and must point at the view inside this layout before any binding uses
        // it.
        title = rowColumns.findViewById(IdRes.title)
    }

    override fun unbind() {
        super.unbind()
        // The base state is reset first; the cells' children are then set to GONE so no content
        // from the previous row remains visible.
        columns.forEach { resetChildrenVisibility(it, View.GONE) }
    }

    override fun bindColumn(columnIndex: Int, column: MobiTypedValueDTO, dto: RowDTO) {
        // Only indexes 0 and 1 match the two cells; when the descriptor or its type list is
        // absent, the type passed on is null.
        val type = dto.descriptor?.columnValueTypes?.get(columnIndex)

        when (column) {
            is StyledStringValueDTO -> setTextViewLayoutInCell(columns[columnIndex], column.text, column.styles, type, column.contentDescription)
            is AmountValueDTO -> setTextViewLayoutInCell(columns[columnIndex], column.amount?.amountFormatted, column.styles, type)
            is ImageValueDTO -> bindImage(columns[columnIndex], column)
            else -> TODO("rowColumnsDTO type ${column.type} not implemented on bind.")
        }
    }
}
