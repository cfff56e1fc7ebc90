package app.model

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.FlowSummaryDTO

/**
 * Outline of state for flow summary view.
 */
class FlowSummaryState(val flowSummary: FlowSummaryDTO?) : BaseItemModel()
