package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.PagingDTO

/** Pages of components; selectedIndex is the page last shown. */
class PagingInput(val dto: PagingDTO) : BaseItemModel() {
    var selectedIndex = 0
}
