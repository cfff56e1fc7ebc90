/*
 * TableComponent subtype passing its TableDTO straight through, adding nothing.
 */
package form.input

import com.selvelor.android.resources.domain.TableDTO

class TableVariantB(dto: TableDTO) : TableComponent(dto) {

}
