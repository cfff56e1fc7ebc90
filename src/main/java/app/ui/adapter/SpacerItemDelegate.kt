/*
 * Builds a SpaceAltViewHolder around an SGSpaceView for each SpacerItem row.
 */
package app.ui.adapter

import android.view.ViewGroup
import app.items.BaseItemModel
import app.items.SpacerItem
import app.ui.holder.SpaceAltViewHolder
import se.selvelor.android.styleguide.lib.view.SGSpaceView

internal class SpacerItemDelegate : AbstractItemDelegate<SpacerItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is SpacerItem

    /**
     * Unlike the other delegates, this one does not cast the parent, so any ViewGroup works.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = SpaceAltViewHolder(SGSpaceView(parent.context))
}
