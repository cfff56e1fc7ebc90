/*
 * Gives hidden input fields a view holder that shows nothing; bind and unbind do nothing.
 */
package app.expander

import android.view.View
import app.formcomponents.HiddenInputField
import app.ui.holder.BaseItemHolder

class NoOpViewHolder(view: View) : BaseItemHolder<HiddenInputField>(view){
  override fun unbind() {
  }

  override fun bind(model: HiddenInputField) = Unit
}
