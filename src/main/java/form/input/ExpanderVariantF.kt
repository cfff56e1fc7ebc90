/*
 * Collapsed-by-default expander subtype passing its DTO straight to ExpanderComponent.
 */
package form.input

import com.selvelor.android.resources.domain.ExpanderDTO

class ExpanderVariantF(dto: ExpanderDTO) : ExpanderComponent(dto) {
}
