/*
 * Enum of component kinds for Gson-mapped documents, kept through code shrinking by @Keep. Every
 * constant has a SerializedName equal to its own name. Renaming a constant therefore leaves the
 * JSON form unchanged only while its annotation stays the same. Gson's enum adapter returns null
 * for a string that matches none of these names, so code that reads a component type must handle
 * null.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class ComponentDTOType {
    @SerializedName("INFO_CELL")INFO_CELL,
    @SerializedName("PICKER")PICKER,
    @SerializedName("TABLE")TABLE,
    @SerializedName("SUMMARY")SUMMARY,
    @SerializedName("SUMMARY2")SUMMARY2,
    @SerializedName("CONTENT_COMPONENT")CONTENT_COMPONENT,
    @SerializedName("EXPANDER")EXPANDER,
    @SerializedName("SWITCH_EXPANDER")SWITCH_EXPANDER,
    @SerializedName("EXPANDER_2")EXPANDER_2,
    @SerializedName("LIST_2_ITEM")LIST_2_ITEM,
    @SerializedName("SEARCH_BAR")SEARCH_BAR,
    @SerializedName("FALAFEL")FALAFEL,
    @SerializedName("TAB")TAB,
    @SerializedName("MENU_ITEM")MENU_ITEM,
    @SerializedName("SUBMENU_ITEM")SUBMENU_ITEM,
    @SerializedName("GROUP_HEADING")GROUP_HEADING,
    @SerializedName("PAGING")PAGING,
    @SerializedName("VALUE_HOLDER")VALUE_HOLDER,
    @SerializedName("DOCUMENT_ITEM")DOCUMENT_ITEM,
    @SerializedName("OUTPUT")OUTPUT,
    @SerializedName("LIST")LIST,
    @SerializedName("SECTION_HEADING")SECTION_HEADING,
    @SerializedName("PAGE_HEADING")PAGE_HEADING,
    @SerializedName("PRIMARY_BUTTON")PRIMARY_BUTTON,
    @SerializedName("STEPPER")STEPPER,
    @SerializedName("PROGRESS_STEP_INDICATOR")PROGRESS_STEP_INDICATOR,
    @SerializedName("FLOW_SUMMARY")FLOW_SUMMARY,
    @SerializedName("ADDITIONAL_INFO")ADDITIONAL_INFO,
    @SerializedName("SLIDER_INPUT")SLIDER_INPUT,
    @SerializedName("BUTTON_GROUP")BUTTON_GROUP,
    @SerializedName("PICKER_ITEM_LIST_ITEM")PICKER_ITEM_LIST_ITEM,
    @SerializedName("PICKER_ITEM_TEXT")PICKER_ITEM_TEXT,
    @SerializedName("SHORT_TEXT_INPUT")SHORT_TEXT_INPUT,
    @SerializedName("LONG_TEXT_INPUT")LONG_TEXT_INPUT,
    @SerializedName("CHECKBOX_COMPONENT")CHECKBOX_COMPONENT,
    @SerializedName("PICKER_INPUT")PICKER_INPUT,
    @SerializedName("PICKER_ITEM")PICKER_ITEM,
    @SerializedName("GROUP")GROUP,
    @SerializedName("TAB_GROUP")TAB_GROUP,
    @SerializedName("TAB_ITEM")TAB_ITEM,
    @SerializedName("HIDDEN_INPUT")HIDDEN_INPUT,
    @SerializedName("INFO_ITEM_2")INFO_ITEM_2,
    /**
     * CONTENT2 has no underscore, unlike EXPANDER_2 and INFO_ITEM_2, so keep each spelling as it
     * is.
     */
    @SerializedName("CONTENT2")CONTENT2,
    @SerializedName("TEASER")TEASER,
    @SerializedName("EXTERNAL_LINK")EXTERNAL_LINK,
    @SerializedName("SECONDARY_BUTTON")SECONDARY_BUTTON,
    @SerializedName("DELETE_BUTTON")DELETE_BUTTON,
    @SerializedName("AREA_HEADING")AREA_HEADING
}
