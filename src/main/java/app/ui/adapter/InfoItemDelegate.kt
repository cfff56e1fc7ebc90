/*
 * Displays LabelValueSection models through an InfoHolder around an SGInfo2ItemView from the
 * styleguide library. Each created holder also gets the parent cast to RecyclerView, which throws
 * for other parents.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.LabelValueSection
import app.ui.holder.InfoHolder
import se.selvelor.android.styleguide.lib.view.SGInfo2ItemView

class InfoItemDelegate : AbstractItemDelegate<LabelValueSection>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is LabelValueSection
    override fun onCreateViewHolder(parent: ViewGroup) = InfoHolder(SGInfo2ItemView(parent.context), parent as RecyclerView)
}
