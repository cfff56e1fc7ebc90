/*
 * Turns a Block into its Compose UI by dispatching on the block's model class. renderModel is the
 * entry point. In the dark configuration it wraps any non-null, non-space model in a Card, keyed
 * by modelKey and labelled by the block. Otherwise it draws the block directly. setContent then
 * picks the renderer: a standard model's ComponentType selects a fixed composable through
 * handleStandardModelClass, a custom model calls its own content lambda, and a block with no model
 * renders nothing. isNotSpace guards the Card path, so renderModel only reaches modelKey's cast
 * with a non-null model.
 */
package compose.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import app.ui.components.AreaHeading
import components.CardHeadingBlock
import app.ui.components.SGAdditionalInfo
import app.ui.components.SGAreaSeparator
import app.ui.components.SGBanner
import app.ui.components.SGBarMeter as sgBarMeter
import app.ui.components.SGButton
import app.ui.components.SGCardHeading as cardHeading
import app.ui.components.CenteredContent
import app.ui.components.showContent
import app.ui.components.Checkbox
import app.ui.components.document
import components.SGEmptyStateCustomise as EmptyState
import app.ui.components.ErrorText
import app.ui.components.drawExpander
import app.ui.components.SGExternalLink
import app.ui.components.groupHeading
import app.ui.components.renderInformationBlock
import app.ui.components.SGInfoItem as infoItem
import app.ui.components.renderLegend
import app.ui.components.sgListItem
import app.ui.components.showAccountTransactions
import app.ui.components.SGListItemDefault
import app.ui.components.showListItemDetail
import app.ui.components.showCompactListItem
import app.ui.components.showHeader
import app.ui.components.SGListItemEmptyState
import app.ui.components.SGListItemSingleSecondary
import app.ui.components.SGMenuItem
import app.ui.components.SGMessageCard as messageCard
import app.ui.components.SGMessageItem
import app.ui.components.pageHeading
import app.ui.components.phoneItem
import app.ui.components.SGPicker
import app.ui.components.ProgressIndicator
import app.ui.components.promotion
import app.ui.components.SectionHeading
import app.ui.components.ShowMoreButton
import app.ui.components.drawSingleSelection
import app.ui.components.smallButton
import app.ui.components.SGSummary as summary
import app.ui.components.switchComponent
import app.ui.components.renderTable
import app.ui.components.SGTeaser
import app.ui.components.renderToggleGroup
import app.ui.components.totalValue
import components.Expander
import components.InfoText
import components.Heading
import components.Separator
import components.Banner
import components.BarMeter
import components.ButtonRowBlock
import components.InfoBlock
import components.CheckboxItem
import components.DocumentLink
import components.ExternalLinkBlock
import components.GroupHeadingBlock
import components.InfoItemBlock
import components.LegendBlock
import components.CheckboxListItem
import components.DetailListItem
import components.AccessoryListItem
import components.Divider
import components.PlaceholderListItem
import components.SubtitleListItem
import components.Tile
import components.ActionItem
import components.NotificationItem
import components.Section
import components.MessageListItem
import components.ActionIconBlock
import components.PhoneItemBlock
import components.Picker
import components.Promotion
import components.SectionHeader
import components.SingleSelection
import components.SmallButton
import components.Spacer
import components.CardBlock
import components.SwitchBlock
import components.TableBlock
import components.TeaserBlock
import components.ToggleGroupBlock
import components.ValueListItem
import components.Block
import components.CenteredContent as CenteredContentBlock
import components.EmptyState as EmptyStateBlock
import components.ErrorText as ErrorTextBlock
import components.InformationBlock
import components.ProgressIndicator as ProgressIndicatorBlock
import components.ShowMoreButton as ShowMoreButtonBlock
import compose.model.ModelClass.CustomModelClass
import compose.model.ModelClass.StandardModelClass
import styleguide.atoms.Space
import card.shape.Card
import card.shape.isDark

// Every model except a space is wrapped in a Card when isDark holds for the current local value.
@Composable
fun renderModel(item: Block) {
    // Because of the short-circuit, isNotSpace is only checked in the dark configuration. A null
    // or SPACE model there skips the Card and goes straight to setContent, so spacing stays
    // unwrapped and a model-less block draws nothing at all.
    if (isDark(LocalConfiguration.current) && isNotSpace(
            item.modelClass
        )) {
        // Card receives modelKey's string and the block's label, and the same setContent call runs
        // inside it, so the wrapped and unwrapped paths render identical content.
        Card(modelKey(item.modelClass), item.getLabel()) {
            setContent(item)
        }
    } else {
        setContent(item)
    }
}

@Composable
private fun handleStandardModelClass(item: Block, type: ComponentType) {
    // Each ComponentType value is paired with one composable and one Block subtype. The cast
    // throws ClassCastException if the block is not that subtype, so a new type needs both a
    // branch here and a block class that matches the cast. For example, a SPACE model must come
    // with a Spacer, whose space value is passed to Space.
    when (type) {
        ComponentType.ADDITIONAL_INFO -> SGAdditionalInfo(item as InfoText)
        ComponentType.AREA_HEADING -> AreaHeading(item as Heading)
        ComponentType.AREA_SEPARATOR -> SGAreaSeparator(item as Separator)
        ComponentType.BANNER -> SGBanner(item as Banner)
        ComponentType.BAR_METER -> sgBarMeter(item as BarMeter)
        ComponentType.BUTTON -> SGButton(item as ButtonRowBlock)
        ComponentType.CARD_HEADING -> cardHeading(item as CardHeadingBlock)
        ComponentType.CENTERED_CONTENT -> CenteredContent(item as CenteredContentBlock)
        ComponentType.CONTENT -> showContent(item as InfoBlock)
        ComponentType.CHECKBOX -> Checkbox(item as CheckboxItem)
        ComponentType.DOCUMENT -> document(item as DocumentLink)
        ComponentType.EMPTY_STATE_CUSTOMISE -> EmptyState(item as EmptyStateBlock)
        ComponentType.ERROR_TEXT -> ErrorText(item as ErrorTextBlock)
        ComponentType.EXPANDER -> drawExpander(item as Expander)
        ComponentType.EXTERNAL_LINK -> SGExternalLink(item as ExternalLinkBlock)
        ComponentType.GROUP_HEADING -> groupHeading(item as GroupHeadingBlock)
        ComponentType.INFORMATION_BLOCK -> renderInformationBlock(item as InformationBlock)
        // INFO_ITEM and PAGE_HEADING pass the block through the named argument model rather than
        // positionally.
        ComponentType.INFO_ITEM -> infoItem(model = item as InfoItemBlock)
        ComponentType.LEGEND -> renderLegend(item as LegendBlock)
        ComponentType.LIST_ITEM -> sgListItem(item as CheckboxListItem)
        ComponentType.LIST_ITEM_ACCOUNT_TRANSACTIONS -> showAccountTransactions(item as DetailListItem)
        ComponentType.LIST_ITEM_DEFAULT -> SGListItemDefault(item as AccessoryListItem)
        ComponentType.LIST_ITEM_DETAIL -> showListItemDetail(item as Divider)
        ComponentType.LIST_ITEM_DETAIL_COMPACT -> showCompactListItem(item as PlaceholderListItem)
        ComponentType.LIST_ITEM_DETAIL_HEADER -> showHeader(item as SubtitleListItem)
        ComponentType.LIST_ITEM_EMPTY_STATE -> SGListItemEmptyState(item as Tile)
        ComponentType.LIST_ITEM_SINGLE_SECONDARY -> SGListItemSingleSecondary(item as ActionItem)
        ComponentType.MENU_ITEM -> SGMenuItem(item as NotificationItem)
        ComponentType.MESSAGE_CARD -> messageCard(item as Section)
        ComponentType.MESSAGE_LIST_ITEM -> SGMessageItem(item as MessageListItem)
        ComponentType.PAGE_HEADING -> pageHeading(model = item as ActionIconBlock)
        ComponentType.PHONE_ITEM -> phoneItem(item as PhoneItemBlock)
        ComponentType.PICKER -> SGPicker(item as Picker)
        ComponentType.PROGRESS_INDICATOR -> ProgressIndicator(item as ProgressIndicatorBlock)
        ComponentType.PROMOTION -> promotion(item as Promotion)
        ComponentType.SECTION_HEADING -> SectionHeading(item as SectionHeader)
        ComponentType.SHOW_MORE_BUTTON -> ShowMoreButton(item as ShowMoreButtonBlock)
        ComponentType.SINGLE_SELECTION -> drawSingleSelection(item as SingleSelection)
        ComponentType.SMALL_BUTTON -> smallButton(item as SmallButton)
        // Only SPACE unwraps the block, handing Space just the Spacer's space field. It is also
        // the one standard type that renderModel never puts in a Card.
        ComponentType.SPACE -> Space((item as Spacer).space)
        ComponentType.SUMMARY -> summary(item as CardBlock)
        ComponentType.SWITCH -> switchComponent(item as SwitchBlock)
        ComponentType.TABLE -> renderTable(item as TableBlock)
        ComponentType.TEASER -> SGTeaser(item as TeaserBlock)
        ComponentType.TOGGLE_GROUP -> renderToggleGroup(item as ToggleGroupBlock)
        ComponentType.TOTAL_VALUE -> totalValue(item as ValueListItem)
    }
}

@Composable
private fun setContent(item: Block) {
    // The model is bound once, so the smart casts below read type and content from the same
    // instance.
    when (val model = item.modelClass) {
        is StandardModelClass -> {
            // The block itself is passed, not the model, because each renderer casts the block to
            // its own subtype.
            handleStandardModelClass(item, model.type)
        }
        is CustomModelClass -> {
            // A custom model draws the block itself through its content lambda, which throws
            // UninitializedPropertyAccessException if content was never assigned.
            model.content(item)
        }
        // The placeholder blocks have no model and draw nothing.
        null -> {}
    }
}

/**
 * Gives the key used for the Card wrapper. A standard model yields its enum constant name, for
 * example "BANNER". The cast in the else branch fails only for a block with no model (the
 * placeholders). A custom model whose name was never set throws.
 */
fun modelKey(modelClass: ModelClass?): String {
    return if (modelClass is StandardModelClass) {
        // Yields the enum constant name, so a custom model named, for example, BANNER produces the
        // same key as a standard BANNER model.
        modelClass.type.name
    } else {
        (modelClass as CustomModelClass).name
    }
}

private fun isNotSpace(modelClass: ModelClass?): Boolean {
    // True for any custom model and for a standard model of any type but SPACE, and false for
    // null. For example, StandardModelClass(BANNER) gives true and StandardModelClass(SPACE) gives
    // false.
    return modelClass != null && (modelClass !is StandardModelClass || modelClass.type != ComponentType.SPACE)
}
