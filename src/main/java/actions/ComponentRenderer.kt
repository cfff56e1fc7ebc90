/*
 * Turns a ComponentContainerDTO into the row list of an ActionMenuRegistry and routes row
 * interaction back to an ActionListener. render runs buildComponents in the activity's lifecycle
 * scope, which maps each DTO of each group through the createComponent type switch and hands each
 * group's rows to a ModelListBuilder. Expanders splice their hidden components' rows into the
 * adapter's items list after the expander and remove them on collapse. Buttons first validate the
 * FormInput rows sharing their formId, then pass the valid values to onAction. They share that
 * items list, the shownCount counter and the host map from setHost.
 */
package actions

import app.utils.AccessibilityHelper
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.accessibility.AccessibilityEvent

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import form.input.CheckboxInput
import app.formcomponents.ExpanderItem
import form.input.FormInput
import form.input.HiddenInput
import app.formcomponents.OutputItem
import app.formcomponents.CollapsedExpanderItem
import app.formcomponents.DefaultExpanderItem

import components.Block
import components.Heading
import app.styleguide.view.TeaserView
import app.styleguide.view.Document2ItemView
import app.styleguide.view.ExternalLinkItemView
import app.styleguide.view.List2ItemView

import app.actions.SgaSuperHeadingProps

import app.rows.LabelAmountValue
import app.rows.RowItem
import app.rows.LabelValues
import app.rows.SeparatorRow
import app.rows.Space2
import app.rows.SpacingType
import app.rows.LabelTextValue

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.AreaHeadingDTO
import com.selvelor.android.resources.domain.ButtonGroupDTO
import com.selvelor.android.resources.domain.CheckboxComponentDTO
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.Content2BulletDTO
import com.selvelor.android.resources.domain.Content2DTO
import com.selvelor.android.resources.domain.Content2NumberedBulletDTO
import com.selvelor.android.resources.domain.Content2ParagraphDTO
import com.selvelor.android.resources.domain.Content2SubHeadingDTO
import com.selvelor.android.resources.domain.Content2TextDTO
import com.selvelor.android.resources.domain.DTO
import com.selvelor.android.resources.domain.DocumentItemDTO
import com.selvelor.android.resources.domain.Expander2DTO
import com.selvelor.android.resources.domain.ExpanderDTO
import com.selvelor.android.resources.domain.ExternalLink2ItemDTO
import com.selvelor.android.resources.domain.FlowSummaryDTO
import com.selvelor.android.resources.domain.GeneralFormData
import com.selvelor.android.resources.domain.GroupHeadingDTO
import com.selvelor.android.resources.domain.HiddenInputDTO
import com.selvelor.android.resources.domain.ImageValueDTO
import com.selvelor.android.resources.domain.InfoCellDTO
import com.selvelor.android.resources.domain.InfoItem2DTO
import com.selvelor.android.resources.domain.LabelValueSpacingDTO
import com.selvelor.android.resources.domain.List2ItemDTO
import com.selvelor.android.resources.domain.MobiTypedContentComponentDTO
import com.selvelor.android.resources.domain.MobiTypedLabelValueDTO
import com.selvelor.android.resources.domain.MobiTypedLabelValueDTOBase
import com.selvelor.android.resources.domain.MobiTypedLabelValuesDTO
import com.selvelor.android.resources.domain.MobiTypedValueDTO
import com.selvelor.android.resources.domain.OutputDTO
import com.selvelor.android.resources.domain.PageHeadingDTO
import com.selvelor.android.resources.domain.ProgressStepIndicatorDTO
import com.selvelor.android.resources.domain.SpecialTextDTO
import com.selvelor.android.resources.domain.SpecialTextDTOStyleType
import com.selvelor.android.resources.domain.StepperDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO
import com.selvelor.android.resources.domain.SubMenuItemDTO
import com.selvelor.android.resources.domain.SummaryDTO
import com.selvelor.android.resources.domain.TeaserDTO
import com.selvelor.android.resources.domain.enums.ComponentDTOType
import com.selvelor.android.resources.domain.enums.LabelValueSpacingDTOType
import com.selvelor.android.resources.domain.enums.StringStyle

import app.viewutil.removeRange

import app.message.R

import spacing.SpaceSize

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import app.model.FlowSummaryState
import app.model.InfoCellState

import decorations.DecorationTrait

import app.ui.background.toolbarItem

import app.jalvavex.Divider

import decorations.Padding
import decorations.defaultPadding
import decorations.insetPadding
import decorations.noPadding

import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import se.selvelor.android.styleguide.lib.view.atoms.SpecialText

import app.items.ColoredItem
import app.items.CardListItem
import app.items.ContentItem
import app.items.KeyedItem
import app.items.ClickableItem
import app.items.TextFieldItem
import app.items.LabelValueSection
import app.items.KeyValueItem
import app.items.LabelValueItem
import app.items.PageHeadingItem
import app.items.ProgressIndicatorModel
import app.items.SpacerItem
import app.items.StepperItem
import app.items.BaseItemModel
import app.utils.ModelListBuilder
import app.items.TeaserItem

import app.common.DeviceUtils

import view.model.ButtonModel
import view.model.DeleteButton
import view.model.PrimaryButton
import view.model.SecondaryButton
import view.model.SpecialTextModel

import app.list.ValidationState

/**
 * activity may be null: render then does nothing and validation never shows its dialog. adapter is
 * both where render puts rows and the list that expanders, checkbox lookups and validation read
 * and change; with a null adapter validation passes and form data is null.
 */
class ComponentRenderer(
    private val activity: ComponentActivity?, private val listener: ActionListener,
    private val componentContainer: ComponentContainerDTO, private var adapter: ActionMenuRegistry?
) {

    /**
     * Count of failed validations, read by validateForm to decide whether to show the error
     * dialog, and reset to 1 by a checkbox that becomes valid.
     */
    private var shownCount: Int = 0
    /**
     * Which one of key, additional text or small additional text carries the amount; the most
     * specific text present wins, so small text beats text, which beats key.
     */
    private enum class AdditionalKind { KEY, ADDITIONAL_TEXT, ADDITIONAL_TEXT_SMALL, NONE }

    /**
     * Classifier-to-handler map used by teaser clicks; while null, every teaser action goes to
     * listener.onAction.
     */
    private var host: ActionHandlerMap? = null

    /**
     * The heading gets a tap callback only when both the button and its action are present, and
     * that callback sends the button's action with no form data. With isFirst set the padding is
     * VerticalPadding(MEDIUM, X_SMALL), otherwise VerticalPadding(X_SMALL).
     */
    private fun createPageHeading(dto: PageHeadingDTO, isFirst: Boolean): PageHeadingItem {
        return PageHeadingItem(
            heading = dto.headingText.orEmpty(),
            onAction = if (dto.button != null && dto.button!!.action != null) {
                { v, _, _ ->
                    listener.onAction(v, dto.button!!.action!!, null)
                }
            } else null,
            padding = if (isFirst) Block.Padding.VerticalPadding(SpaceSize.MEDIUM, SpaceSize.X_SMALL) else Block.Padding.VerticalPadding(SpaceSize.X_SMALL),
        ).apply {
            decorationTraits.add(Divider(false))
        }
    }


    /**
     * A null dto gives null; null text becomes an empty string, and styles other than NONE, INFO
     * and WARNING, null included, give a null badge.
     */
    private fun createSpecialText(dto: SpecialTextDTO?) =
        dto?.let {
            val badge: SGASpecialTextView.BadgeType? = when (it.style) {
                SpecialTextDTOStyleType.NONE -> SGASpecialTextView.BadgeType.NONE
                SpecialTextDTOStyleType.INFO -> SGASpecialTextView.BadgeType.INFO
                SpecialTextDTOStyleType.WARNING -> SGASpecialTextView.BadgeType.WARNING
                else -> null
            }
            SpecialTextModel(
                it.text.orEmpty(),
                badge,
            )
        }


    /**
     * Rows come out in a fixed order: the leading special text, the converted label values and
     * spacings, then the trailing special text; other label value types are skipped. A heading
     * item is made only when pageHeading and its headingText are both non-null, and a null
     * hasPrimary counts as false.
     */
    private fun createSummary(dto: SummaryDTO): LabelValueSection {

        val headerItems = mutableListOf<RowItem>()
        var first = dto.hasPrimary ?: false
        dto.leadingSpecialText?.let {
            headerItems.add(SpecialText(it))
        }
        // first is cleared by also even when the first MobiTypedLabelValueDTO has no value and
        // yields no row, so the primary flag never passes to a later value; spacing rows leave it
        // untouched.
        dto.labelValues?.let {
            it.forEach { labelValue ->
                when (labelValue) {
                    // only the first label value may be shown as primary
                    is MobiTypedLabelValueDTO -> convertLabelValue(labelValue, first).also { first = false }
                    is LabelValueSpacingDTO -> createSpacing(labelValue)
                    else -> null
                }?.let { row ->
                    headerItems.add(row)
                }
            }
        }
        dto.trailingSpecialText?.let {
            headerItems.add(SpecialText(it))
        }

        return LabelValueSection(
                heading = dto.pageHeading?.let { headingDTO ->
                    headingDTO.headingText?.let {
                        PageHeadingItem(
                            heading = it
                        )
                    }
                },
                labelValueRows = headerItems
        )
    }


    /**
     * Matches the image id against each teaser icon type's name; a null dto, null id or unmatched
     * id gives null, meaning no drawable.
     */
    private fun getTeaserIcon(dto: ImageValueDTO?): Int? {
        return when (dto?.id) {
            TeaserDTO.Companion.TeaserIconType.BALLOON_ICON.getIconName() -> R.drawable.balloon_teaser
            TeaserDTO.Companion.TeaserIconType.BOWL_ICON.getIconName() -> R.drawable.landingpage_bowl_teaser
            TeaserDTO.Companion.TeaserIconType.BRIEFCASE_ICON.getIconName() -> R.drawable.landingpage_briefcase_teaser
            TeaserDTO.Companion.TeaserIconType.CHART_ICON.getIconName() -> R.drawable.balloon_teaser
            TeaserDTO.Companion.TeaserIconType.EINVOICE_ICON.getIconName() -> R.drawable.achive
            TeaserDTO.Companion.TeaserIconType.PIG_ICON.getIconName() -> R.drawable.landingpage_pig_teaser
            TeaserDTO.Companion.TeaserIconType.SWISH_ICON.getIconName() -> R.drawable.roundcornersquare
            else -> null
        }
    }

    /**
     * Text values become the section's value as they are, amount values their formatted amount; a
     * null or other value type gives null, so callers add no section.
     */
    private fun convertTypedValue(dto: MobiTypedValueDTO?, headingText: String? = null): ContentItem.Section? {
        return when (dto) {
            is StyledStringValueDTO -> ContentItem.Section(
                heading = headingText,
                value = dto.text
            )
            is AmountValueDTO -> ContentItem.Section(
                heading = headingText,
                value = dto.amount?.amountFormatted
            )
            else -> null
        }
    }

    /**
     * The checkbox callback is built before its CheckboxInput exists, so the row is found by
     * formId and formKey among the adapter's current items; the first match wins, and a missing
     * adapter or no match gives null.
     */
    private fun findCheckboxInput(dto: CheckboxComponentDTO): CheckboxInput? {
        val itemsv = adapter?.items ?: return null
        return itemsv.filterIsInstance<CheckboxInput>().firstOrNull {
            it.formId == dto.formId && it.formKey == dto.formKey
        }
    }

    /**
     * Only the accessibility marker IDENTIFIER changes the text; any other marker, or null,
     * returns the text as given.
     */
    private fun speakIdentifier(text: String?, identifier: String?): String? {
        return if (identifier == "IDENTIFIER") {
            markDigitsForSpeech(text)
        } else text
    }
    private fun markDigitsForSpeech(text: String?): String? {
        // Appends a semicolon to every digit: "A12" becomes "A1;2;", and null stays null.
        return text?.replace(Regex("([0-9])"), "$0;")
    }

    /**
     * Returns one row for a DTO, or null for none: unknown types and a SubMenuItemDTO without key
     * give no row. isFirst only affects page headings, inset only expanders, and nextComponent
     * only expanders and info items. onExpanderClicked also calls this when closing, just to count
     * how many rows the hidden components yield.
     */
    private fun createComponent(
        inset: Boolean,
        componentDTO: DTO,
        isFirst: Boolean,
        nextComponent: DTO?
    ): BaseItemModel? {
        return when (val dto = componentDTO) { // smart-cast
            is AreaHeadingDTO -> {
                ColoredItem(
                    tag = dto.headingText.orEmpty(),
                    style = SgaSuperHeadingProps(
                        dto.superHeadingText.orEmpty()
                    ),
                    keyStyle = Heading.StatusMessage(
                        dto.statusMessageText
                    ),
                )
                    .apply {
                        // Clearing first leaves noPadding as the only trait, dropping any the item
                        // set itself.
                        decorationTraits.clear()
                        decorationTraits.add(noPadding())
                    }
            }
            is ButtonGroupDTO -> {
                // Every button becomes a model, with unknown types drawn as secondary buttons; all
                // of them click through onButtonClick with their own formId, so a button validates
                // and submits only that form.
                val list = mutableListOf<ButtonModel>()
                dto.buttons?.forEach {
                    when (it.type) {
                        ComponentDTOType.PRIMARY_BUTTON ->
                            list.add(
                                PrimaryButton(
                                    it.text,
                                    onClick = { v: View, _: ButtonModel ->
                                        onButtonClick(
                                            v, it.action, it.formId
                                        )
                                    }
                                )
                            )
                        ComponentDTOType.SECONDARY_BUTTON ->
                            list.add(
                                SecondaryButton(
                                    it.text,
                                    onClick = { v: View, _: ButtonModel ->
                                        onButtonClick(
                                            v, it.action, it.formId
                                        )
                                    }
                                )
                            )
                        ComponentDTOType.DELETE_BUTTON -> list.add(
                            DeleteButton(
                                it.text,
                                onClick = { v: View, _: ButtonModel ->
                                    onButtonClick(
                                        v, it.action, it.formId
                                    )
                                },
                            )
                        )
                        else ->
                            list.add(
                                SecondaryButton(
                                    it.text,
                                    onClick = { v: View, _: ButtonModel ->
                                        onButtonClick(
                                            v, it.action, it.formId
                                        )
                                    }
                                )
                            )
                    }
                }
                CardListItem(
                    list
                ).apply {
                    // Traits are reset to noPadding plus Divider(false), whatever CardListItem set
                    // itself.
                    decorationTraits.clear()
                    decorationTraits.add(noPadding())
                    decorationTraits.add(Divider(false))
                }
            }
            is CheckboxComponentDTO -> {
                // On each change the matching row stores the checked state as a string, refreshes
                // its error and is redrawn with the ERROR payload.
                CheckboxInput(dto) { checked ->
                    findCheckboxInput(dto)?.let { input ->
                        input.setValue(checked.toString())
                        input.errorRefresher()
                        adapter?.notifyItemChanged(
                            adapter!!.items!!.indexOf(input),
                            ValidationState.ERROR
                        )
                        if (input.validitySupplier()) {
                            // Setting 1 means the next failed submit makes shownCount 2, an even
                            // count, so that very failure shows the dialog.
                            shownCount = 1
                        }
                    }
                }
            }
            is Content2DTO -> convertContent2(dto)
            is ExpanderDTO -> {
                // A non-null value picks the collapsed variant, otherwise the default one; both
                // toggle isExpanded, swap the open and close icon, then show or hide the hidden
                // components below the row's position. No dividers are passed, so the inserted
                // rows keep their own traits.
                if (dto.value != null) {
                    CollapsedExpanderItem(dto) { view, model, icon, position ->
                        view.setOnClickListener {
                            // Flipped before onExpanderClicked so toBeOpen is the new state: false
                            // to true inserts the rows, true to false removes them.
                            model.isExpanded = !model.isExpanded
                            icon.setImageResource(if (model.isExpanded) R.drawable.ic_coll_close else R.drawable.ic_coll_open)
                            onExpanderClicked(
                                inset,
                                dto.hiddenComponents,
                                nextComponent,
                                model.isExpanded,
                                position
                            )
                        }
                    }
                } else {
                    DefaultExpanderItem(dto) { view, model, icon, position ->
                        view.setOnClickListener {
                            model.isExpanded = !model.isExpanded
                            icon.setImageResource(if (model.isExpanded) R.drawable.ic_coll_close else R.drawable.ic_coll_open)
                            onExpanderClicked(
                                inset,
                                dto.hiddenComponents,
                                nextComponent,
                                model.isExpanded,
                                position
                            )
                        }
                    }
                }
            }
            is Expander2DTO -> createExpander2(inset, dto, nextComponent)
            is List2ItemDTO -> createList2Item(dto)
            is MobiTypedContentComponentDTO -> {
                // The heading becomes a heading-only first section, followed by one section per
                // paragraph; a null heading or paragraph list just leaves that part out.
                val components = mutableListOf<ContentItem.Section>()
                dto.heading?.let {
                    components.add(ContentItem.Section(heading = it))
                }
                dto.paragraphs?.let {
                    it.forEach {
                        components.add(
                            ContentItem.Section(
                                heading = it.heading,
                                text = it.text
                            )
                        )
                    }
                }
                ContentItem(
                    title = dto.title,
                    sections = components
                )
            }
            is DocumentItemDTO ->
                KeyedItem(
                    key = dto.documentName.orEmpty(),
                    onClick = { view, _ ->
                        dto.action?.let { action ->
                            listener.onAction(
                                view, action, null
                            )
                        }
                    }
                )
            is ExternalLink2ItemDTO -> ClickableItem(
                key = dto.key.orEmpty(),
                onItemClicked = { view, _ ->
                    dto.action?.let { action ->
                        listener.onAction(view, action, null)
                    }
                }
            )
            is FlowSummaryDTO -> FlowSummaryState(dto)
            is GroupHeadingDTO ->
                TextFieldItem(
                    title = dto.headingText,
                    subtitle = dto.additionalText,
                ).apply {
                    decorationTraits.add(noPadding())
                }
            is HiddenInputDTO -> HiddenInput(dto).apply {
                decorationTraits.add(noPadding())
            }
            is InfoCellDTO -> InfoCellState(dto)
            is InfoItem2DTO -> createInfoItem2(dto, nextComponent)
            is OutputDTO -> OutputItem(dto)
            is PageHeadingDTO -> createPageHeading(dto, isFirst)
            is ProgressStepIndicatorDTO -> ProgressIndicatorModel(
                total = dto.totalSteps ?: 0,
                current = dto.currentStep ?: 0,
            ).apply {
                decorationTraits.add(toolbarItem())
            }
            is SubMenuItemDTO -> KeyValueItem(
                key = KeyValueItem.Key(
                    dto.key ?: return null,
                ),
                onClick = { view, _ ->
                    dto.action?.let { action ->
                        listener.onAction(
                            view,
                            action,
                            null
                        )
                    }
                }
            )
            is StepperDTO -> {
                StepperItem(
                    dto.totalSteps,
                    dto.currentStep,
                    PageHeadingItem(heading = dto.heading.orEmpty()),
                ).apply {
                    decorationTraits.add(Divider(false))
                    decorationTraits.add(toolbarItem())
                }
            }
            is SummaryDTO -> createSummary(dto)
            is TeaserDTO -> TeaserItem(
                title = dto.heading.orEmpty(),
                image = dto.superHeading?.let { SgaSuperHeadingProps(it) },
                subtitle = dto.additionalText,
                onItemClicked = createAction(dto.action)
            )
            else -> null
        }
    }

    /**
     * The value's amount and currency go to at most one slot, chosen by additionalKind; for
     * example with key and additionalTextSmall both set, the key shows no amount and the small
     * text shows amount and currency. Clicking opens or closes the hidden components, applying
     * this row's dividers and paddings to the inserted rows.
     */
    private fun createExpander2(
        inset: Boolean,
        dto: Expander2DTO,
        nextComponent: DTO?
    ): LabelValueItem {
        val additionalKind = when {
            dto.additionalTextSmall != null -> AdditionalKind.ADDITIONAL_TEXT_SMALL
            dto.additionalText != null -> AdditionalKind.ADDITIONAL_TEXT
            dto.key != null -> AdditionalKind.KEY
            else -> AdditionalKind.NONE
        }

        val value = dto.value
        // True when the value's styles include NEGATIVE or POSITIVE; a null value or null styles
        // count as false, and the same flag goes to every slot.
        val isAlert = value?.styles?.any { it == StringStyle.NEGATIVE || it == StringStyle.POSITIVE }
            ?: false

        // A speech form is made only for a StyledStringValueDTO marked IDENTIFIER; when its text
        // is null an empty string is formatted.
        val additionalTextAccessibility = if (dto.additionalText is StyledStringValueDTO && (dto.additionalText as? StyledStringValueDTO)?.accessibility == "IDENTIFIER") {
            AccessibilityHelper.formatForSpeech((dto.additionalText as StyledStringValueDTO).text ?: "")
        } else {
            null
        }

        val additionalTextSmallAccessibility =
            if (dto.additionalTextSmall is StyledStringValueDTO && (dto.additionalTextSmall as? StyledStringValueDTO)?.accessibility == "IDENTIFIER") {
                AccessibilityHelper.formatForSpeech((dto.additionalTextSmall as StyledStringValueDTO).text ?: "")
            } else {
                null
            }

        // Inset expanders use inset padding with a divider, others default padding only; these
        // traits restyle the rows inserted on opening.
        val dividers: Set<DecorationTrait> =
            if (inset)
                setOf(insetPadding(), Divider())
            else
                setOf(defaultPadding())

        val emptyOpenedExpander = (dto.hiddenComponents?.size ?: 0) < 2
        val key = if (dto.key != null) {
            LabelValueItem.Key(
                dto.key ?: "",
                if (additionalKind == AdditionalKind.KEY) { value?.amount?.amountFormatted } else { null },
                if (additionalKind == AdditionalKind.KEY) { value?.amount?.currency } else {
                    null
                },
                value?.isPrimary == true,
                isAlert,
            )
        } else {
            null
        }

        // The slot exists whenever additionalText is set; a non-string value type leaves its text
        // empty but keeps the slot and its amount.
        val addText = if (dto.additionalText != null) {
            LabelValueItem.AdditionalText(
                (dto.additionalText as? StyledStringValueDTO)?.text
                    ?: "",
                if (additionalKind == AdditionalKind.ADDITIONAL_TEXT) {
                    value?.amount?.amountFormatted
                } else {
                    null
                },
                if (additionalKind == AdditionalKind.ADDITIONAL_TEXT) {
                    value?.amount?.currency
                } else {
                    null
                },
                value?.isPrimary == true,
                isAlert,
                additionalTextAccessibility
            )
        } else {
            null
        }

        val addTextSmall = if (dto.additionalTextSmall != null) {
            LabelValueItem.AdditionalTextSmall(
                (dto.additionalTextSmall as? StyledStringValueDTO)?.text
                    ?: "",
                if (additionalKind == AdditionalKind.ADDITIONAL_TEXT_SMALL) {
                    value?.amount?.amountFormatted
                } else {
                    null
                },
                if (additionalKind == AdditionalKind.ADDITIONAL_TEXT_SMALL) {
                    value?.amount?.currency
                } else {
                    null
                },
                value?.isPrimary == true,
                isAlert,
                additionalTextSmallAccessibility
            )
        } else {
            null
        }


        val spacingRow = convertLabelValueList(dto.labelValues)
        // model.selected is the requested state: true inserts the hidden rows, false or null
        // removes them. The analytics event is sent only on opening.
        return LabelValueItem(
            onItemClicked = { _, model, pos ->
                val on = (model.selected == true)
                onExpanderClicked(
                    inset,
                    dto.hiddenComponents,
                    nextComponent,
                    on,
                    pos,
                    dividers
                )
                if (on) sendGaEvent(dto)
            },
            key = key,
            additionalText = addText,
            additionalTextSmall = addTextSmall,
            accessory = dto.specialText?.let { createSpecialText(it) },
            labelValueRows = spacingRow,
        ).apply {
            // Padding is replaced with inset or default padding when another component follows
            // that is not a button group; the last component of a group, or one before buttons,
            // keeps the padding it already had.
            if (nextComponent != null && nextComponent !is ButtonGroupDTO) {
                decorationTraits.removeAll { it is Padding }
                decorationTraits.add(if (inset) insetPadding() else defaultPadding())
            }
        }
    }

    /**
     * Unknown row types are skipped. Unlike createExpander2 this always uses default padding,
     * ignoring inset, under the same next-component rule.
     */
    private fun createInfoItem2(dto: InfoItem2DTO, nextComponent: DTO?): LabelValueSection {
        val rows = mutableListOf<RowItem>()
        dto.rows?.forEach { row ->
            when (row) {
                is MobiTypedLabelValuesDTO -> convertLabelValues(row)
                is LabelValueSpacingDTO -> createSpacing(row)
                is SpecialTextDTO -> createSpecialTextRow(row)
                else -> null
            }?.let { rows.add(it) }
        }
        val heading = dto.heading?.let { PageHeadingItem(heading = it) }
        return LabelValueSection(heading, rows).apply {
            if (nextComponent != null && nextComponent !is ButtonGroupDTO) {
                decorationTraits.removeAll { it is Padding }
                decorationTraits.add(defaultPadding())
            }
        }
    }

    /**
     * A null list gives an empty list. Single label values are never primary here, since
     * convertLabelValue is called with its default.
     */
    private fun convertLabelValueList(list: List<MobiTypedLabelValueDTOBase>?): List<RowItem> {
        val rows = mutableListOf<RowItem>()
        list?.forEach { row ->
            when (row) {
                is MobiTypedLabelValueDTO -> convertLabelValue(row)
                is MobiTypedLabelValuesDTO -> convertLabelValues(row)
                is LabelValueSpacingDTO -> createSpacing(row)
                else -> null
            }?.let { rows.add(it) }
        }
        return rows
    }

    /**
     * A null or unknown spacing gives null, so callers add no row.
     */
    private fun createSpacing(dto: LabelValueSpacingDTO): RowItem? {
        return when (dto.spacing) {
            LabelValueSpacingDTOType.SEPARATOR -> SeparatorRow()
            LabelValueSpacingDTOType.MEDIUM_SPACE -> Space2(spacingType = SpacingType.Medium)
            LabelValueSpacingDTOType.SMALL_SPACE -> Space2(spacingType = SpacingType.Small)
            else -> null
        }
    }

    /**
     * Same badge mapping as createSpecialText, but always returns a row, with empty text when the
     * text is null.
     */
    private fun createSpecialTextRow(dto: SpecialTextDTO): SpecialText {
        val badge: SGASpecialTextView.BadgeType? = when (dto.style) {
            SpecialTextDTOStyleType.NONE -> SGASpecialTextView.BadgeType.NONE
            SpecialTextDTOStyleType.INFO -> SGASpecialTextView.BadgeType.INFO
            SpecialTextDTOStyleType.WARNING -> SGASpecialTextView.BadgeType.WARNING
            else -> null
        }
        return SpecialText(dto.text.orEmpty(), badge)
    }

    /**
     * Same amount-slot choice as createExpander2, but each text slot is present only when its
     * value is a StyledStringValueDTO. The row gets a click callback only when the DTO has an
     * action.
     */
    private fun createList2Item(dto: List2ItemDTO): KeyValueItem {
        val additionalKind = when {
            dto.additionalTextSmall != null -> AdditionalKind.ADDITIONAL_TEXT_SMALL
            dto.additionalText != null -> AdditionalKind.ADDITIONAL_TEXT
            dto.key != null -> AdditionalKind.KEY
            else -> AdditionalKind.NONE
        }

        val value = dto.value
        val isAlert = value?.styles?.any { it == StringStyle.NEGATIVE || it == StringStyle.POSITIVE }
            ?: false

        val additionalTextAccessibility = if ((dto.additionalText as? StyledStringValueDTO)?.accessibility == "IDENTIFIER") {
            AccessibilityHelper.formatForSpeech((dto.additionalText as StyledStringValueDTO).text ?: "")
        } else {
            null
        }

        val additionalTextSmallAccessibility =
            if ((dto.additionalTextSmall as? StyledStringValueDTO)?.accessibility == "IDENTIFIER") {
                AccessibilityHelper.formatForSpeech((dto.additionalTextSmall as StyledStringValueDTO).text ?: "")
            } else {
                null
            }

        val key = if (dto.key != null) {
            KeyValueItem.Key(
                dto.key ?: "",
                if (additionalKind == AdditionalKind.KEY) value?.amount?.amountFormatted else null,
                if (additionalKind == AdditionalKind.KEY) value?.amount?.currency else null,
                value?.isPrimary == true,
                isAlert,
            )
        } else {
            null
        }

        val addText = if (dto.additionalText is StyledStringValueDTO) {
            KeyValueItem.AdditionalText(
                (dto.additionalText as StyledStringValueDTO).text ?: "",
                if (additionalKind == AdditionalKind.ADDITIONAL_TEXT) value?.amount?.amountFormatted else null,
                if (additionalKind == AdditionalKind.ADDITIONAL_TEXT) value?.amount?.currency else null,
                value?.isPrimary == true,
                isAlert,
                textContentDescription = additionalTextAccessibility
            )
        } else {
            null
        }

        val addTextSmall = if (dto.additionalTextSmall is StyledStringValueDTO) {
            KeyValueItem.AdditionalTextSmall(
                (dto.additionalTextSmall as StyledStringValueDTO).text ?: "",
                if (additionalKind == AdditionalKind.ADDITIONAL_TEXT_SMALL) value?.amount?.amountFormatted else null,
                if (additionalKind == AdditionalKind.ADDITIONAL_TEXT_SMALL) value?.amount?.currency else null,
                value?.isPrimary == true,
                isAlert,
                textContentDescription = additionalTextSmallAccessibility
            )
        } else {
            null
        }

        val rows = convertLabelValueList(dto.rows)
        return KeyValueItem(
            key = key,
            additionalText = addText,
            additionalTextSmall = addTextSmall,
            action = dto.specialText?.let { createSpecialText(it) },
            labelValueRows = rows,
            onClick = if (dto.action != null) {
                { view, _ ->
                    dto.action?.let { action ->
                        listener.onAction(view, action, null)
                    }
                }
            } else null,
        )
    }

    /**
     * Each value of the group becomes a label-less row under the group's label; a value is primary
     * only when it is an AmountValueDTO with isPrimary true, and types convertValue does not
     * handle are dropped.
     */
    private fun convertLabelValues(dto: MobiTypedLabelValuesDTO): RowItem {
        val values = mutableListOf<RowItem>()
        dto.values?.forEach { value ->
            convertValue(null, value, (value as? AmountValueDTO)?.isPrimary == true)?.let { values.add(it) }
        }
        return LabelValues(dto.label, values = values)
    }

    /**
     * Amounts carry isPrimary; text values are never primary whatever the flag, and get their
     * content description from speakIdentifier. Other or null types give null.
     */
    private fun convertValue(label: String?, dto: MobiTypedValueDTO?, isPrimary: Boolean): RowItem? {
        return when (dto) {
            is AmountValueDTO -> LabelAmountValue(
                label,
                dto.amount?.currency,
                dto.amount?.amountFormatted,
                isPrimary
            )
            is StyledStringValueDTO -> LabelTextValue(
                label,
                dto.text,
                valueContentDescription = speakIdentifier(dto.text, dto.accessibility),
                isPrimaryValue = false
            )
            else -> null
        }
    }

    /**
     * A null value gives null and so no row.
     */
    private fun convertLabelValue(dto: MobiTypedLabelValueDTO, isPrimary: Boolean = false): RowItem? {
        return dto.value?.let { convertValue(dto.label, it, isPrimary) }
    }

    /**
     * A null hidden list does nothing. restoreDividers is passed only for Expander2 rows.
     */
    private fun onExpanderClicked(
        inset: Boolean,
        hidden: List<ComponentDTO>?,
        next: DTO?,
        toBeOpen: Boolean,
        position: Int,
        restoreDividers: Set<DecorationTrait>? = null
    ) {
        hidden?.let {
            if (toBeOpen) {
                renderListOnIndex(inset, it, next, position, restoreDividers)
            } else {
                // The close range counts only the hidden components that produced a row when it
                // was opened. For example, position 3 with 2 such components removes 4..5. With
                // none the range 4..3 is empty.
                withdraw(
                    IntRange(position + 1, position + it.count { dto -> createComponent(inset, dto, false, null) != null }),
                    position
                )
            }
        }
    }

    /**
     * Does nothing when the expander has no analytics event.
     */
    private fun sendGaEvent(expander: Expander2DTO) {
        expander.gaEventDTO?.let { ga ->
            SHBAnalyticsTracker.sendEvent(ga.category, ga.action, ga.label)
        }
    }

    /**
     * Builds rows for the hidden components, restyles them when restoreDividers is given, and
     * inserts them right after position in the adapter's items. The list changes at once on the
     * calling thread; notifications and focus restoring follow on the main dispatcher. Requires an
     * adapter whose items list is mutable, as the cast throws otherwise.
     */
    private fun renderListOnIndex(
        inset: Boolean,
        hidden: List<ComponentDTO>,
        parent: DTO?,
        position: Int,
        restoreDividers: Set<DecorationTrait>?
    ) {
        val itemsv = adapter?.items as MutableList<BaseItemModel>

        val hiddenItems = mutableListOf<BaseItemModel>()

        hidden.forEachIndexed { index, dto ->
            val next: ComponentDTO? = if (index + 1 < hidden.size) hidden[index + 1] else null
            // isFirst is true only while the adapter list is empty, which it is not while the
            // expander row is in it, and each hidden component is built with no next component.
            createComponent(inset, dto, itemsv.isEmpty(), null)?.let { item ->
                restoreDividers?.let { dividers ->
                    item.decorationTraits.removeAll { it is Divider }
                    // Only Expander2 passes dividers. Other expanders keep each item's own
                    // decorationTraits.
                    item.decorationTraits.addAll(dividers.filterIsInstance<Divider>())
                    // When the expander has a following component, paddings are replaced unless
                    // that component is a button group; for a last expander each hidden row
                    // decides by its own next sibling. For example a last expander hiding [A, B]
                    // gives A the new padding while B keeps its own.
                    val replacePaddings = if (parent != null) {
                        parent !is ButtonGroupDTO
                    } else {
                        next != null && next !is ButtonGroupDTO
                    }
                    if (replacePaddings) {
                        item.decorationTraits.removeAll { it is Padding }
                        item.decorationTraits.addAll(dividers.filterIsInstance<Padding>())
                    }
                }
                hiddenItems.add(item)
            }
        }

        // Inserting after position keeps the expander row in place; with position 3 and two rows
        // they land at 4 and 5.
        itemsv.addAll(position + 1, hiddenItems)
        GlobalScope.launch(Dispatchers.Main) {
            adapter?.submitItems(itemsv)
            adapter?.notifyItemRangeInserted(position + 1, hiddenItems.size)
            // This range starts at the expander row: for position 3 and two inserted rows it marks
            // 3 and 4 as changed.
            adapter?.notifyItemRangeChanged(position, hiddenItems.size)
            adapter?.recyclerView?.let { view ->
                if (AccessibilityHelper.isScreenReaderEnabled(view.context)) {
                    // move accessibility focus back to the expander row
                    Handler().postDelayed({
                        // The Handler is created inside the Main-dispatched coroutine, so the
                        // focus event runs on the main thread 100 ms later; a row whose holder is
                        // not laid out by then gets no event.
                        view.findViewHolderForAdapterPosition(position)?.itemView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }, 100L)
                }
            }
        }
    }

    /**
     * Removes the range from the adapter's items on the calling thread, then notifies and restores
     * focus on the main dispatcher. An empty range reports zero removed rows.
     */
    private fun withdraw(range: IntRange, position: Int) {
        val itemsv = adapter?.items as MutableList<BaseItemModel>
        itemsv.removeRange(range)
        GlobalScope.launch(Dispatchers.Main) {
            adapter?.submitItems(itemsv)
            adapter?.notifyItemRangeRemoved(range.first, range.count())
            adapter?.recyclerView?.let { view ->
                if (AccessibilityHelper.isScreenReaderEnabled(view.context)) {
                    // move accessibility focus back to the expander row
                    Handler().postDelayed({
                        view.findViewHolderForAdapterPosition(position)?.itemView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }, 100L)
                }
            }
        }
    }

    /**
     * Checks every FormInput whose formId equals id, a null id matching inputs with a null formId.
     * Each invalid one is refreshed and redrawn with the ERROR payload, all of them rather than
     * just the first. Without an adapter the form counts as valid.
     */
    private fun validateForm(id: String?): Boolean {
        val input = adapter ?: return true

        var ok = true
        input.items.orEmpty()
            .filterIsInstance<FormInput>()
            .forEach {
                if (it.formId == id) {
                    if (!it.validitySupplier()) {
                        it.errorRefresher()
                        input.notifyItemChanged(
                            input.items!!.indexOf(it as BaseItemModel),
                            ValidationState.ERROR
                        )
                        ok = false
                    }
                }
            }
        if (ok) {
            return true
        }
        shownCount += 1
        // Counting only failures, from 0 the 1st failure gives 1 and no dialog, the 2nd gives 2
        // and a dialog, the 3rd none again; while accessibility is active every failure shows it.
        // The method returns false either way.
        if (shownCount % 2 == 0 || DeviceUtils.isAccessibilityActive(activity)) {
            activity?.let {
                // Not cancelable, so only the OK button, which does nothing else, closes the
                // dialog.
                MaterialAlertDialogBuilder(it, R.style.AlertDialogTheme)
                    .setTitle(R.string.form_validation_title)
                    .setMessage(R.string.form_validation_message)
                    .setPositiveButton(R.string.form_validation_ok) { _, _ -> }
                    .setCancelable(false)
                    .create()
                    .apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        show()
                    }
            }
        }
        return false
    }


    /**
     * Returns only valid inputs of form id, keyed by formKey, a repeated key keeping the last
     * value. A null id, no adapter or no valid input gives null rather than an empty map.
     */
    private fun collectFormData(id: String?): GeneralFormData? {
        if (id == null) return null
        val validInputs = adapter?.items
            ?.filterIsInstance<FormInput>()
            ?.filter { it.formId == id && it.validitySupplier() }
        val map = HashMap<String, String>()
        validInputs?.forEach {
            map[it.formKey] = it.valueSupplier()
        }
        if (map.size > 0) {
            return GeneralFormData(id, map)
        }
        return null
    }

    /**
     * Joins runs of consecutive bullets, or of numbered bullets, into one section each. For
     * example [bullet a, bullet b, text t, numbered 1] gives bullets [a, b], then t's section,
     * then numbered [1], after the heading section if any.
     */
    private fun convertContent2(dto: Content2DTO): ContentItem {
        // With no rows only the super heading is kept; the heading is dropped too.
        if (dto.rows == null)
            return ContentItem(
                title = dto.superHeading
            )

        val components = mutableListOf<ContentItem.Section>()
        dto.heading?.let {
            components.add(
                ContentItem.Section(
                    heading = it
                )
            )
        }
        val bullets = mutableListOf<String>()
        val numbered = mutableListOf<String>()

        // Any row other than the run's own kind ends the run, even a type the when below ignores,
        // so such a row splits a bullet list into two sections.
        for (row in dto.rows.orEmpty()) {
            // commit numbered first
            if (row !is Content2NumberedBulletDTO && numbered.isNotEmpty()) {
                components.add(
                    ContentItem.Section(
                        numbered = numbered.toList()
                    )
                )
                numbered.clear()
            }
            if (row !is Content2BulletDTO && bullets.isNotEmpty()) {
                components.add(
                    ContentItem.Section(
                        bullets = bullets.toList()
                    )
                )
                bullets.clear()
            }

            when (row) {
                is Content2SubHeadingDTO -> {
                    components.add(
                        ContentItem.Section(
                            subHeading = row.text
                        )
                    )
                }
                is Content2TextDTO ->
                    convertTypedValue(row.text)?.let { components.add(it) }
                is Content2NumberedBulletDTO ->
                    numbered.add(row.text.orEmpty())
                is Content2BulletDTO ->
                    bullets.add(row.text.orEmpty())
                is Content2ParagraphDTO ->
                    convertTypedValue(
                        row.text?.text,
                        row.subHeading?.text
                    )?.let { components.add(it) }
            }
        }

        // Flushes a run still open after the last row; at most one buffer can be non-empty here,
        // since adding to one kind flushes the other.
        if (numbered.isNotEmpty()) {
            components.add(
                ContentItem.Section(
                    numbered = numbered.toList()
                )
            )
            numbered.clear()
        }
        if (bullets.isNotEmpty()) {
            components.add(
                ContentItem.Section(
                    bullets = bullets.toList()
                )
            )
            bullets.clear()
        }
        return ContentItem(
            title = dto.superHeading,
            sections = components
        )
    }

    /**
     * Each group's components are mapped with the group's inset flag and the next sibling in the
     * same group, the last getting null. isFirst is read from the builder, which only receives a
     * group's rows after that group's loop, and a null component list yields an empty batch.
     */
    fun buildComponents(): List<BaseItemModel> {
        val componentContainerList = ModelListBuilder()
        componentContainer.components?.let { container ->
            container.forEach { component ->
                val list: MutableList<BaseItemModel> = ArrayList()
                component.components?.let {
                    it.forEachIndexed { index, componentDTO ->
                        val next = if (index + 1 < component.components!!.size) component.components!![index + 1] else null
                        createComponent(
                            component.inset == true,
                            componentDTO,
                            componentContainerList.itemCount == 0,
                            next
                        )?.let { listComponent ->
                            // add padding and divider if inset is true and no divider exists
                            if (component.inset == true && listComponent.decorationTraits.asSequence().filterIsInstance<Divider>().firstOrNull() == null) {
                                // Only the presence of a Divider is checked, so a row that already
                                // has one keeps its traits unchanged; existing Padding traits stay
                                // next to the added noPadding.
                                listComponent.decorationTraits.add(noPadding())
                                listComponent.decorationTraits.add(Divider())
                            }
                            list.add(listComponent)
                            // While accessibility is active each StepperItem is followed by a
                            // zero-pixel SpacerItem.
                            if (DeviceUtils.isAccessibilityActive(activity)) {
                                if (listComponent is StepperItem)
                                    list.add(
                                        SpacerItem(
                                            SpacerItem.Size.Pixel(0)
                                        )
                                    )
                            }
                        }
                    }
                }
                // Each group goes to the builder as one batch, even when empty.
                componentContainerList.addItemsWithDividers(list)
            }
        }
        return componentContainerList.buildModels()
    }

    /**
     * host is read when the teaser is tapped, not when the delegate is made, so setHost may follow
     * render. The action's gaEvent is tracked only on the handler path.
     */
    private fun createAction(action: ActionDTO?): (TeaserView, TeaserItem) -> Unit {
        // A null action gives a delegate that does nothing, never a null delegate.
        // An action whose classifier has a handler in the host map goes to that handler, the rest to
        // the listener.
        return { view, item ->
            if (action?.classifier?.let { host?.get(it) } != null) ActionClickHandler(action, { host }, listener)(view, item)
            else action?.let { listener.onAction(view, it, null) }
        }
    }

    /**
     * Builds the rows in the activity's lifecycleScope, which runs on the main thread and is
     * cancelled when the activity is destroyed; with a null activity nothing is shown.
     */
    fun render() {
        activity?.also {
            lifecycleOwner->
            lifecycleOwner.lifecycleScope.launch {
                adapter?.submitItems(buildComponents())
            }
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setHost(e1: ActionHandlerMap): ComponentRenderer {
        this.host = e1
        return this
    }

    /**
     * Validation runs first, even for a button without action, so such a button can still show the
     * error dialog. Form data is collected only once the form passed, and may be null.
     */
    private fun onButtonClick(v: View, action: ActionDTO?, id: String?) {
        if (!validateForm(id)) return
        if (action != null) {
            listener.onAction(
                v,
                action,
                collectFormData(id)
            )
        }
    }

    /** Gives ActionClickHandler the handler map to look the classifier up in. */
    fun interface HandlerHost { fun handlers(): ActionHandlerMap? }

    /**
     * Looks the handler map up through host on every tap and calls the classifier's handler with
     * the action's link. The action's gaEvent is tracked once a map exists, even if it has no
     * handler for that classifier; a null action, classifier or map does nothing.
     */
    class ActionClickHandler(private val obj: ActionDTO?, private val host: HandlerHost, private val listener: ActionListener) : Function2<TeaserView, TeaserItem, Unit>{

        override fun invoke(view: TeaserView, item: TeaserItem) {
            if (obj != null) {
                obj.classifier?.let {
                    host.handlers()?.let { handlerMap ->
                        handlerMap[it]?.invoke(view, obj.link)
                        obj.gaEvent?.let {
                            listener.trackEvent(it.category, it.action, it.label)
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends the heading button's action to onFavouriteAction; the item and selection state are
     * ignored, and a missing button or action does nothing.
     */
    class PageHeadingButtonHandler(private val obj: PageHeadingDTO, private val listener: ActionListener) : Function3<View, PageHeadingItem, Boolean, Unit>{

        override fun invoke(view: View, item: PageHeadingItem, isSelected:Boolean) {
            obj.button?.also {
                val action = it.action
                if (action != null) {
                    listener.onFavouriteAction(action)
                }
            }
        }
    }

    /**
     * Sends the item's action to onAction without form data; with no action nothing is called.
     */
    class List2ItemClickHandler(private val obj: List2ItemDTO, private val listener: ActionListener) : Function2<List2ItemView, KeyValueItem, Unit>{

        override fun invoke(view: List2ItemView, item: KeyValueItem) {
            obj.action?.let { listener.onAction(view, it) }
        }
    }

    /**
     * obj must be a DocumentItemDTO, as the cast throws otherwise; its action goes to
     * onDocumentAction rather than onAction.
     */
    class DocumentItemClickHandler(private val obj: DTO, private val listener: ActionListener) : Function2<Document2ItemView, KeyedItem, Unit>{

        override fun invoke(view: Document2ItemView, item: KeyedItem) {
            (obj as DocumentItemDTO).action?.also {action->

               listener.onDocumentAction(action)
            }
        }
    }

    /**
     * Same routing as List2ItemClickHandler, for sub menu items.
     */
    class SubMenuItemClickHandler(private val obj: SubMenuItemDTO, private val listener: ActionListener) : Function2<List2ItemView, KeyValueItem, Unit>{

        override fun invoke(view: List2ItemView, item: KeyValueItem) {
            obj.action?.also {
                listener.onAction(view, it)
            }
        }
    }

    /**
     * obj must be an ExternalLink2ItemDTO, as the cast throws otherwise; its action goes to
     * onLinkAction.
     */
    class ExternalLinkClickHandler(private val obj: DTO, private val listener: ActionListener) : Function2<ExternalLinkItemView, ClickableItem, Unit>{

        override fun invoke(view: ExternalLinkItemView, item: ClickableItem) {
            (obj as ExternalLink2ItemDTO).action?.also {action->
                listener.onLinkAction(action)
            }
        }
    }
}
