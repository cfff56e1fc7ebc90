package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.actions.AdditionalTextProps
import app.actions.BadgeProps
import app.actions.BadgeProps2
import app.actions.CheckboxProps
import app.actions.Selectable
import app.actions.SgaSpecialTextProps
import app.actions.ValueProps
import components.CheckboxListItem
import traits.StyleConfig
import app.jalvavex.JalvaVexAware
import app.items.BaseItemModel
import app.items.KeyValueItem
import app.ui.components.sgListItem
import app.ui.element.ElementSet
import app.ui.element.TagElement
import se.selvelor.android.styleguide.lib.view.atoms.HorizontalLabelValueView
import se.selvelor.android.styleguide.lib.view.atoms.SGABadgeView
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

/**
 * Compose-rendered row that draws only KeyValueItem models as a CheckboxListItem. Any other model
 * type renders nothing.
 */
class List2ItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0
    ) : HorizontalLabelValueView(context, attributeSet, styleAttr), JalvaVexAware {
    enum class Size(private val value: Int) {
        SMALL(0),
        MEDIUM(1),
        PRIMARY(2);

        companion object
    }

    enum class VerticalAlignment(private val value: Int) {
        TOP(0), BOTTOM(1), CENTER(2);

        companion object
    }

    /**
     * The when has no else branch, so adding a Size constant will not compile until it is mapped
     * here.
     */
    private fun Size.toValueAppearance(): ValueProps.ValueAppearance =
        when(this) {
            app.styleguide.view.List2ItemView.Size.SMALL -> ValueProps.ValueAppearance.SMALL
            app.styleguide.view.List2ItemView.Size.MEDIUM -> ValueProps.ValueAppearance.MEDIUM
            app.styleguide.view.List2ItemView.Size.PRIMARY -> ValueProps.ValueAppearance.PRIMARY
        }

    /**
     * Null or TOP maps to TOP. The same mapping serves both the checkbox and the icon position.
     */
    private fun VerticalAlignment?.toCheckBoxAlignment(): CheckboxListItem.VerticalAlignment {
        return when(this) {
            app.styleguide.view.List2ItemView.VerticalAlignment.BOTTOM -> CheckboxListItem.VerticalAlignment.BOTTOM
            app.styleguide.view.List2ItemView.VerticalAlignment.CENTER -> CheckboxListItem.VerticalAlignment.CENTER
            else -> CheckboxListItem.VerticalAlignment.TOP
        }
    }

    @Composable
    override fun renderContent(model: BaseItemModel) {
        if (model is KeyValueItem) {
            val context = LocalContext.current
            // The callback writes the new checked state back onto the model before calling the
            // listener, so the listener reads the updated value and a recomposition keeps it.
            val checkboxProps = model.checkBox?.run {
                CheckboxProps(
                    isChecked = isChecked,
                    onItemChecked = {
                        this.isChecked = it.isChecked
                        this.onItemChecked?.invoke(this@List2ItemView, model)
                    },
                    testTag = testTag
                )
            }

            val checkboxAlignment = model.checkBox?.verticalPosition.toCheckBoxAlignment()

            val iconDrawable = model.image?.drawable
            val iconAlignment = model.image?.verticalPosition.toCheckBoxAlignment()

            // With no key, keyProps is null, and model.badge is then dropped even when it is set.
            val keyProps = model.key?.run {
                BadgeProps2(
                    text = text,
                    contentDescription = textContentDescription,
                    emphasized = this.truncateText == true,
                    icon = model.badge?.run {
                        // The when has no else branch, so a new SGABadgeView style must be mapped
                        // here. PINK_CONTRAST becomes DEFAULT, not a pink variant.
                        BadgeProps(
                            text = text,
                            style = when(style) {
                                SGABadgeView.BadgeStyle.PINK_CONTRAST -> BadgeProps.BadgeStyle.DEFAULT
                                SGABadgeView.BadgeStyle.PINK -> BadgeProps.BadgeStyle.NEGATIVE
                                SGABadgeView.BadgeStyle.GREEN -> BadgeProps.BadgeStyle.POSITIVE
                                SGABadgeView.BadgeStyle.ORANGE -> BadgeProps.BadgeStyle.NEUTRAL
                                SGABadgeView.BadgeStyle.BLUE -> BadgeProps.BadgeStyle.SECONDARY
                            },
                            contentDescription = this.contentDescription
                        )
                    },
                    badgeDirection = when(model.badgeDirection) {
                        SGATextView.Alignment.START -> BadgeProps2.BadgeDirection.START
                        SGATextView.Alignment.END -> BadgeProps2.BadgeDirection.END
                    },
                    badgeAction = ValueProps(
                        value = value,
                        currency = currency,
                        valueContentDescription = valueContentDescription,
                        valueAppearance = getResolvedValueAppearance().toValueAppearance(),
                        useValueColoring = this.useValueColoring == true
                    )
                )
            }

            // A single additional text is wrapped in a one-element list. A missing one stays null
            // rather than becoming an empty list.
            val additionalTextProps = model.additionalText?.run {
                listOf(
                    AdditionalTextProps(
                        text = text,
                        textContentDescription = textContentDescription,
                        value = ValueProps(
                            value = value,
                            currency = currency,
                            valueContentDescription = valueContentDescription,
                            valueAppearance = getResolvedValueAppearance().toValueAppearance(),
                            useValueColoring = this.useValueColoring == true
                        )
                    )
                )
            }

            val additionalTextSmalldProps = model.additionalTextSmall?.run {
                AdditionalTextProps(
                    text = text,
                    textContentDescription = textContentDescription,
                    value = ValueProps(
                        value = value,
                        currency = currency,
                        valueContentDescription = valueContentDescription,
                        valueAppearance = getResolvedValueAppearance().toValueAppearance(),
                        useValueColoring = this.useValueColoring == true
                    )
                )
            }

            // Whenever an action exists it always gets a badge object; a badge type other than
            // INFO, INFO_GREY or WARNING, including null, becomes NONE.
            val action = model.action?.run {
                SgaSpecialTextProps(
                    specialText = text,
                    contentDescription = textContentDescription,
                    specialTextBadge = SgaSpecialTextProps.SpecialTextBadge(
                        badgeType = when (badge) {
                            SGASpecialTextView.BadgeType.INFO -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.INFO
                            SGASpecialTextView.BadgeType.INFO_GREY -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.INFO_GREY
                            SGASpecialTextView.BadgeType.WARNING -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.WARNING
                            else -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.NONE
                        },
                        contentDescription = badgeContentDescription
                    )
                )
            }

            val spacer = model.spacer
            val placeholder = model.placeholder

            // No rows gives null rather than an empty row set.
            val values = if(model.labelValueRows.isNotEmpty())
                with(HorizontalLabelValueView) { context.toRows(model.labelValueRows) }
            else
                null

            val title = model.title

            // A disabled item gets no Selectable, so its selection cannot change. When enabled,
            // the callback stores the new state on the model.
            val selectable = if(model.enabled) Selectable(
                isSelected = model.selected,
                onItemSelected = {
                    model.selected = it.isSelected
                }
            ) else null

            // This wraps the model's listener so it is called with this view and the model.
            val onBindListener: (() -> Unit)? = model.onBind?.run {{
                    this(this@List2ItemView, model)
            }}

            val label = model.label

            val onClick: (() -> Unit)? = model.onClick?.run {{
                    this(this@List2ItemView, model)
            }}

            val caption = model.caption

            val padding = model.modelPadding

            // Only the first StyleConfig trait counts. Without one, or without a tag, no elements
            // are attached.
            val cfg = model.itemTraits.filterIsInstance<StyleConfig>().firstOrNull()

            val elements = cfg?.tag?.let {
                ElementSet(
                    TagElement(tag = it)
                )
            }

            // CheckboxListItem has no title or caption, so those two are not drawn.
            sgListItem(
                model = CheckboxListItem(
                    checkBox = checkboxProps,
                    checkBoxAlignment = checkboxAlignment,
                    icon = iconDrawable,
                    iconAlignment = iconAlignment,
                    avatar = keyProps,
                    items3 = additionalTextProps,
                    item = additionalTextSmalldProps,
                    badge = action,
                    tags = values,
                    toggle = selectable,
                    onSecondaryClick = onBindListener,
                    label = label,
                    onClick = onClick,
                    description = model.contentDescription,
                    padding = padding,
                    items = elements
                )
            )
        }
    }

    /**
     * This row never draws a card position, whatever position it is given.
     */
    override fun drawsPosition(position: JalvaVexAware.Position) = false
}
