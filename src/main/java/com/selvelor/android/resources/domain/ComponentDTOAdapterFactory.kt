/*
 * Builds the one Gson RuntimeTypeAdapterFactory that turns polymorphic component JSON into
 * concrete ComponentDTO subclasses and back. When reading, the factory looks at the object's
 * "type" string and picks the class registered for it. For example, {"type":"PICKER",...} becomes
 * a PickerDTO, and "TAB_GROUP" becomes a Tab2GroupDTO. A label missing from this table makes Gson
 * throw a JsonParseException. When writing, the factory emits the label registered for the
 * object's class. Labels must match exactly, case included, and registering the same label or
 * class twice throws an IllegalArgumentException while the companion initialises.
 */
package com.selvelor.android.resources.domain

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

/**
 * Has no instance members, so the adapter table is built only once, when the companion is first
 * accessed.
 */
class ComponentDTOAdapterFactory {

    companion object {
        // Maps the "type" field of a component to its concrete DTO class
        @JvmStatic
        val adapter: RuntimeTypeAdapterFactory<ComponentDTO> = RuntimeTypeAdapterFactory.of(
            ComponentDTO::class.java, "type"
        ).registerSubtype(InfoCellDTO::class.java, "INFO_CELL")
            .registerSubtype(PickerDTO::class.java, "PICKER")
            .registerSubtype(TableDTO::class.java, "TABLE")
            .registerSubtype(SummaryDTO::class.java, "SUMMARY")
            .registerSubtype(Summary2DTO::class.java, "SUMMARY2")
            .registerSubtype(MobiTypedContentComponentDTO::class.java, "CONTENT_COMPONENT")
            .registerSubtype(ExpanderDTO::class.java, "EXPANDER")
            .registerSubtype(SwitchExpanderDTO::class.java, "SWITCH_EXPANDER")
            .registerSubtype(Expander2DTO::class.java, "EXPANDER_2")
            .registerSubtype(List2ItemDTO::class.java, "LIST_2_ITEM")
            .registerSubtype(SearchBarDTO::class.java, "SEARCH_BAR")
            .registerSubtype(FalafelDTO::class.java, "FALAFEL")
            .registerSubtype(TabDTO::class.java, "TAB")
            .registerSubtype(Tab2GroupDTO::class.java, "TAB_GROUP")
            .registerSubtype(Tab2ItemDTO::class.java, "TAB_ITEM")
            .registerSubtype(MenuItemDTO::class.java, "MENU_ITEM")
            .registerSubtype(SubMenuItemDTO::class.java, "SUBMENU_ITEM")
            .registerSubtype(GroupHeadingDTO::class.java, "GROUP_HEADING")
            .registerSubtype(PagingDTO::class.java, "PAGING")
            .registerSubtype(ValueHolderDTO::class.java, "VALUE_HOLDER")
            .registerSubtype(DocumentItemDTO::class.java, "DOCUMENT_ITEM")
            .registerSubtype(OutputDTO::class.java, "OUTPUT")
            .registerSubtype(ListDTO::class.java, "LIST")
            .registerSubtype(SectionHeadingDTO::class.java, "SECTION_HEADING")
            .registerSubtype(PageHeadingDTO::class.java, "PAGE_HEADING")
            .registerSubtype(PrimaryButtonDTO::class.java, "PRIMARY_BUTTON")
            .registerSubtype(StepperDTO::class.java, "STEPPER")
            .registerSubtype(FlowSummaryDTO::class.java, "FLOW_SUMMARY")
            .registerSubtype(AdditionalInfoDTO::class.java, "ADDITIONAL_INFO")
            .registerSubtype(SliderInputDTO::class.java, "SLIDER_INPUT")
            .registerSubtype(ButtonGroupDTO::class.java, "BUTTON_GROUP")
            .registerSubtype(PickerInputItemListDTO::class.java, "PICKER_ITEM_LIST_ITEM")
            .registerSubtype(PickerInputItemTextDTO::class.java, "PICKER_ITEM_TEXT")
            .registerSubtype(ShortTextInputDTO::class.java, "SHORT_TEXT_INPUT")
            .registerSubtype(LongTextInputDTO::class.java, "LONG_TEXT_INPUT")
            .registerSubtype(CheckboxComponentDTO::class.java, "CHECKBOX_COMPONENT")
            .registerSubtype(PickerInputDTO::class.java, "PICKER_INPUT")
            .registerSubtype(PickerItemDTO::class.java, "PICKER_ITEM")
            .registerSubtype(HiddenInputDTO::class.java, "HIDDEN_INPUT")
            .registerSubtype(InfoItem2DTO::class.java, "INFO_ITEM_2")
            .registerSubtype(Content2DTO::class.java, "CONTENT2")
            .registerSubtype(TeaserDTO::class.java, "TEASER")
            .registerSubtype(ExternalLink2ItemDTO::class.java, "EXTERNAL_LINK")
            .registerSubtype(SecondaryButtonDTO::class.java, "SECONDARY_BUTTON")
            .registerSubtype(AreaHeadingDTO::class.java, "AREA_HEADING")
            .registerSubtype(ProgressStepIndicatorDTO::class.java, "PROGRESS_STEP_INDICATOR")
    }
}
