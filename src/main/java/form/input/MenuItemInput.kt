/*
 * Item model holding a MenuItemDTO, which it exposes unchanged as dto.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.MenuItemDTO

class MenuItemInput(val dto: MenuItemDTO) : BaseItemModel()
