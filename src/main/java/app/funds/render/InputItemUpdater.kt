package app.funds.render

import components.CheckboxListItem
import form.input.ShortTextInput
import funds.ComponentListPresenter
import traits.filterByDataKey
import app.items.BaseItemModel as StyleGuideModelBase

/**
 * InputItemUpdater updates the value of the input item with the given key,
 * resolving the new value from the avatar text of a given checkbox list item
 */
internal class InputItemUpdater(private val listPresenter: ComponentListPresenter, private val formId: String) : (CheckboxListItem) -> Unit {

    /**
     * Nothing changes when no item has this key. An item with the key that is not a ShortTextInput
     * makes the cast throw. Without avatar text the value becomes "1".
     */
    override fun invoke(checkboxListItem: CheckboxListItem) {

        // All items of the list
        val listItems: List<StyleGuideModelBase> = listPresenter.items

        // find associated input item
        val inputItem = listItems.filterByDataKey(formId).firstOrNull()


        (inputItem as ShortTextInput?)?.let { shortTextInput ->
            shortTextInput.setValue(checkboxListItem.avatar?.text ?: "1")
        }

    }
}
