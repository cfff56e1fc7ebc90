/*
 * Splits a tab group DTO into two parallel lists, headers and component lists, with one entry per
 * tab. It also records the index of the selected tab.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.Tab2GroupDTO
import com.selvelor.android.resources.domain.Tab2ItemDTO

class TabGroup(val tabHeaders: MutableList<String>, var selectedIndex: Int = 0, val tabComponents: MutableList<List<ComponentDTO>>) : BaseItemModel() {

    constructor(dto: Tab2GroupDTO) : this(mutableListOf(), 0, mutableListOf()) {
        dto.tabItems?.forEachIndexed() { index, component ->
            if ((component as Tab2ItemDTO).active == true)
                selectedIndex = index
            tabHeaders.add((component as Tab2ItemDTO).heading ?: "")
            tabComponents.add((component as Tab2ItemDTO).components ?: listOf())
        }
    }
}
