/*
 * ExpanderItem subtype that forwards dto and onBind, leaving isExpanded at false.
 */
package app.formcomponents

import android.view.View
import android.widget.ImageView
import com.selvelor.android.resources.domain.ExpanderDTO

class CollapsedExpanderItem(dto: ExpanderDTO, onBind: ((View, ExpanderItem, ImageView, Int) -> Unit)?) : ExpanderItem(dto, onBind = onBind)
