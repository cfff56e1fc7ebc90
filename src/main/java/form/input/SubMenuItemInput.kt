/*
 * Holds a SubMenuItemDTO as an item model and adds no behaviour.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.SubMenuItemDTO

class SubMenuItemInput(val dto: SubMenuItemDTO) : BaseItemModel()
