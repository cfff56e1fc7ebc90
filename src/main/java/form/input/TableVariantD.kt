/*
 * Another TableComponent subtype with no behaviour beyond its base class.
 */
package form.input

import com.selvelor.android.resources.domain.TableDTO

class TableVariantD(dto: TableDTO) : TableComponent(dto) {

}
