package listitems

import android.view.View
import android.view.ViewGroup
import adapter.ThreadAdapter
import com.selvelor.android.resources.view.ExpandableSection

/** An empty-state row: a section its data fills. */
class EmptyItem : ThreadAdapter.Item<EmptyItem.Content> {

    fun interface Content {
        fun fill(section: ExpandableSection)
    }

    override fun createView(parent: ViewGroup, data: Content): View =
        ExpandableSection(parent.context).also { data.fill(it) }
}
