/*
 * Renders a summary card in Compose from the Props carried by a StyledItem. renderContent reads
 * those props and turns each optional part into a piece of a CardBlock: heading, background theme,
 * label-value rows, information bars and a footer of small buttons. It then hands the block to the
 * summary composable. Button clicks and heading actions call back into the models' own handlers,
 * with this view as the source. A part left null in the props stays null in the block, and the
 * theme falls back to the default.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.actions.InformationBarProps
import app.actions.SgaSmallButtonProps
import app.actions.SgaSpecialTextProps
import app.items.BaseItemModel
import app.items.ItemList
import app.items.PageHeadingItem
import app.items.StyledItem
import app.rows.RowItem
import app.ui.components.SGSummary as summary
import card.shape.CardTheme
import components.CardBlock
import components.SmallButton
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant
import se.selvelor.android.styleguide.lib.view.atoms.HorizontalLabelValueView
import resources.ColorResources
import view.model.ContentItemModel
import view.model.GenericButton

class SGSummary2View(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalLabelValueView(context, attrs, defStyleAttr) {

    /**
     * Input read by renderContent. With the defaults, the card has a primary background, no
     * heading, no information bars, no buttons and an empty row list.
     */
    data class Props(
        val heading: PageHeadingItem? = null,
        val backgroundColor: SummaryBackground = SummaryBackground.PRIMARY,
        val labelValueRows: List<RowItem> = emptyList(),
        val informationBars: List<ContentItemModel>? = null,
        val smallButtonBar: ItemList? = null,
    )

    /**
     * renderContent only looks at which constant is chosen: SECONDARY maps to the blue card theme,
     * and anything else maps to the default theme.
     */
    enum class SummaryBackground(@ColorRes private val colorResId: Int) {
        PRIMARY(ColorResources.primary_background),
        SECONDARY(ColorResources.white)
    }

    /**
     * Turns a GenericButton into small-button props; it is used both for information-bar buttons
     * and for footer buttons. The click lambda reads the button's onClick when the click happens
     * and calls it, if present, with this view and the button.
     */
    private fun createInformationBar(button: GenericButton): SgaSmallButtonProps {
        return SgaSmallButtonProps(
            onClick = { button.onClick?.invoke(this, button) },
            text = button.text,
            type = mapButtonStyle(button.type),
            contentDescription = button.contentDescription
        )
    }
    /**
     * SECONDARY becomes TERTIARY; the other two variants map to the types with the same name.
     */
    private fun mapButtonStyle(style: ButtonVariant): SgaSmallButtonProps.ButtonType {
        return when(style) {
            ButtonVariant.PRIMARY -> SgaSmallButtonProps.ButtonType.PRIMARY
            ButtonVariant.SECONDARY -> SgaSmallButtonProps.ButtonType.TERTIARY
            ButtonVariant.DESTRUCTIVE -> SgaSmallButtonProps.ButtonType.DESTRUCTIVE
        }
    }

    @Composable
    override fun renderContent(item: BaseItemModel) {
        val context = LocalContext.current
        // If the item is not a StyledItem or its props are missing, the model is null, so every
        // part below becomes null and the theme becomes DEFAULT.
        val model: Props? = (item as? StyledItem)?.props

        // The heading's toModel callback forwards to the heading's onAction with this view, the
        // heading and the callback argument's isActive flag.
        val header = model?.heading?.let { heading ->
            heading.toModel { heading.onAction?.invoke(this, heading, it.isActive) }
        }

        // Example: SECONDARY gives CardTheme.BLUE; PRIMARY and a null model both give
        // CardTheme.DEFAULT.
        val backgroundTheme = when (model?.backgroundColor) {
            SummaryBackground.SECONDARY -> CardTheme.BLUE
            else -> CardTheme.DEFAULT
        }

        val rows = model?.labelValueRows?.let {
            context.toRows(it)
        }

        // Builds one InformationBarProps per content model, in list order. The row, special text
        // and button are each null when the matching field of the model is null, and the last
        // positional argument is always false.
        val informationBars = model?.informationBars?.let { importantFieldsModel ->
            buildList {
                importantFieldsModel.forEach {
                   add( InformationBarProps(
                        labelValue = it.content?.let { context.toRow(it) },
                       specialText = it.style?.let { SgaSpecialTextProps(
                           it.text,
                           it.textContentDescription,
                           specialTextBadge = toSpecialText(it.badge, it.badgeContentDescription)
                       ) },
                        button = it.button?.let {
                            createInformationBar(it)
                        },
                        false
                    ))
                }
            }
        }

        // A bar whose items list is null still yields a SmallButton, built with an empty list.
        val button = model?.smallButtonBar?.let { bar ->
            SmallButton(
                bar.items?.map { buttonItem ->
                    createInformationBar(buttonItem)
                } ?: emptyList()
            )
        }

        // summary is SGSummary imported under an alias; it receives the assembled block.
        summary(
            CardBlock(
                header = header,
                background = backgroundTheme,
                items = rows,
                links = informationBars,
                footer = button,
            )
        )
    }
}
