package app.formcomponents

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.OutputDTO

/**
 * A basic OutputItem which holds an [OutputDTO] to display
 */
class OutputItem(val dto: OutputDTO) : BaseItemModel()
