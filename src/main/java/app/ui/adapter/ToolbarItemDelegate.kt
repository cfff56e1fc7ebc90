/*
 * Handles SectionItem models, a type distinct from the SectionItemModel matched by
 * BannerItemDelegate. It builds a TableHolder around a TableView with the parent cast to
 * RecyclerView.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.SectionItem
import app.styleguide.view.TableView
import app.ui.holder.TableHolder

class ToolbarItemDelegate : AbstractItemDelegate<SectionItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is SectionItem
    override fun onCreateViewHolder(parent: ViewGroup) = TableHolder(TableView(parent.context), parent as RecyclerView)
}
