/*
 * Carries a ButtonGroupDTO unchanged as a BaseItemModel, adding no behaviour.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.ButtonGroupDTO

class ButtonGroup(val dto: ButtonGroupDTO) : BaseItemModel() {

}
