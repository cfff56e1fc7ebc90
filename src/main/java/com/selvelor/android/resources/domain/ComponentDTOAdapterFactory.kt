package com.selvelor.android.resources.domain

import app.network.e_2

/**
 * For the DTOs declared in this package, each label equals the ComponentDTOType name the class
 * passes to ComponentDTO, for example TabDTO with TAB and Tab2GroupDTO with TAB_GROUP. Renaming
 * either side alone breaks that pairing. Labels do not always follow class names:
 * ExternalLink2ItemDTO is registered as EXTERNAL_LINK.
 */
class ComponentDTOAdapterFactory {

    companion object {
        // Maps the "type" field of a component to its concrete DTO class
        @JvmStatic
        val adapter: e_2<ComponentDTO> = e_2.d(
            ComponentDTO::class.java, "type"
        ).e(InfoCellDTO::class.java, "INFO_CELL")
            .e(PickerDTO::class.java, "PICKER")
            .e(TableDTO::class.java, "TABLE")
            .e(SummaryDTO::class.java, "SUMMARY")
            .e(Summary2DTO::class.java, "SUMMARY2")
            .e(MobiTypedContentComponentDTO::class.java, "CONTENT_COMPONENT")
            .e(ExpanderDTO::class.java, "EXPANDER")
            .e(SwitchExpanderDTO::class.java, "SWITCH_EXPANDER")
            .e(Expander2DTO::class.java, "EXPANDER_2")
            .e(List2ItemDTO::class.java, "LIST_2_ITEM")
            .e(SearchBarDTO::class.java, "SEARCH_BAR")
            .e(FalafelDTO::class.java, "FALAFEL")
            .e(TabDTO::class.java, "TAB")
            .e(Tab2GroupDTO::class.java, "TAB_GROUP")
            .e(Tab2ItemDTO::class.java, "TAB_ITEM")
            .e(MenuItemDTO::class.java, "MENU_ITEM")
            .e(SubMenuItemDTO::class.java, "SUBMENU_ITEM")
            .e(GroupHeadingDTO::class.java, "GROUP_HEADING")
            .e(PagingDTO::class.java, "PAGING")
            .e(ValueHolderDTO::class.java, "VALUE_HOLDER")
            .e(DocumentItemDTO::class.java, "DOCUMENT_ITEM")
            .e(OutputDTO::class.java, "OUTPUT")
            .e(ListDTO::class.java, "LIST")
            .e(SectionHeadingDTO::class.java, "SECTION_HEADING")
            .e(PageHeadingDTO::class.java, "PAGE_HEADING")
            .e(PrimaryButtonDTO::class.java, "PRIMARY_BUTTON")
            .e(StepperDTO::class.java, "STEPPER")
            .e(FlowSummaryDTO::class.java, "FLOW_SUMMARY")
            .e(AdditionalInfoDTO::class.java, "ADDITIONAL_INFO")
            .e(SliderInputDTO::class.java, "SLIDER_INPUT")
            .e(ButtonGroupDTO::class.java, "BUTTON_GROUP")
            .e(PickerInputItemListDTO::class.java, "PICKER_ITEM_LIST_ITEM")
            .e(PickerInputItemTextDTO::class.java, "PICKER_ITEM_TEXT")
            .e(ShortTextInputDTO::class.java, "SHORT_TEXT_INPUT")
            .e(LongTextInputDTO::class.java, "LONG_TEXT_INPUT")
            .e(CheckboxComponentDTO::class.java, "CHECKBOX_COMPONENT")
            .e(PickerInputDTO::class.java, "PICKER_INPUT")
            .e(PickerItemDTO::class.java, "PICKER_ITEM")
            .e(HiddenInputDTO::class.java, "HIDDEN_INPUT")
            .e(InfoItem2DTO::class.java, "INFO_ITEM_2")
            .e(Content2DTO::class.java, "CONTENT2")
            .e(TeaserDTO::class.java, "TEASER")
            .e(ExternalLink2ItemDTO::class.java, "EXTERNAL_LINK")
            .e(SecondaryButtonDTO::class.java, "SECONDARY_BUTTON")
            .e(AreaHeadingDTO::class.java, "AREA_HEADING")
            .e(ProgressStepIndicatorDTO::class.java, "PROGRESS_STEP_INDICATOR")
    }
}
