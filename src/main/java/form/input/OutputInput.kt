/*
 * Item model holding an OutputDTO, which it exposes unchanged as dto.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.OutputDTO

class OutputInput(val dto: OutputDTO) : BaseItemModel()
