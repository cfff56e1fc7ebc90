/*
 * Renders a picker card from a Picker model: an optional label, a value row with a trailing
 * indicator, a divider and optional info text. SGPicker keeps the current choice in a StateFlow
 * remembered per model. Until the user picks, that choice comes from model.resolvedOption. A
 * remembered flag opens showPicker, and the dialog's callbacks write back into the same state. The
 * card's semantics are replaced by one node that applyPickerSemantics fills from the label and the
 * selected item. PrimaryInfo and SecondaryInfo text go through TextWithLeadingIcon, which places
 * an icon inline before the title.
 */
package app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.ripple
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow
import components.CheckboxListItem
import components.Picker
import app.actions.IconProps
import app.calendar.cell.CalendarListItem
import compose.picker.showPicker
import icon.size.IconSize
import card.shape.cardShape
import card.shape.backgroundColor
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import se.selvelor.android.styleguide.lib.view.atoms.SGAIconView
import styleguide.R
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAText
import styleguide.atoms.SGATextWithInlineStyles
import typography.infoTextStyle
import resources.ColorResources
import typography.SgaTextStyles.labelTextStyle

@Composable
private fun ErrorInfoText(info: Picker.InfoText.PrimaryInfo) {
    // The model's own iconTint is used as the text colour, unlike SpecialIconInfoText, which uses
    // a fixed colour resource.
    TextWithLeadingIcon(info.title, info.iconTint, info.iconRes, info.body)
}

@Composable
private fun InfoText(inputInfoText: Picker.InfoText) {
    // Picks the info renderer by InfoText subtype; any other subtype renders nothing.
    when (inputInfoText) {
        is Picker.InfoText.PrimaryInfo -> {
            ErrorInfoText(info = inputInfoText)
        }
        is Picker.InfoText.SecondaryInfo -> {
            SpecialIconInfoText(info = inputInfoText)
        }
        is Picker.InfoText.PlainInfo -> {
            SpecialInfoText(info = inputInfoText)
        }
        else -> {
            // Do nothing
        }
    }
}

@Composable
private fun LabelRow(
    model: Picker,
    selectedItem: CheckboxListItem?
) {
    // The label is shown above the value only once an item is selected; with no selection,
    // ValueRow shows the label text in the value slot instead.
    if (selectedItem != null) {
        model.label?.let { label ->
            SGAText(
                text = label.text,
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        contentDescription = label.body ?: label.text
                    }
                    .padding(bottom = dimensionResource(R.dimen.picker_spacing)),
                style = labelTextStyle()
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SGPicker(
    model: Picker,
    modifier: Modifier = Modifier
) {
    // Keyed on model, so passing a new Picker resets the selection to EmptyEntry and drops the
    // previous pick.
    val selectedItem = remember(model) { MutableStateFlow<CalendarListItem>(CalendarListItem.EmptyEntry) }
    val selected = selectedItem.collectAsState().value
    // A user pick (ItemEntry) wins; otherwise the model's resolvedOption is shown, which may be
    // null.
    val item = when (selected) {
        is CalendarListItem.ItemEntry -> selected.item
        is CalendarListItem.EmptyEntry -> model.resolvedOption
    }
    // Seeds the flow with the resolved option so later compositions read it as an ItemEntry.
    // tryEmit on a MutableStateFlow does not suspend, so this is allowed during composition.
    if (item != null) {
        selectedItem.tryEmit(CalendarListItem.ItemEntry(item))
    }

    val isPickerOpen = remember(model) { mutableStateOf(false) }
    if (isPickerOpen.value) {
        // Shown only while the flag is true. Closing the dialog clears the flag, and a pick
        // replaces the flow value, which recomposes with the new item.
        showPicker(
            model,
            onDialogClose = { isPickerOpen.value = false },
            default = selected,
            onItemPicked = {
                selectedItem.value = it
            }
        )
    }

    val background = backgroundColor(model.background)

    val interactionSource = remember { MutableInteractionSource() }
    Surface(
        modifier = modifier
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                onLongClick = null,
            ) {
                isPickerOpen.value = true
            }
            .cardShape(model.shape)
            .clearAndSetSemantics {
                // clearAndSetSemantics drops the children's own semantics, so screen readers get
                // the single text and description built here plus one click action.
                applyPickerSemantics(model, item, semantics = this)
                // The action is labelled with the heading when present, else with the label body.
                // Invoking it opens the picker, and returning true reports it as handled.
                onClick(label = model.heading ?: model.label?.body) {
                    isPickerOpen.value = true
                    true
                }
            },
        color = background,
    ) {
        Column(modifier = Modifier.modelPadding(model)) {
            LabelRow(model, selectedItem = item)
            ValueRow(model, selectedItem = item)
            // infoState is read twice, so the divider tint and the info text always come from the
            // same state value.
            Underline(model.infoState.value)
            InfoText(model.infoState.value)
        }
    }
}

@Composable
private fun SpecialIconInfoText(info: Picker.InfoText.SecondaryInfo) {
    TextWithLeadingIcon(info.title, R.color.special_info_text, info.iconRes, info.body)
}

@Composable
private fun SpecialInfoText(info: Picker.InfoText.PlainInfo) {
    SGAText(
        text = info.title,
        modifier = Modifier.padding(top = 8.dp),
        style = infoTextStyle()
    )
}

@Composable
private fun TextWithLeadingIcon(title: String, color: Int, iconRes: Int, body: String?) {
    val annotatedText = buildAnnotatedString {
        // Inserts a placeholder keyed "infoIcon" with "[icon]" as its alternate text. The key must
        // match the entry in inlineContentMap for the icon to render.
        appendInlineContent("infoIcon", "[icon]")
        append(" ")
        append(title)
    }

    val textStyle = infoTextStyle()
    // The placeholder is a square as wide and tall as the text's font size, vertically centred on
    // the line.
    val inlineContentMap = mapOf(
        "infoIcon" to InlineTextContent(
            Placeholder(
                width = textStyle.fontSize,
                height = textStyle.fontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            )
        ) {
            // The icon is sized from the raw font size value
            val iconSize = textStyle.fontSize.value.toInt()
            SGAIcon(
                props = IconProps(
                    resId = iconRes,
                    customSize = SGAIconView.CustomSize(iconSize, iconSize)
                )
            )
        }
    )

    // The description read out is the body when given, otherwise the visible title; the inline
    // icon is not described.
    SGATextWithInlineStyles(
        text = annotatedText,
        modifier = Modifier
            .padding(top = 8.dp)
            .semantics { contentDescription = body ?: title },
        style = textStyle,
        colorRes = color,
        inlineContent = inlineContentMap
    )
}

@Composable
private fun Underline(state: Picker.InfoText) {
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.picker_spacing)),
        thickness = 1.dp,
        color = colorResource(state.iconTint.takeIf { it != 0 } ?: ColorResources.divider)
    )
}

@Composable
private fun ValueRow(model: Picker, selectedItem: CheckboxListItem?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // A selected item takes the weighted space, which pushes the indicator icon to the end of
        // the row.
        if (selectedItem != null)
            sgListItem(
                modifier = Modifier.weight(1f),
                model = selectedItem
            )
        else {
            // With no label, the text is empty and so is its content description.
            val txt = model.label?.text
            SGAText(
                text = txt ?: "",
                modifier = Modifier
                    .weight(1f)
                    .semantics(mergeDescendants = false) {
                        contentDescription = model.label?.body ?: txt ?: ""
                    }
            )
        }
        SGAIcon(
            props = IconProps(
                resId = R.drawable.picker_indicator,
                iconSize = IconSize.X_SMALL
            )
        )
    }
}

// Builds the text and content description announced for the whole picker
private fun applyPickerSemantics(
    model: Picker,
    selectedItem: CheckboxListItem?,
    semantics: SemanticsPropertyReceiver
) {
    // Two builders are filled in step: text joins parts with spaces, while the description joins
    // them with ", ".
    val text = AnnotatedString.Builder()
    val contentDescription = AnnotatedString.Builder()

    model.label?.let { label ->
        text.append(label.text)
        // A space follows only non-empty text, so an empty label adds nothing to text.
        if (label.text.isNotEmpty()) {
            text.append(" ")
        }
        contentDescription.append(label.body ?: label.text)
    }

    selectedItem?.also {
        it.avatar?.also { badge ->
            text.append(badge.text)
            if (badge.text.isNotEmpty()) {
                text.append(" ")
            }
            // The comma is added only after earlier content, so the description never starts with
            // a separator. For example, a label "Time" with no body, an avatar with text "M" and
            // description "Morning", and a first items3 entry "Slot A" give the text "Time M Slot
            // A" and the description "Time, Morning, Slot A".
            if (contentDescription.toString().isNotEmpty()) {
                contentDescription.append(", ")
            }
            contentDescription.append(badge.contentDescription ?: badge.text)
        }
        // Only the first items3 entry is used; an empty or null list adds nothing. The lambda's it
        // here is that entry, not the selected item.
        it.items3?.firstOrNull()?.also {
            text.append(it.text)
            if (contentDescription.toString().isNotEmpty()) {
                contentDescription.append(", ")
            }
            contentDescription.append(it.textContentDescription ?: it.text)
        }
    }

    semantics.text = text.toAnnotatedString()
    semantics.contentDescription = contentDescription.toAnnotatedString().toString()
}
