/*
 * Builds a segmented tab bar from a TabGroup, with one button per header and the button at
 * selectedIndex checked. A click on a tab goes through onTabSelected, which switches the
 * components shown through the adapter's listener.
 */
package app.listitems

import android.view.View
import android.view.ViewGroup
import com.selvelor.android.resources.view.CapsTextView
import com.selvelor.android.resources.view.SegmentedGroup
import app.ui.holder.BaseItemHolder
import app.adapter.TabsAdapter
import form.input.TabGroup
import funds.FundsView

class TabViewHolder(view: View, private val adapter: TabsAdapter) : BaseItemHolder<TabGroup>(view) {

    /**
     * The order matters: the old tab's components are hidden while selectedIndex still holds the
     * old value. For example, with tab 0 selected, tapping tab 2 hides the components of 0, sets
     * the index to 2, then shows the components of 2.
     */
    private fun onTabSelected(model: TabGroup, index: Int, view: View) {
        (adapter.listener as FundsView).showComponents(model.tabComponents[model.selectedIndex],  false, adapterPosition)
        model.selectedIndex = index
        (adapter.listener as FundsView).showComponents(model.tabComponents[model.selectedIndex], true, adapterPosition)
    }

    override fun bind(model: TabGroup) {
        val tabs: SegmentedGroup = itemView as SegmentedGroup

        tabs.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var selectedButton: CapsTextView? = null

        model.tabHeaders.forEachIndexed { index, text ->
            val button = CapsTextView(tabs.context)
            button.text = text
            if (index == model.selectedIndex) {
                selectedButton = button
            }
            tabs.addView(button)
            button.setOnClickListener { onTabSelected(model, index, it) }
        }
        // If selectedIndex falls outside the headers, no button is checked.
        selectedButton?.isChecked = true
    }

    override fun unbind() {
        val tabs = itemView as SegmentedGroup
        // Buttons are made anew on each bind, so they must be removed here, or the next bind would
        // add a second set.
        tabs.removeAllViews()
    }


}
