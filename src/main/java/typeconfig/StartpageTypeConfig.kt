package typeconfig

import android.view.ViewGroup
import app.items.BaseItemModel
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import doubleswitchitem.SyroTixModel
import syrotix.SyroTixView

/** The start-page settings' rows: an account's two switches (SyroTixModel) as a SyroTixView. */
class StartpageTypeConfig : AbstractItemDelegate<SyroTixModel>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is SyroTixModel
    override fun onCreateViewHolder(parent: ViewGroup) = Holder(SyroTixView(parent.context))

    class Holder(private val view: SyroTixView) : BaseItemHolder<SyroTixModel>(view) {
        override fun bind(model: SyroTixModel) {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setPrimaryProps(model)
            view.setSecondaryProps(model)
            // An account already on the start page shows its shortcut switch.
            view.setSecondarySwitchVisibility(model.leftValue && model.leftEnabled)
        }

        override fun unbind() = view.reset()
    }
}
