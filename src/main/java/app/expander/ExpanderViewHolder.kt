/*
 * Binds an expandable row's label and picks the collapsed or expanded icon from the model. It then
 * passes the row view, model, icon and adapter position to the model's optional onBind callback,
 * so callers can attach behavior such as click handling. unbind() removes the click listener and
 * label for reuse.
 */
package app.expander

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.formcomponents.ExpanderItem
import app.message.DrawableRes
import app.message.IdRes
import app.ui.holder.BaseItemHolder

open class ExpanderViewHolder(view: View) : BaseItemHolder<ExpanderItem>(view) {

  private val labelView by lazy { itemView.findViewById<TextView>(IdRes.expander_label) }
  val icon by lazy { itemView.findViewById<ImageView>(IdRes.expander_icon) }

  override fun unbind() {
    itemView.setOnClickListener(null)
    labelView.text = null
  }

  override fun bind(model: ExpanderItem) {
    val item = model.dto
    var iconDrawable = DrawableRes.expander_collapsed
    if(model.isExpanded) iconDrawable = DrawableRes.expander_expanded
    icon.setImageResource(iconDrawable)
    labelView.text = item.label

    model.onBind?.invoke(itemView, model, icon, bindingAdapterPosition)
  }

}
