/*
 * Open base holding a TableDTO as a BaseItemModel for the table variants.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.TableDTO

open class TableComponent(val dto: TableDTO)  : BaseItemModel(){

}
