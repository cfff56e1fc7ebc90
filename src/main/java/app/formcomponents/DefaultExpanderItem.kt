/*
 * ExpanderItem subtype built exactly like CollapsedExpanderItem; only the class differs.
 */
package app.formcomponents

import android.view.View
import android.widget.ImageView
import com.selvelor.android.resources.domain.ExpanderDTO

class DefaultExpanderItem(dto: ExpanderDTO, onBind: ((View, ExpanderItem, ImageView, Int) -> Unit)?) : ExpanderItem(dto, onBind = onBind)
