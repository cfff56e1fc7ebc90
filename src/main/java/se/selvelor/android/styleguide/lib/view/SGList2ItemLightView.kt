/*
 * Turns a list item model into a Compose list row by converting ListItemModel fields into a
 * CheckboxListItem and handing it to sgListItem. The view is the host: renderContent is its entry
 * point and renders nothing for items that are not ListItemModel. The PropsMapper companion does
 * the conversion. toListItem builds the row and calls private helpers that map size, vertical
 * alignment, the primary text with its badge, and style traits into the component's own types. The
 * model is shared with the row, because a toggle change writes the new selection straight back
 * into it.
 */
package se.selvelor.android.styleguide.lib.view

import app.actions.AdditionalTextProps
import app.actions.BadgeProps
import app.actions.BadgeProps2
import app.actions.Selectable
import app.actions.SgaSpecialTextProps
import app.actions.ValueProps
import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import components.CheckboxListItem
import app.compose.view.StyleGuideComposeView
import app.ui.element.ElementSet
import app.ui.element.TagElement
import app.ui.element.ValueElement
import app.jalvavex.JalvaVexAware
import app.items.BaseItemModel
import app.items.ListItemModel
import se.selvelor.android.styleguide.lib.view.atoms.SGABadgeView
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView
import traits.StyleConfig
import traits.ItemTrait
import traits.StyleValue
import app.ui.components.sgListItem

/**
 * Extends StyleGuideComposeView and implements JalvaVexAware; its only content comes from
 * renderContent, and it reports drawing no positions.
 */
class SGList2ItemLightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr), JalvaVexAware {


    /**
     * Passes this view as the click target, so click and long-click handlers built in toListItem
     * receive this instance together with the model.
     */
    @Composable
    override fun renderContent(item: BaseItemModel) {
        if (item is ListItemModel) {
            sgListItem(toListItem(item, this))
        }
    }

    /**
     * Returns false for every position, whatever is passed in.
     */
    override fun drawsPosition(position: JalvaVexAware.Position): Boolean = false

    /**
     * Converted by constant in mapSize, where a null Size counts as SMALL.
     */
    enum class Size(private val value: Int) {
        SMALL(0), MEDIUM(1), PRIMARY(2);

        companion object
    }

    /**
     * Converted by constant in mapAlignment, where a null Alignment counts as TOP.
     */
    enum class Alignment(private val value: Int) {
        TOP(0), BOTTOM(1), CENTER(2);

        companion object
    }

    /**
     * Holds only stateless mapping functions, so toListItem can build a row with or without a view
     * instance.
     */
    companion object PropsMapper {
        /**
         * Uses only the first StyleConfig tag and the first StyleValue value in the set's
         * iteration order and ignores later ones. If either is absent or its field is null, that
         * slot of the ElementSet is null. For example, traits holding just a StyleValue v give
         * ElementSet(null, ValueElement(v.value)).
         */
        private fun mapAccessories(traits: Set<ItemTrait>): ElementSet {
            val textElement = traits.filterIsInstance<StyleConfig>().firstOrNull()?.tag?.let {
                TagElement(
                    it
                )
            }
            val valueElement =
                traits.filterIsInstance<StyleValue>().firstOrNull()?.value?.let { ValueElement(it) }
            return ElementSet(textElement, valueElement)
        }

        /**
         * A null Size and SMALL both give SMALL. Because the when has no else, adding a Size
         * constant will not compile until it is mapped here.
         */
        private fun mapSize(size: Size?): ValueProps.ValueAppearance = when (size) {
            Size.SMALL, null -> ValueProps.ValueAppearance.SMALL
            Size.MEDIUM -> ValueProps.ValueAppearance.MEDIUM
            Size.PRIMARY -> ValueProps.ValueAppearance.PRIMARY
        }

        /**
         * A missing alignment, or a null one from a model without an image, falls back to TOP.
         */
        private fun mapAlignment(alignment: Alignment?): CheckboxListItem.VerticalAlignment =
            alignment?.let {
                when (it) {
                    Alignment.TOP -> CheckboxListItem.VerticalAlignment.TOP
                    Alignment.BOTTOM -> CheckboxListItem.VerticalAlignment.BOTTOM
                    Alignment.CENTER -> CheckboxListItem.VerticalAlignment.CENTER
                }
            } ?: CheckboxListItem.VerticalAlignment.TOP


        /**
         * Builds the primary text block. A null dimmed flag becomes emphasized = false, and the
         * value part goes through mapSize like the other value props.
         */
        private fun mapPrimaryItem(
            primaryProps: ListItemModel.PrimaryText,
            badgeProps: SGABadgeView.Props?,
            badgeDirection: SGATextView.Alignment
        ): BadgeProps2 = BadgeProps2(
            text = primaryProps.text,
            contentDescription = primaryProps.textContentDescription,
            emphasized = primaryProps.dimmed ?: false,
            icon = badgeProps?.let {
                BadgeProps(
                    text = it.text,
                    style = when (it.style) {
                        // Turns colour-named badge styles into semantic ones: GREEN becomes
                        // POSITIVE, PINK becomes NEGATIVE, PINK_CONTRAST becomes DEFAULT. This
                        // when has no else, so a new style must be added here.
                        SGABadgeView.BadgeStyle.PINK_CONTRAST -> BadgeProps.BadgeStyle.DEFAULT
                        SGABadgeView.BadgeStyle.PINK -> BadgeProps.BadgeStyle.NEGATIVE
                        SGABadgeView.BadgeStyle.GREEN -> BadgeProps.BadgeStyle.POSITIVE
                        SGABadgeView.BadgeStyle.ORANGE -> BadgeProps.BadgeStyle.NEUTRAL
                        SGABadgeView.BadgeStyle.BLUE -> BadgeProps.BadgeStyle.SECONDARY
                    },
                    contentDescription = it.contentDescription
                )
            },
            badgeDirection = when (badgeDirection) {
                // Maps the direction one to one by constant name.
                SGATextView.Alignment.END -> BadgeProps2.BadgeDirection.END
                SGATextView.Alignment.START -> BadgeProps2.BadgeDirection.START
            },
            badgeAction = ValueProps(
                value = primaryProps.value,
                currency = primaryProps.currency,
                valueContentDescription = primaryProps.valueContentDescription,
                valueAppearance = mapSize(primaryProps.valueAppearance),
                useValueColoring = primaryProps.useValueColoring ?: false
            )
        )


        fun toListItem(props: ListItemModel, view: SGList2ItemLightView? = null): CheckboxListItem {
            // A Selectable exists only when badgeVisible is true; otherwise the toggle is null.
            // Its callback writes the new state into props.selected, which mutates the caller's
            // model.
            val toggle = if (props.badgeVisible) {
                Selectable(
                    isSelected = props.selected,
                    onItemSelected = {
                        props.selected = it.isSelected
                    }
                )
            } else null
            // Clicks call the handlers with the view passed to toListItem; when the caller leaves
            // it out, clicks do nothing. The checkbox is always null here, and its alignment falls back
            // to TOP.
            return CheckboxListItem(
                label = props.label,
                item = props.additionalTextSmall?.let {
                    // A null additionalTextSmall gives a null item. Otherwise it is the only
                    // additional text that carries hasDividerTop, and a null useValueColoring
                    // becomes false.
                    AdditionalTextProps(
                        text = it.text,
                        textContentDescription = it.textContentDescription,
                        value = ValueProps(
                            value = it.value,
                            currency = it.currency,
                            valueContentDescription = it.valueContentDescription,
                            valueAppearance = mapSize(it.valueAppearance),
                            useValueColoring = it.useValueColoring ?: false
                        ),
                        hasDividerTop = it.hasDividerTop
                    )
                },
                badge = props.trailingIcon?.let {
                    // Badge types other than INFO, INFO_GREY and WARNING fall through the else
                    // branch to NONE.
                    SgaSpecialTextProps(
                        specialText = it.text,
                        contentDescription = it.textContentDescription,
                        specialTextBadge = SgaSpecialTextProps.SpecialTextBadge(
                            badgeType = when (it.badge) {
                                SGASpecialTextView.BadgeType.INFO -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.INFO
                                SGASpecialTextView.BadgeType.INFO_GREY -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.INFO_GREY
                                SGASpecialTextView.BadgeType.WARNING -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.WARNING
                                else -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.NONE
                            },
                            contentDescription = it.badgeContentDescription
                        )
                    )
                },
                icon = props.image?.drawable,
                iconAlignment = mapAlignment(props.image?.verticalPosition),
                avatar = props.primaryText?.let {
                    // The avatar exists only when primaryText is set. If primaryText is null,
                    // props.badge and props.badgeDirection are not used even when a badge is
                    // present.
                    mapPrimaryItem(
                        primaryProps = it,
                        badgeProps = props.badge,
                        badgeDirection = props.badgeDirection
                    )
                },
                toggle = toggle,
                padding = props.modelPadding,
                items = mapAccessories(props.itemTraits),
                enabled = props.enabled,
                description = props.contentDescription,
                onClick = props.clickHandler?.let { handler -> { view?.let { handler.invoke(it, props) } } },
                onSecondaryClick = props.longClickHandler?.let { handler -> { view?.let { handler.invoke(it, props) } } },
                secondaryLabel = props.longClickContentDescription,
                checkBox = null,
                checkBoxAlignment = mapAlignment(null),
                items3 = props.additionalTexts?.map {
                    // Maps each additional text in list order. A null list stays null and an empty
                    // list gives an empty one. hasDividerTop is not passed here, unlike for
                    // additionalTextSmall.
                    AdditionalTextProps(
                        text = it.text,
                        textContentDescription = it.textContentDescription,
                        value = ValueProps(
                            value = it.value,
                            currency = it.currency,
                            valueContentDescription = it.valueContentDescription,
                            valueAppearance = mapSize(it.valueAppearance),
                            useValueColoring = it.useValueColoring ?: false
                        )
                    )
                }
            )
        }
    }
}
