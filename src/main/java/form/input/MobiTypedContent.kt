/*
 * Carries a MobiTypedContentComponentDTO as a BaseItemModel with no added behaviour.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.MobiTypedContentComponentDTO

class MobiTypedContent(val dto: MobiTypedContentComponentDTO) : BaseItemModel() {

}
