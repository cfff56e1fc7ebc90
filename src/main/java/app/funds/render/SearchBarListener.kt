package app.funds.render

import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType

interface SearchBarListener {
    /**
     * Called during rendering for each search bar component. Both arguments may be null.
     */
    fun onSearch(link: HalLinkDTO?, transition: ActionDTOTransitionType?)
}
