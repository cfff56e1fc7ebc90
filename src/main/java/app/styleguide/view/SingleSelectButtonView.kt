/*
 * Renders a SelectionSection as a single-selection button group. Each option becomes one button in
 * the same order. On selection, the options' checked flags are updated so only the chosen one
 * stays checked, then the section's onSelected callback receives that option. The initial
 * highlight comes from the section's selectedIndex.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.actions.IconProps
import app.actions.IconSource
import app.actions.SGASingleSelectionButtonProps as SgaSingleSelectionButtonProps
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.SelectionSection
import app.ui.components.drawSingleSelection
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.SingleSelection
import traits.StyleConfig

class SingleSelectButtonView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(model: BaseItemModel) {
        // Models of any other type return before drawing anything.
        if (model !is SelectionSection)
            return
        // Null options become an empty list, so the group is drawn with no buttons.
        val options = model.options.orEmpty()

        // Buttons keep option order, so a button's index is also the index of its option. An icon
        // is wrapped only when the option has one.
        val selectionButtonProps = options.map { item ->
            SgaSingleSelectionButtonProps(
                text = item.title,
                additionalText = item.subtitle,
                icon = item.icon?.let { IconProps(IconSource.DrawableIcon(it)) },
                contentDescription = item.contentDescription
            )
        }

        drawSingleSelection(
            SingleSelection(
                buttons = selectionButtonProps,
                selectedIndex = model.selectedIndex,
                onSelection = { selectedIndex, _ ->
                    // Only the chosen option stays checked
                    val currentOptions = options
                    currentOptions.forEachIndexed { index, item ->
                        item.setChecked(index == selectedIndex)
                    }
                    model.onSelected?.invoke(currentOptions[selectedIndex])
                },
                padding = model.modelPadding,
                elements = model.itemTraits.asSequence().filterIsInstance<StyleConfig>().firstOrNull()?.tag?.let { ElementSet(TagElement(it)) }
            )
        )
    }

}
