/*
 * Base holder for list rows that shows a row's optional title, routes taps on the whole row
 * through the presenter's shared click listener, and passes each column to a subclass through
 * bindColumn. Subclasses must assign title before bind or unbind runs. For each column they pick a
 * protected helper: bindCustomColumn for pie charts, bindImage for icons, setTextViewLayoutInCell
 * for text. A tap runs the presenter context's dispatch with the row's action. unbind clears the
 * listener and hides the title, so a recycled view keeps neither the old click nor the old
 * heading.
 */
package app.listitems

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.adapter.ChartAdapter
import app.adapter.ChartAdapter.ChartItem
import app.resources.StyleIds
import app.ui.holder.BaseItemHolder
import app.viewutil.applyStringStyles
import com.selvelor.android.resources.domain.CustomValueDTO
import com.selvelor.android.resources.domain.ImageValueDTO
import com.selvelor.android.resources.domain.MobiTypedValueDTO
import com.selvelor.android.resources.domain.RowDTO
import com.selvelor.android.resources.domain.enums.CustomValueDTOClassifier
import com.selvelor.android.resources.domain.enums.CustomValueDTOType
import com.selvelor.android.resources.domain.enums.MobiTypedValueDTOType
import com.selvelor.android.resources.domain.enums.StringStyle
import com.selvelor.android.resources.view.PieChartLayout
import com.selvelor.android.resources.view.SHBTextView
import form.input.RowComponent
import funds.DaoListPresenter
import res.DimenIds
import res.R
import widgets.FundRowHolder
import widgets.setFundIcon

/**
 * adapter supplies both the shared click listener and the context whose dispatch runs row actions.
 */
abstract class BaseRowViewHolder(private val adapter: DaoListPresenter, view: View) : BaseItemHolder<RowComponent>(view) {

    /**
     * Assigned by subclasses from their layout; bind and unbind both read it, so it must be set
     * before either is called.
     */
    lateinit var title: TextView

    /**
     * Called once per column, in list order, from bind; index is the column's position in
     * rowDTO.columns, starting at 0.
     */
    abstract fun bindColumn(index: Int, rowColumnsDTO: MobiTypedValueDTO, rowDTO: RowDTO)

    protected fun bindCustomColumn(frameLayout: ViewGroup, column: CustomValueDTO) {
        // Only the multi-asset percentage classifier has a binding here.
        when (column.classifier) {
            CustomValueDTOClassifier.MULTI_ASSET_PERCENTAGES -> bindPieChart(frameLayout.context, frameLayout, column)
            else -> TODO("rowColumnsDTO.classifier ${column.classifier} not implemented.")
        }
    }

    private fun bindPieChart(context: Context, viewGroup: ViewGroup, rowColumnsDTO: CustomValueDTO) {
        // A null or empty customData list leaves the chart view as it was, including its
        // visibility.
        rowColumnsDTO.customData?.takeIf {
            it.isNotEmpty()
        }?.let { customData ->
            val pieChartView: PieChartLayout<FundRowHolder> = viewGroup.findViewById(R.id.pie_chart_item)
            pieChartView.visibility = View.VISIBLE
            // Builds one candidate segment per CustomValueDTOType, in enum order. mapNotNull drops
            // types with no entry carrying a percentage, so the chart can have fewer segments than
            // there are types.
            val segments = CustomValueDTOType.values()
                .mapNotNull { buildPieSegment(it.name, ContextCompat.getColor(context, it.color), customData) }
            val pieArg = ChartAdapter(context, segments)

            pieChartView.setPieChartInnerRadiusPercentage(0.4f)
            pieChartView.setPieChartDiameter(context.resources.getDimensionPixelSize(DimenIds.pieChartDiameter))
            pieChartView.setAdapter(pieArg, FundRowHolder::class.java)
        }
    }

    // Returns the segment of the first entry of the given type that has a percentage
    private fun buildPieSegment(type: String, color: Int, customData: List<Map<String, String>>): ChartItem? {
        // Entries match when their "type" key equals the enum name. Matches without a percentage
        // are passed over, and the return inside map stops at the first match that has one.
        // Example: percentage "25" gives value 0.25, short text "25 %" and long text "25% "
        // followed by the label.
        customData.filter {
            it["type"] == type
        }.map {
            val percentage = it["percentage"]
            val label = it["label"]
            percentage?.let {
                // A percentage string that is not a number makes toFloat throw.
                return ChartItem(percentage.toFloat() / 100f, "$percentage %", "$percentage% $label", percentage, color)
            }
        }
        return null
    }

    override fun unbind() {
        itemView.setOnClickListener(null)
        title.visibility = View.GONE
    }

    override fun bind(model: RowComponent) {
        val rowDTO = model.dto
        // One listener instance serves every row; register ties this itemView to the callback,
        // which receives the tapped view as it.
        itemView.setOnClickListener(adapter.clickListener())
        adapter.clickListener().register(itemView) {
            openRowAction(this, rowDTO, it)
        }

        rowDTO.title?.let {
            title.text = it
            title.visibility = View.VISIBLE

            // Apply the title style explicitly on API level 24 and below
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                SHBTextView.applyAttributes(itemView.context, title, null, StyleIds.headerTitle)
            }
        }

        // A null columns list calls bindColumn zero times.
        rowDTO.columns?.forEachIndexed { index, rowColumnsDTO ->
            bindColumn(index, rowColumnsDTO, rowDTO)
        }
    }


    protected fun bindImage(viewGroup: ViewGroup, imageValueDTO: ImageValueDTO?) {
        // Expects a view with id mainImage inside viewGroup; setFundIcon receives imageValueDTO
        // even when it is null.
        val fundImage: ImageView = viewGroup.findViewById(R.id.mainImage)
        fundImage.setFundIcon(imageValueDTO)
        // The description is replaced only when the DTO provides one; otherwise the view keeps its
        // current description.
        imageValueDTO?.contentDescription?.let {
            fundImage.contentDescription = it
        }
    }

    protected fun setTextViewLayoutInCell(viewGroup: ViewGroup,
                                          text: String?,
                                          styles: List<StringStyle>? = mutableListOf(),
                                          type: MobiTypedValueDTOType?,
                                          contentDescription: String? = null) {
        // With null text the column view is left untouched and keeps whatever visibility it had.
        // When no contentDescription argument is given, the description is set to null.
        val columnText: TextView = viewGroup.findViewById(R.id.columnText)
        text?.let {
            columnText.text = text
            columnText.contentDescription = contentDescription
            applyStringStyles(columnText, styles)
            columnText.visibility = View.VISIBLE
        }

    }

    /**
     * Only item.action reaches dispatch, through the presenter's context.
     */
    private fun openRowAction(holder: BaseRowViewHolder, item: RowDTO, v: View) {
        holder.adapter.context().dispatch(item.action)
    }
}
