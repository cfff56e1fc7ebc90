/*
 * Shows a row of image-and-text buttons in a horizontal RecyclerView nested inside one list item.
 * bind installs a fresh horizontal layout manager and a new inner adapter over the model's button
 * DTOs, and unbind detaches that adapter. The inner adapter maps each DTO's image id to a drawable
 * and sets its content description. It routes taps through the outer presenter's shared click
 * listener, and the registered callback dispatches the button's action to the presenter's context.
 * On Android N and older, the label is fitted by hand around soft hyphens before it is shown.
 */
package app.listitems

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.FalafelButtonDTO
import com.selvelor.android.resources.view.SHBTextView
import form.input.FalafelComponent
import funds.DaoListPresenter
import app.hints.Dimens
import app.resources.Drawables
import app.message.IdRes
import res.Layouts

internal class FalafelButtonsViewHolder(private val adapter: DaoListPresenter, view: View) : BaseItemHolder<FalafelComponent>(view) {
    private val recyclerView: RecyclerView = itemView.findViewById(IdRes.falafelButtonsContainer)

    override fun bind(model: FalafelComponent) {
        // A null button list leaves the inner RecyclerView exactly as it was, with no layout
        // manager or adapter change.
        model.dto.falafelButtons?.let { falafelButtons ->
            recyclerView.also {
                it.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                it.adapter = FalafelButtonsAdapter(falafelButtons, this)
            }
        }
    }

    override fun unbind() {
        recyclerView.adapter = null
    }

    private class FalafelButtonViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        /**
         * Both lookups are nullable, so a button layout lacking either id still binds; the missing
         * view is simply skipped.
         */
        val button: ImageButton? = root.findViewById(IdRes.button)
        val textView: SHBTextView? = root.findViewById(IdRes.text)
    }

    private class FalafelButtonsAdapter(private val buttons: List<FalafelButtonDTO>, private val parent: FalafelButtonsViewHolder) : RecyclerView.Adapter<FalafelButtonViewHolder>() {
        // Soft hyphens are dropped unless the text is too wide, in which case they become a hyphen and a break opportunity
        private fun fitButtonText(view: SHBTextView, text: String?): String? {
            if (text != null) {
                val filteredText = text.filter { it != '\u00AD' }.toString()
                // getDimension returns pixels, which is the same unit that Paint.measureText
                // returns, so the two can be compared directly.
                val buttonWidth = view.resources.getDimension(Dimens.buttonTextWidth)
                val paint = view.paint
                if (paint != null) {
                    return if (paint.measureText(filteredText) > buttonWidth) {
                        text
                                .replace("\u00AD", "-\u200B")
                    } else {
                        filteredText
                    }
                }
            }
            // Null text or a missing paint both end here, and the null result clears the label.
            return null
        }

        private fun bindButton(button: ImageButton?, image: String?, action: ActionDTO?, contentDescription: String?) {
            if (image != null) {
                // Image ids other than these three leave the button's drawable unchanged.
                when (image) {
                    "falafel_fundinfo" -> button?.setImageResource(Drawables.fundInfo)
                    "falafel_fundtips" -> button?.setImageResource(Drawables.fundTips)
                    "falafel_fundfavorites" -> button?.setImageResource(Drawables.fundFavorites)
                }
            }

            // A null description keeps whatever description the button already had.
            if (contentDescription != null) {
                button?.contentDescription = contentDescription
            }

            if (button != null) {
                // register is given this button and a lambda that dispatches this DTO's action;
                // the same shared listener object is then installed as the button's click handler.
                parent.adapter.clickListener()
                        .register(button) { parent.adapter.context().dispatch(action) }

                button.setOnClickListener(parent.adapter.clickListener())
            }
        }

        override fun onBindViewHolder(holder: FalafelButtonViewHolder, position: Int) {
            val text = buttons[position].text
            val button = holder.button
            bindButton(button, buttons[position].image?.id, buttons[position].action, text)

            // Older platforms do not break on soft hyphens, so the text is fitted by hand
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                // Newer platforms receive the raw text, soft hyphens included.
                holder.textView?.text = text
            } else {
                val textView = holder.textView
                if (textView != null) {
                    val fittedText = fitButtonText(textView, text)
                    textView.text = fittedText
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FalafelButtonViewHolder {
            // Every inner item is inflated from the same button layout, so the adapter has a
            // single view type.
            return FalafelButtonViewHolder(parent.inflateLayout(Layouts.falafelButton))
        }

        /**
         * The count follows the DTO list captured when bind created this adapter; rebinding
         * replaces the adapter instead of updating this one.
         */
        override fun getItemCount(): Int = buttons.size
    }
}
