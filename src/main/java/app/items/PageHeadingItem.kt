package app.items

import android.view.View
import decorations.DefaultDecorationTrait
import decorations.Decorations
import components.ActionIconBlock
import components.ActionIconBlock.ActionIcon
import components.Block.Padding
import se.selvelor.android.styleguide.lib.view.SGPageHeading2View
import traits.StyleConfig
import app.actions.IconProps
import app.ui.element.ElementSet
import app.ui.element.TagElement

/**
 * Decoration is always the heading decoration plus the default trait. bold and anchor can change
 * after construction.
 */
class PageHeadingItem(
    private val heading: String,
    var bold: Boolean? = false,
    private val topSpacing: Int? = null,
    val bottomSpacing: Int? = null,
    val maxLines: Int? = null,
    val subheading: String? = null,
    val detail: String? = null,
    private val extraInfo: String? = null,
    private val hint: String? = null,
    val footnote: String? = null,
    val caption: String? = null,
    val onAction: ((actionIconView: View, action: PageHeadingItem, isDisabled: Boolean) -> Unit)? = null,
    private var anchor: String? = null,
    padding: Padding = ActionIconBlock.getDefaultPadding(),
    bindListener: ((v: View, item: BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    decorationTraits = mutableSetOf(
        Decorations.headingDecoration(),
        DefaultDecorationTrait(),
    ),
    padding = padding,
    bindListener = bindListener,
) {
    /**
     * Copies every field and swaps only the padding. Item traits and bindListener are not copied,
     * so the new item uses their defaults.
     */
    fun withPadding(padding: Padding): PageHeadingItem {
        return PageHeadingItem(
            heading = heading,
            bold = bold,
            topSpacing = topSpacing,
            bottomSpacing = bottomSpacing,
            maxLines = maxLines,
            subheading = subheading,
            detail = detail,
            extraInfo = extraInfo,
            hint = hint,
            footnote = footnote,
            caption = caption,
            onAction = onAction,
            anchor = anchor,
            padding = padding
        )
    }

    /**
     * anchor becomes the key and extraInfo the content description. topSpacing becomes the icon's
     * drawable with hint as its description, and there is no icon when topSpacing is null. The
     * items hold the tag of the last StyleConfig trait and are null when there is no such trait or
     * its tag is null.
     */
    fun toModel(onAction: (action: ActionIcon) -> Unit): ActionIconBlock {
        return ActionIconBlock(
            key = anchor.orEmpty(),
            title = heading,
            contentDescription = extraInfo,
            icon = topSpacing?.let { IconProps(it, contentDescription = hint) },
            actionIcon = SGPageHeading2View.toIconModel(this, onAction),
            padding = modelPadding,
            items = itemTraits.asSequence().filterIsInstance<StyleConfig>()
                .lastOrNull()?.tag?.let { ElementSet(TagElement(tag = it)) },
        )
    }
}
