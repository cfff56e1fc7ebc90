/*
 * RowComponent subtype with an empty body that simply forwards its DTO.
 */
package form.input

import com.selvelor.android.resources.domain.RowDTO

class RowVariantJ(dto: RowDTO) : RowComponent(dto) {
}
