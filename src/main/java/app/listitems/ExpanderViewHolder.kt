/*
 * Extends the base expander holder with one value slot that shows either text or an image, chosen
 * by the runtime type of the dto's value.
 */
package app.listitems

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.ImageValueDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO
import form.input.ExpanderComponent
import funds.DaoListPresenter
import res.R
import widgets.setFundIcon

internal class ExpanderViewHolder(view: View, adapter: DaoListPresenter) : ExpanderViewHolder2(view, adapter) {

    /**
     * Looked up on first use. valueText and valueImage are searched inside this container, so it
     * must hold both ids.
     */
    private val valueHolder by lazy {
        itemView.findViewById<LinearLayout>(R.id.valueHolder)
    }

    private val valueText by lazy {
        valueHolder.findViewById<TextView>(R.id.valueText)
    }

    private val valueImage by lazy {
        valueHolder.findViewById<ImageView>(R.id.valueImage)
    }

    /**
     * Hiding both views lets bind show only the one it needs; otherwise a holder recycled from an
     * image row would keep its image beside new text.
     */
    override fun unbind() {
        super.unbind()
        valueText.visibility = View.GONE
        valueImage.visibility = View.GONE
    }

    override fun bind(model: ExpanderComponent) {
        super.bind(model)

        val dto = model.dto
        val value  = dto.value
        // Amount values show their formatted amount, which may be null. Any other value type
        // touches neither view.
        when(value){
            is StyledStringValueDTO -> {
                valueText.text = value.text
                valueText.contentDescription= value.contentDescription
                valueText.visibility = View.VISIBLE
            }
            is AmountValueDTO -> {
                valueText.text = value.amount?.amountFormatted
                valueText.contentDescription= value.contentDescription
                valueText.visibility = View.VISIBLE
            }
            is ImageValueDTO -> {
                valueImage.setFundIcon(value)
                valueImage.contentDescription= value.contentDescription
                valueImage.visibility = View.VISIBLE
            }
        }
    }
}
