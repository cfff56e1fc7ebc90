/*
 * Builds one container row out of a GroupItem2's child items. Each InputField, SwitchItem or
 * ListItemModel becomes a new child view that is bound and appended in list order. Input children
 * are bound through InputViewHolder's shared binder, whose sharedState is set just before each
 * input is bound and cleared just after. Unbind empties the container.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import app.items.GroupItem2
import app.items.InputField
import app.items.ListItemModel
import app.items.SwitchItem
import app.styleguide.view.ItemContainerLayout
import se.selvelor.android.styleguide.lib.view.SGInput2View
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import se.selvelor.android.styleguide.lib.view.SGSwitch2View

class FormHolder(view: View) : BaseItemHolder<GroupItem2>(view) {
    /**
     * Index 0 of [a, b, c] gives BELOW_ONLY, index 1 gives null and index 2 gives ABOVE_ONLY. The
     * last-index test runs first, so a one-item group gets ABOVE_ONLY. When items is null,
     * lastIndex is null and only the index-0 test can match.
     */
    private fun applyDividerStyle(parent: GroupItem2, position: Int) {
        InputViewHolder.binder.sharedState = (
                with(position) {
                    when {
                        position == parent.items?.lastIndex -> InputField.DescriptionPlacement.ABOVE_ONLY
                        position == 0 -> InputField.DescriptionPlacement.BELOW_ONLY
                        else -> null
                    }
                })
    }

    override fun bind(model: GroupItem2) {
        (itemView as ItemContainerLayout).let {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Elevation is set only when weight is non-null; otherwise the view keeps its current
            // elevation.
            model.weight?.let { weight ->
                it.elevation = weight.toFloat()
            }
            // A null items list adds no children. Items of any other type are skipped without a
            // view.
            model.items?.forEachIndexed { index, item ->
                when(item) {
                    is InputField -> {
                        val input = SGInput2View(it.context)
                        // The placement must be in sharedState before bindView reads the binder's
                        // state.
                        applyDividerStyle(model, index)
                        InputViewHolder.binder.bindView(input, item, null)
                        // Reset so the placement does not leak into the next input, or into inputs
                        // bound elsewhere through the same binder.
                        InputViewHolder.binder.sharedState = null
                        it.addChildView(input)
                    }
                    is SwitchItem -> {
                        val switch = SGSwitch2View(it.context)
                        switch.setProps(item)
                        item.bindListener?.invoke(switch, item)
                        it.addChildView(switch)
                    }
                    is ListItemModel -> {
                        val listItem = SGList2ItemLightView(it.context)
                        ListItemViewHolder.binder.bindView(listItem, item)
                        it.addChildView(listItem)
                    }
                }
            }
        }
    }

    /**
     * Bind itself removes nothing; the children it adds are removed only here.
     */
    override fun unbind() {
        (itemView as ItemContainerLayout).clearChildren()
    }
}
