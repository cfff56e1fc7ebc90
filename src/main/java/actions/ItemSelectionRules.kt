/*
 * Overrides ModelListBuilder's divider decisions using the models it already holds.
 * startsWithDivider is true only when exactly one model is held and it is selectable;
 * endsWithDivider is true then too, and with none held yet it follows whether the incoming first
 * item is selectable, an empty batch counting as selectable. Otherwise endsWithDivider uses the
 * base rule.
 */
package actions

import app.items.BaseItemModel
import app.items.CardListItem
import app.items.PageHeadingItem
import app.items.ProgressIndicatorModel
import app.items.ResourceItem
import app.utils.ModelListBuilder

class ItemSelectionRules() : ModelListBuilder() {
    override fun startsWithDivider(items: Collection<BaseItemModel>): Boolean {
        val itemSize = models().size
        return when(itemSize){
            1-> isSelectableItem(models().single())
            else-> false
        }
    }

    override fun endsWithDivider(items: Collection<BaseItemModel>): Boolean {
        val itemSize = models().size
        return when(itemSize){
            0->isSelectableItem(items.firstOrNull())
            1->if (isSelectableItem(models().single()) ) true else super.endsWithDivider(items)
            else-> super.endsWithDivider(items)
        }
    }


    private fun isSelectableItem(item: BaseItemModel?) : Boolean{
        return when(item){
            null-> true
            is PageHeadingItem-> true
            is CardListItem-> true
            is ResourceItem-> true
            is ProgressIndicatorModel-> true
            else-> false
        }
    }
}
