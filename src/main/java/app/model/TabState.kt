/*
 * Holds one tab's name, active flag, navigation link, accessibility text and bind callback, either
 * given directly or read from a TabDTO.
 */
package app.model

import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.TabDTO
import com.selvelor.android.resources.view.CapsTextView

class TabState(val name: String?,
               val active: Boolean?,
               val link: HalLinkDTO?,
               val contentDescription: String?,
               val binding: ((view: CapsTextView, state: TabState) -> Unit)?) {
    /**
     * A null action gives a null link instead of failing.
     */
    constructor(dto: TabDTO, binding: ((view: CapsTextView, state: TabState) -> Unit)?)
            : this(dto.name, dto.active, dto.action?.link, dto.contentDescription, binding)

}
