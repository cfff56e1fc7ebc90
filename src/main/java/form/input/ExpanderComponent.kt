/*
 * Holds an ExpanderDTO with a mutable expanded flag, false unless given.
 */
package form.input

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.ExpanderDTO

open class ExpanderComponent(val dto: ExpanderDTO, var expanded: Boolean = false) : BaseItemModel() {

}
