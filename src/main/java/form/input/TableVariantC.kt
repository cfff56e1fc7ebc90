/*
 * Table variant that only forwards its DTO to TableComponent.
 */
package form.input

import com.selvelor.android.resources.domain.TableDTO

class TableVariantC(dto: TableDTO) : TableComponent(dto) {

}
