package app.funds.render

import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.SearchBarDTO
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType

interface SearchBarListener {
    /**
     * Called during rendering for each search bar component. Both arguments may be null.
     */
    fun onSearch(link: HalLinkDTO?, transition: ActionDTOTransitionType?)

    /** Called once a container is rendered: hands each of its search bars to [onSearch]. */
    fun onComponentsLoaded(container: ComponentContainerDTO) {
        container.components.orEmpty().flatMap { it.components.orEmpty() }.filterIsInstance<SearchBarDTO>()
            .forEach { onSearch(it.action?.link, it.action?.transition) }
    }
}
