/*
 * Expander subtype that always starts collapsed and adds no behaviour.
 */
package form.input

import com.selvelor.android.resources.domain.ExpanderDTO

class ExpanderVariantE(dto: ExpanderDTO) : ExpanderComponent(dto) {
}
