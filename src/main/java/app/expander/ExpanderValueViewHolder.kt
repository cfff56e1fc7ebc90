/*
 * Adds a value area to the expander row that shows either text or an image, chosen by the runtime
 * type of the item's value. bind() first runs the base binding for label and icon, then reveals
 * only the view that matches the value; unbind() hides both views so a recycled row starts blank.
 */
package app.expander

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.formcomponents.ExpanderItem
import app.message.IdRes
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.ImageValueDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO

class ExpanderValueViewHolder(view: View) : ExpanderViewHolder(view) {
  private val valueHolder by lazy { itemView.findViewById<LinearLayout>(IdRes.expander_value_holder)}
  private val valueText by lazy { valueHolder.findViewById<TextView>(IdRes.expander_value_text) }
  private val valueImage by lazy { valueHolder.findViewById<ImageView>(IdRes.expander_value_image) }

  override fun unbind() {
    super.unbind()
    valueText.visibility = View.GONE
    valueImage.visibility = View.GONE
  }

  override fun bind(model: ExpanderItem) {
    super.bind(model)
    val item = model.dto
    val itemValue = item.value
    // Value types not listed here leave both views hidden, which keeps the row to its label and
    // icon.
    when(itemValue) {
      is StyledStringValueDTO -> {
        valueText.text = itemValue.text
        valueText.visibility = View.VISIBLE
      }
      is AmountValueDTO -> {
        // A missing amount sets the text to null, but the view is still made visible.
        valueText.text = itemValue.amount?.amountFormatted
        valueText.visibility = View.VISIBLE
      }
      is ImageValueDTO -> {
        valueImage.visibility = View.VISIBLE
      }
    }
  }
}
