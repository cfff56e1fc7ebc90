/*
 * Turns a bound StyledListItem into a composed Picker. buildContent picks a Picker type from the
 * item's concrete subtype. buildAtom wraps that type with the label, info text, trait-derived
 * elements and a select callback that writes back into the model. renderContent keeps the built
 * Picker in pickerAtom, so setInfoText can act only after a render and before clearModel. setProps
 * also copies the model key into the view tag.
 */
package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import traits.StyleConfig
import traits.StyleValue
import app.jalvavex.JalvaVexAware
import app.jalvavex.JalvaVexData
import app.items.BaseItemModel
import app.items.ContentListItem
import app.items.CalendarSection
import app.items.GroupItem
import app.items.InfoTextItem
import app.items.ListItemModel
import app.items.SectionHeadingModel
import app.items.StyledListItem
import app.items.TextListItem
import app.ui.components.Compose
import app.ui.element.ElementSet
import app.ui.element.SpaceElement
import app.ui.element.TagElement
import app.ui.element.ValueElement
import app.utils.DateUtils
import components.CheckboxListItem
import components.Picker
import components.SectionHeader

/**
 * [StyleGuideComposeView] which renders a [StyledListItem] as a [Picker] atom.
 */
class SGPicker2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr), JalvaVexAware {

    /**
     * Returns false for every position.
     */
    override fun drawsPosition(position: JalvaVexAware.Position): Boolean = false

    /**
     * Holds the Picker from the latest render. It is null before the first render and after
     * clearModel, and setInfoText does nothing while it is null.
     */
    private var pickerAtom: Picker? = null

    /**
     * Returns null for any subtype not listed here, and renderContent then composes nothing.
     */
    private fun buildContent(model: StyledListItem): Picker.PickerType? = when (model) {
        is TextListItem -> {
            // A null items list becomes an empty option list.
            val items = model.items?.map { SGList2ItemLightView.toListItem(it) } ?: listOf()
            val testTag = model.title ?: ""
            // Only an expanded value of exactly true enables multiSelect; false and null both
            // disable it.
            val showCheckBox = model.expanded == true
            val divideMode = model.selectable
            Picker.PickerType.OptionGroup(
                options = items,
                heading = testTag,
                multiSelect = showCheckBox,
                enabled = divideMode
            )
        }

        is CalendarSection -> {
            // Each calendar flag falls back to false and disabled dates to an empty list when
            // calendarConfig or the field is null. Both locales fall back to DateUtils.locale,
            // while minDate and maxDate stay null.
            Picker.PickerType.DateSettings(
                locale = model.locale ?: DateUtils.locale,
                dateFormatLocale = model.secondaryLocale ?: DateUtils.locale,
                pastEnabled = model.calendarConfig?.showWeekNumbers ?: false,
                futureEnabled = model.calendarConfig?.showOutsideDays ?: false,
                saturdayDisabled = model.calendarConfig?.singleSelection ?: false,
                sundayDisabled = model.calendarConfig?.rangeSelection ?: false,
                nonBankingDays = model.calendarConfig?.disabledDates ?: listOf(),
                minDate = model.calendarConfig?.minDate,
                maxDate = model.calendarConfig?.maxDate,
            )
        }

        is InfoTextItem -> {
            // The item's rows value becomes the lower bound and columns the upper bound.
            Picker.PickerType.RangeWheel(
                heading = model.title ?: "",
                suffix = model.text,
                minValue = model.rows,
                maxValue = model.columns
            )
        }

        is GroupItem -> {
            val testTag = model.header ?: ""
            // mapNotNull drops children that are neither ListItemModel nor SectionHeadingModel, so
            // a list of unsupported children yields an empty selection list.
            val selectionList = model.children?.mapNotNull {
                it.toListItem()
            } ?: listOf()
            // The formatter is looked up each time the lambda runs. A missing formatter or a null
            // result gives "".
            val accessibilityState: (List<CheckboxListItem>) -> String = { model.titleFormatter?.invoke(it) ?: "" }
            Picker.PickerType.SelectionList(testTag, selectionList, accessibilityState)
        }

        is ContentListItem -> {
            val testTag = model.footer ?: ""
            val items = model.items?.map { SGList2ItemLightView.toListItem(it) } ?: listOf()
            Picker.PickerType.Options(testTag, items)
        }

        else -> null
    }

    /**
     * A stored pickedValue takes priority over item. onSelect saves the chosen value into
     * pickedValue before calling onClick, so a later rebuild shows the new choice.
     */
    private fun buildAtom(pickerType: Picker.PickerType, model: StyledListItem): Picker = Picker(
        type = pickerType,
        background = model.background,
        option = model.pickedValue ?: model.item?.let { SGList2ItemLightView.toListItem(it) },
        label = Picker.Label(model.title ?: "", model.subtitle),
        infoText = infoTextFor(model.infoTextType, model.footer, model.info),
        heading = model.description,
        onSelect = { _, value ->
            model.pickedValue = value
            model.onClick?.invoke(value)
        },
        elements = buildAttributes(model)
    )

    /**
     * Uses only the first StyleConfig and StyleValue traits. A JalvaVexData marked fake adds a
     * SpaceElement, and absent entries are passed as null.
     */
    private fun buildAttributes(
        model: StyledListItem
    ): ElementSet = ElementSet(
        model.itemTraits.filterIsInstance<StyleConfig>().firstOrNull()?.tag?.let { TagElement(it) },
        model.itemTraits.filterIsInstance<StyleValue>().firstOrNull()?.value?.let { ValueElement(it) },
        model.decorationTraits.filterIsInstance<JalvaVexData>().firstOrNull()
            ?.let { if (it.fake) SpaceElement() else null }
    )

    /**
     * Three info types map to Picker variants with null text replaced by "". Every other type
     * gives EmptyInfo. Callers pass footer as the text and info as the subtext.
     */
    private fun infoTextFor(
        type: StyledListItem.InfoTextType, infoText: String?, infoSubtext: String?
    ) = when (type) {
        StyledListItem.InfoTextType.INFO_TEXT_ERROR ->
            Picker.InfoText.PrimaryInfo(infoText ?: "", infoSubtext)

        StyledListItem.InfoTextType.INFO_TEXT_SPECIAL ->
            Picker.InfoText.SecondaryInfo(infoText ?: "", infoSubtext)

        StyledListItem.InfoTextType.INFO_TEXT_SPECIAL_NO_ICON ->
            Picker.InfoText.PlainInfo(infoText ?: "", infoSubtext)

        else -> Picker.InfoText.EmptyInfo
    }

    /**
     * A null onAction stays null. Otherwise it is wrapped in a no-argument lambda that calls it
     * with null and this heading model.
     */
    private fun BaseItemModel.toListItem(): Picker.PickerType.SelectionList.SelectionOption? =
        when (this) {
            is ListItemModel -> Picker.PickerType.SelectionList.SelectionOption.ItemOption(
                option = SGList2ItemLightView.toListItem(this)
            )

            is SectionHeadingModel -> Picker.PickerType.SelectionList.SelectionOption.HeadingOption(
                heading = SectionHeader(
                    key = heading,
                    label = subtitle,
                    subtitle = text,
                    onAction = onAction?.let { { it(null, this) } }
                )
            )

            else -> null
        }

    @Composable
    override fun renderContent(model: BaseItemModel) {
        when (model) {
            is StyledListItem -> {
                // The atom is stored in pickerAtom before Compose runs, so setInfoText reaches the
                // Picker that is on screen.
                buildContent(model)?.let {
                    buildAtom(it, model).also {
                        pickerAtom = it
                    }.Compose()
                }
            }
        }
    }

    /**
     * The reference is dropped first so a later setInfoText cannot update a Picker from the old
     * model.
     */
    override fun clearModel() {
        pickerAtom = null
        super.clearModel()
    }

    /**
     * Updates only the rendered Picker's info; the model itself is not changed.
     */
    fun setInfoText(model: StyledListItem) {
        pickerAtom?.setInfo(infoTextFor(model.infoTextType, model.footer, model.info))
    }

    /**
     * The view tag is replaced by the key only when the props are a StyledListItem.
     */
    override fun setProps(props: BaseItemModel) {
        super.setProps(props)
        (props as? StyledListItem)?.let { model ->
            tag = model.key
        }
    }
}
