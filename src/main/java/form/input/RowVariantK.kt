/*
 * Row variant adding no members; RowComponent holds its DTO unchanged.
 */
package form.input

import com.selvelor.android.resources.domain.RowDTO

class RowVariantK(dto: RowDTO) : RowComponent(dto) {
}
