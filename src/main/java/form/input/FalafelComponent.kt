/*
 * Carries a FalafelDTO as a BaseItemModel without adding any behaviour.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.FalafelDTO

class FalafelComponent(val dto: FalafelDTO) : BaseItemModel() {
}
