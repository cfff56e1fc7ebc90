/*
 * Open base holding a RowDTO as a BaseItemModel for the row variants.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.RowDTO

open class RowComponent(val dto: RowDTO) : BaseItemModel() {

}
