/*
 * Builds one CapsTextView tab per TabGroupState entry inside a full-width SegmentedGroup, setting
 * its name, content description and checked state. Each tab's own binding configures it before it
 * is added to the group. The group-level bindListener runs last, once all tabs exist, and unbind
 * removes the tabs so a rebind does not duplicate them.
 */
package app.viewholder

import android.view.View
import android.view.ViewGroup
import app.model.TabGroupState
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.CapsTextView
import com.selvelor.android.resources.view.SegmentedGroup

class TabGroupViewHolder(view: View) : BaseItemHolder<TabGroupState>(view) {

    override fun unbind() {
        (itemView as SegmentedGroup).removeAllViews()
    }

    override fun bind(model: TabGroupState) {
        val tabGroup = itemView as SegmentedGroup
        tabGroup.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        model.tabs?.forEach {
            val radioButton = CapsTextView(tabGroup.context).apply {
                text = it.name
                contentDescription = it.contentDescription
                // A null active flag leaves the tab's default checked state untouched.
                it.active?.let { active -> isChecked = active }
            }
            it.binding?.invoke(radioButton, it)
            tabGroup.addView(radioButton)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
