/*
 * Binds a two-column table row for multi-asset data, like the single-column holder but with two
 * cells and support for custom values. bindColumn picks the cell by index and fills it according
 * to the value type. unbind hides every child of both cells before reuse.
 */
package app.listitems

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.CustomValueDTO
import com.selvelor.android.resources.domain.ImageValueDTO
import com.selvelor.android.resources.domain.MobiTypedValueDTO
import com.selvelor.android.resources.domain.RowDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO
import app.viewutil.resetChildrenVisibility
import res.R
import funds.DaoListPresenter

class TableRowMultiAssetViewHolder(adapter: DaoListPresenter, view: View) : BaseRowViewHolder(adapter, view) {
    private val tableRowItemMultiAsset = view.findViewById<ConstraintLayout>(R.id.tableRowItemMultiAsset)
    /**
     * Cell order matches the column index: index 0 fills column1, index 1 fills column2, and any
     * higher index throws.
     */
    private val columnGroups = listOf<ViewGroup>(
            (tableRowItemMultiAsset.findViewById<View>(R.id.column1)) as ViewGroup,
            (tableRowItemMultiAsset.findViewById<View>(R.id.column2)) as ViewGroup
    )

    init {
        title = tableRowItemMultiAsset.findViewById<TextView>(R.id.title)
    }

    override fun unbind() {
        super.unbind()

        columnGroups.forEach {
            resetChildrenVisibility(it, View.GONE)
        }
    }

    override fun bindColumn(i: Int, column: MobiTypedValueDTO, dto: RowDTO) {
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
            is ImageValueDTO -> {
                // The image is bound from a copy of the dto with its last constructor argument set
                // to null. The alt text is then written into the same cell as text carrying the
                // dto's content description, so an image cell gets both an image and its alt text.
                bindImage(columnGroups[i], ImageValueDTO(column.alt, column.id, column.urlTemplateId, column.link, column.templatedLink, column.requiredParams, null))
                setTextViewLayoutInCell(columnGroups[i],
                        column.alt,
                        type = type,
                        contentDescription = column.contentDescription
                )
            }
            is CustomValueDTO -> bindCustomColumn(columnGroups[i], column)
            else -> TODO("rowColumnsDTO type ${column.type} not implemented on bind.")

        }
    }
}
