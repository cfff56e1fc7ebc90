/*
 * Maps each ContentItem onto a HeadingSection and hands it to an SGContent2View. The holder is
 * built from the parent's context alone, with no cast, so any ViewGroup may host it.
 */
package app.ui.adapter

import android.view.ViewGroup
import app.items.BaseItemModel
import app.items.ContentItem
import app.items.HeadingSection
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGContent2View

/** The component screen's content blocks (ContentItem: Content2 and typed content) in an SGContent2View: the title, then a paragraph per section. */
internal class ContentBlockDelegate : AbstractItemDelegate<ContentItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is ContentItem

    override fun onCreateViewHolder(parent: ViewGroup) = object : BaseItemHolder<ContentItem>(SGContent2View(parent.context)) {
        override fun bind(model: ContentItem) = (itemView as SGContent2View).setProps(HeadingSection(model.title, paragraphs = model.sections.map {
            // Sections keep their order. A section whose text is null shows its value instead.
            HeadingSection.Paragraph(it.heading, subHeading = it.subHeading, text = it.text ?: it.value, bulletList = it.bullets, numberedList = it.numbered)
        }))

        // Clears the view's model so that a recycled view keeps nothing from the last item.
        override fun unbind() = (itemView as SGContent2View).clearModel()
    }
}
