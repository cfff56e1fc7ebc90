package app.funds.render

import app.common.DeviceUtils
import app.items.PageHeadingItem
import app.items.ResourceItem
import app.items.SpacerItem
import app.items.StyledItem
import app.model.TabGroupState
import app.model.TabState
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.FalafelDTO
import com.selvelor.android.resources.domain.SearchBarDTO
import com.selvelor.android.resources.domain.StepperDTO
import com.selvelor.android.resources.domain.SummaryDTO
import com.selvelor.android.resources.domain.SwitchExpanderDTO
import com.selvelor.android.resources.domain.Tab2GroupDTO
import com.selvelor.android.resources.domain.TabDTO
import form.input.FalafelComponent
import form.input.PageHeadingComponent
import form.input.TabGroup
import funds.ComponentListPresenter
import funds.InterceptingListPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.funds.render.ComponentMapper.BackgroundColorBinder
import app.funds.render.ComponentMapper.TabContentBinder
import app.items.BaseItemModel as StyleGuideModelBase

/**
 * RenderContinuation maps the components of a container to the items of two list presenters:
 * the main list presenter, whose items can be decorated using spacers and tab groups,
 * and the intercepting list presenter, which receives the summary items and, on phones, the stepper.
 * After the lists are built, both presenters are refreshed on the main thread.
 */

internal class RenderContinuation(
    val dto : ComponentContainerDTO,
    val listPresenter: ComponentListPresenter,
    val mapper : ComponentMapper,
    val interceptingPresenter : InterceptingListPresenter,
    val searchBarListener: SearchBarListener?
) {
    /**
     * The alert is shown before either list is rebuilt, so it appears even when the page has no
     * components.
     */
    suspend fun run() {
        dto.alert?.let { componentDTO ->
            mapper.showAlert(componentDTO, listPresenter)
        }

        // The presenter's own list is edited in place and assigned back once it is complete.
        val listItems : MutableList<StyleGuideModelBase> = listPresenter.items as MutableList<StyleGuideModelBase>

        // This one group collects every tab on the page. It is added to the list only when the
        // item before a tab is not already a tab group.
        val tabGroupState = TabGroupState()
        // Both lists are cleared first, so running again rebuilds the page rather than appending
        // to it.
        listItems.clear()
        (interceptingPresenter.items as MutableList<StyleGuideModelBase>).clear()
        // This is set only on tablets. It stops the leading spacer from being added above the
        // stepper.
        var stepperInList = false
        // Each outer component is a group whose children are mapped in order. With null components
        // both lists end up empty.
        dto.components?.forEach { componentDTO ->
            var addSpacer = false

            // The last child that sets addSpacer decides the spacer. Search bars, summaries, tab
            // groups and phone steppers leave it unchanged.
            componentDTO.components?.forEach { componentDTO ->
                // Handling of "Tabs" consecutive tabs pull together in Tabgroup mapped and presented as one item
                when(componentDTO) {
                    is TabDTO -> {
                        if(listItems.lastOrNull() !is TabGroupState){
                            listItems.add(tabGroupState)
                            addSpacer = true
                        }
                        // If tabs is null, the tab is dropped without notice.
                        (tabGroupState.tabs as MutableList<TabState>?)?.add(TabState(componentDTO, TabContentBinder(listPresenter, componentDTO)))
                    }
                    is Tab2GroupDTO -> {
                        val tabGroup = TabGroup(componentDTO)
                        listItems.add(tabGroup)
                        // Only the selected tab's components are mapped. selectedIndex must be a
                        // valid index into tabComponents.
                        val subComponents : List<ComponentDTO>  = tabGroup.tabComponents[tabGroup.selectedIndex]
                        subComponents.forEach { componentDTO ->
                            listItems.addAll(mapper.createItems(componentDTO, listPresenter))
                        }
                    }
                    is SearchBarDTO -> {
                        // A search bar adds no item and triggers the search while the page is
                        // rendering. Link and transition may be null.
                        searchBarListener?.onSearch(componentDTO.action?.link, componentDTO.action?.transition)
                    }
                    is SummaryDTO -> {
                        // Summaries go only to the intercepting list, never to the main list.
                        val listItem = mapper.mapSummary(componentDTO, interceptingPresenter)
                        (interceptingPresenter.items as MutableList<StyleGuideModelBase>).add(listItem)
                    }
                    is StepperDTO -> {
                        val pageHeaderListItem = componentDTO.heading?.let {
                            PageHeadingItem(it)
                        }

                        // On tablets the stepper sits in the main list with a background binder.
                        // On phones it goes to the intercepting list without one.
                        if(DeviceUtils.isTablet(mapper.context)) {
                            stepperInList = true
                            addSpacer = true
                            listItems.add(ResourceItem(componentDTO.totalSteps, componentDTO.currentStep, pageHeaderListItem, null,
                                BackgroundColorBinder(mapper)))
                        } else {
                            (interceptingPresenter.items as MutableList<StyleGuideModelBase>).add(ResourceItem(componentDTO.totalSteps, componentDTO.currentStep, pageHeaderListItem, null))
                        }
                    }
                    is SwitchExpanderDTO -> {
                        addSpacer = true
                        // hidden components shall only be added if switch is in checked/on state
                        if(componentDTO.checked != true){
                            val listItemsNullable = mapper.createItems(componentDTO, listPresenter)
                            listItems.addAll(listItemsNullable)
                        } else {
                            val listItemsNullable = mapper.createItems(componentDTO, listPresenter)
                            listItems.addAll(listItemsNullable)
                            componentDTO.hiddenComponents?.forEach { hiddenComponentDTO ->
                                val listItemsNullable = mapper.createItems(hiddenComponentDTO, listPresenter)
                                listItems.addAll(listItemsNullable)
                            }
                        }

                    }
                    is FalafelDTO -> {
                        val listItemsNullable = mapper.createItems(componentDTO, listPresenter)
                        listItems.addAll(listItemsNullable)
                        // A falafel that ends a group suppresses that group's spacer.
                        addSpacer = false
                    }
                    // Handling of single components
                    else -> {
                        addSpacer = true
                        var listItemsNullable = mapper.createItems(componentDTO, listPresenter)
                        listItems.addAll(listItemsNullable)
                    }
                }
            }
            // Each group of components is followed by a spacer if its last components asked for one
            if (addSpacer) {
                listItems.add(SpacerItem())
            }
        }

        // Unless the page starts with a falafel, page heading or summary item, or a stepper
        // was added to the list, a spacer is added in the beginning of page
        if(listItems.firstOrNull() != null && listItems.first() !is FalafelComponent && listItems.first() !is PageHeadingComponent && listItems.first() !is StyledItem && !stepperInList) {
            // An empty page gets no leading spacer.
            listItems.add(0, SpacerItem())
        }
        listPresenter.items = listItems
        // The refresh runs later on the main thread, and run() does not wait for it to finish.
        GlobalScope.launch(Dispatchers.Main) {
            mapper.renderRefresh(listPresenter)
        }

        // The same list is assigned back, so it passes through the items setter.
        interceptingPresenter.items = interceptingPresenter.items as MutableList<StyleGuideModelBase>
        GlobalScope.launch(Dispatchers.Main) {
            mapper.renderUpdate(interceptingPresenter)
        }

    }
}
