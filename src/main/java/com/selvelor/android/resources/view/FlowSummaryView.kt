/*
 * Renders a FlowSummaryDTO as a heading over a column of sections, each holding label/value rows.
 * bindSummary sets or hides the heading and appends one section per DTO into groupsHolder.
 * addSection fills the badge, the special text and the rows, and addLabelValue inflates a row
 * whose value is bound either as an amount with its currency or as a styled string. Sections stay
 * until clearSections removes them, so calling bindSummary twice stacks both sets.
 */
package com.selvelor.android.resources.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.common.DeviceUtils
import app.message.ColorIds
import app.resources.LayoutIds
import app.resources.ViewIds
import app.ui.binding2.FlowSummarySectionBinding
import app.ui.binding2.FlowSummaryViewBinding
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.FlowSummaryDTO
import com.selvelor.android.resources.domain.FlowSummarySectionDTO
import com.selvelor.android.resources.domain.MobiTypedLabelValueDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO
import com.selvelor.android.resources.domain.enums.StringStyle

class FlowSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val binding = FlowSummaryViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val heading: SHBTextView = binding.summaryHeading
    private val groupsHolder: LinearLayoutCompat = binding.summaryGroupsHolder

    init {
        inflater.inflate(LayoutIds.s, this, true)
    }

    /**
     * Does nothing when the text is null. Only the POSITIVE and NEGATIVE styles change the colour;
     * if both are present, the later one in the list wins, and without them the current colour is
     * kept.
     */
    private fun SHBTextView.bind(value: StyledStringValueDTO) {
        value.text?.let {
            text = it
            value.styles?.apply {
                forEach {
                    when (it) {
                        StringStyle.POSITIVE -> {
                            setTextColor(ContextCompat.getColor(this@FlowSummaryView.context, ColorIds.J))
                        }
                        StringStyle.NEGATIVE -> {
                            setTextColor(ContextCompat.getColor(this@FlowSummaryView.context, ColorIds.L))
                        }
                        else -> {
                        }
                    }
                }
            }

            // A content description is set only when accessibility equals "STRING".
            if (value.accessibility?.contentEquals("STRING") == true)
                contentDescription = DeviceUtils.formatForAccessibility(it)
        }
    }

    private fun LinearLayoutCompat.addLabelValue(dto: MobiTypedLabelValueDTO): ConstraintLayout {
        // The row is inflated without a parent and then added, so the holder gives it default
        // layout params instead of those on the row's root XML.
        val labelValueView =
            inflater.inflate(LayoutIds.u, null, false) as ConstraintLayout

        addView(labelValueView)
        labelValueView.findViewById<SHBTextView>(ViewIds.w1).apply {
            dto.label?.let {
                text = it
            }
        }

        labelValueView.findViewById<SHBTextView>(ViewIds.v1).apply {
            val amountView = labelValueView.findViewById<SHBTextView>(ViewIds.x1)
            // An amount puts the currency in the v1 view and the formatted figure in x1. A styled
            // string goes into x1 alone, and any other value type leaves both views untouched.
            when (val value = dto.value) {
                is AmountValueDTO -> {
                    bindAmount(amountView, value)
                }
                is StyledStringValueDTO -> {
                    amountView.run {
                        bind(value)
                    }
                }
            }
        }
        return labelValueView
    }

    private fun LinearLayoutCompat.addSection(dto: FlowSummarySectionDTO): FlowSummarySectionBinding {
        val layoutBinding =
            FlowSummarySectionBinding.inflate(LayoutInflater.from(this@FlowSummaryView.context), this, true)

        // A null or false flag leaves the badge at its XML visibility.
        if (dto.badgeIsActive == true)
            layoutBinding.badgeView.visibility = View.VISIBLE
        dto.specialText?.let {
            layoutBinding.flowSummaryGroupSpecialText.visibility = View.VISIBLE
            layoutBinding.flowSummaryGroupSpecialText.text = it
        }

        dto.labelValues?.let {
            it.forEach { dto ->
                layoutBinding.flowSummaryGroupLabelValuesHolder.addLabelValue(dto)
            }
        }
        return layoutBinding
    }

    private fun SHBTextView.bindAmount(amountView: SHBTextView, value: AmountValueDTO) {
        value.amount?.let {
            it.currency?.let {
                // The currency view becomes visible only when a currency is present.
                this.visibility = View.VISIBLE
                this.text = it
            }
            it.amountFormatted?.let {
                amountView.text = it
            }
        }
    }

    fun bindSummary(dto: FlowSummaryDTO) {

        dto.heading?.let {
            heading.text = dto.heading
        } ?: run {
            heading.visibility = View.GONE
        }

        dto.sections?.let { sections ->
            sections.forEachIndexed { index, dto ->
                val sectionBinding = groupsHolder.addSection(dto)
                // Every section but the last gets a divider; with 3 sections, indexes 0 and 1 show
                // one.
                if (index + 1 < sections.size) {
                    sectionBinding.apply {
                        dividerView.visibility = View.VISIBLE
                    }
                }
            }
            // The holder is shown for a non-empty list but never hidden here.
            if (sections.size > 0)
                groupsHolder.visibility = View.VISIBLE
        }
    }

    fun clearSections() {
        // Removes the children without requesting a new layout pass, and leaves the visibility of
        // the heading and holder as it was.
        groupsHolder.removeAllViewsInLayout()
    }
}
