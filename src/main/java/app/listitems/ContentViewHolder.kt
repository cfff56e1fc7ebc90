/*
 * Binds a typed content model to a contact-style view. The dto's title, heading and text fill the
 * view's main slots, each paragraph adds a label and value pair, and an image id selects a bundled
 * drawable.
 */
package app.listitems

import android.view.ViewGroup
import com.selvelor.android.resources.view.LinkContactView as ContentComponentView
import app.ui.holder.BaseItemHolder
import form.input.MobiTypedContent
import res.R

class ContentViewHolder(private val contentView: ContentComponentView) : BaseItemHolder<MobiTypedContent>(contentView) {

    override fun bind(model: MobiTypedContent) {
        contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The last three slots are always passed as null.
        contentView.bind(
            model.dto.title,
            model.dto.heading,
            model.dto.text,
            null,
            null,
            null
        )
        model.dto.paragraphs?.let { list ->
            list.forEach {
                contentView.addLabel(it.heading)
                contentView.addValue(it.text)
            }
        }
        model.dto.image?.let {imageDTO ->
            imageDTO.id?.let {
                // Only these two ids map to drawables; any other id, or a null image or id, leaves
                // the image untouched.
                if (it == "fundfavorites_content"){
                    this.contentView.setImage(R.drawable.fundfavorites_content)
                }
                if (it == "fundholdings_content"){
                    this.contentView.setImage(R.drawable.fundholdings_content)
                }
            }
        }

        setContentVisible(false)
    }

    override fun unbind() {}
}
