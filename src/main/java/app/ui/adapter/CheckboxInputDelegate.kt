package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.styleguide.view.Checkbox2View
import app.ui.holder.CheckboxViewHolder
import form.input.CheckboxInput

/** The component screen's check boxes (the renderer's CheckboxInput) in a Checkbox2View, as the funds lists show theirs. */
internal class CheckboxInputDelegate : AbstractItemDelegate<CheckboxInput>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is CheckboxInput

    override fun onCreateViewHolder(parent: ViewGroup) = CheckboxViewHolder(Checkbox2View(parent.context), parent as RecyclerView)
}
