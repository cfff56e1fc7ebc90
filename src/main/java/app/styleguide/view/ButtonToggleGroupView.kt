/*
 * Turns a SelectionItem's options into toggle buttons whose id is the option's secondaryText or,
 * if that is null, its index, and marks the first checked option's id as selected. A click is
 * resolved back to an option by id, then by index, and handed to onOptionSelected. Extra elements
 * come from buildState's style and decoration traits.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.SelectionItem
import app.ui.components.renderToggleGroup
import app.ui.element.ElementSet
import app.ui.element.SpaceElement
import app.ui.element.TagElement
import app.jalvavex.JalvaVexData
import components.ToggleGroupBlock
import components.ToggleGroupBlock.ToggleButton
import traits.StyleConfig

class ButtonToggleGroupView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StyleGuideComposeView(context, attrs, defStyle) {
    
    /**
     * Tag comes from the first StyleConfig trait. Space is set only when the first JalvaVexData
     * decoration trait has fake true; otherwise both stay null.
     */
    private fun buildState(model: SelectionItem): ElementSet {
        return ElementSet(
            model.itemTraits.toList().filterIsInstance(StyleConfig::class.java).firstOrNull()
                ?.tag?.let { TagElement(it) },
            model.decorationTraits.toList().filterIsInstance(JalvaVexData::class.java).firstOrNull()
                ?.let { fakeData -> if (fakeData.fake) SpaceElement() else null }
        )
    }
    
    @Composable
    override fun renderContent(model: BaseItemModel) {
        // A model that is not a SelectionItem makes this cast throw ClassCastException.
        val seItem = model as SelectionItem
        
        // Options without an id are identified by their position
        val buttons = seItem.options?.mapIndexed { index, opt ->
            ToggleButton(
                opt.primaryText ?: "",
                opt.secondaryText ?: index,
                opt.hint,
                opt.itemTraits.toList().filterIsInstance(StyleConfig::class.java).firstOrNull()?.tag
            )
        } ?: listOf()

        // Checked is compared to true so null counts as unchecked; only the first checked option
        // is used.
        val checkedOpt = seItem.options?.find { it.checked == true }
        // The selected id mirrors the button id: with options [A with id x, B with no id and
        // checked], selected is 1, the index given to B's button.
        val selected: Any? = checkedOpt?.secondaryText
            ?: checkedOpt?.let { seItem.options?.indexOf(it) }
        
        renderToggleGroup(
            model = ToggleGroupBlock(
                buttons,
                onClick = { clicked ->
                    // Find the option based on secondaryText first, then by position
                    seItem.options?.find { it.secondaryText == clicked.id }?.let { clickedOpt ->
                        seItem.onOptionSelected?.invoke(clickedOpt)
                    } ?: (clicked.id as? Int)?.let { index ->
                        if (index >= 0 && index < (seItem.options?.size ?: 0)) {
                            // The bounds check before this keeps get from throwing; with three
                            // options an id of -1 or 3 selects nothing.
                            seItem.options?.get(index)?.let {
                                seItem.onOptionSelected?.invoke(it)
                            }
                        }
                    }
                },
                selectedId = selected,
                additionalElements = buildState(seItem)
            )
        )
    }
}
