/*
 * Builds a vertical block of plain Android views from a HeadingSection, rebuilding its children
 * from scratch on every setProps call. The order is image, bold heading, sub-heading, then each
 * paragraph's bold heading, sub-heading, text, bullet items and numbered items. Last comes one
 * MaterialButton per button model. Null or empty text fields produce no view.
 */
package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.items.HeadingSection
import com.google.android.material.button.MaterialButton

/** A content block of the style guide: a heading section's heading, image, paragraphs and buttons, top to bottom. */
class SGContent2View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The colour of the text above the heading. */
    enum class ContentColor { PINK }

    private var recyclerView: RecyclerView? = null

    init {
        orientation = VERTICAL
        // Converts 16dp to pixels and applies it on every side; at density 2.0 that is 32px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun clearModel() = removeAllViews()

    fun setProps(model: HeadingSection) {
        // Clearing first makes a second call replace the previous content instead of appending to
        // it.
        clearModel()
        // The image appears only when a drawable id is present.
        model.image?.drawableResId?.let { resId ->
            addView(ImageView(context).apply {
                setImageResource(resId)
                contentDescription = model.image.drawableContentDescription
            })
        }
        addText(model.heading, bold = true)
        addText(model.subHeading)
        model.paragraphs?.forEach { paragraph ->
            addText(paragraph.heading, bold = true, description = paragraph.headingContentDescription)
            addText(paragraph.subHeading, description = paragraph.subHeadingContentDescription)
            addText(paragraph.text, description = paragraph.textContentDescription)
            paragraph.bulletList?.forEach { addText("\u2022 $it") }
            // Numbering starts at 1: index 0 gives "1. text".
            paragraph.numberedList?.forEachIndexed { index, text -> addText("${index + 1}. $text") }
        }
        model.buttons?.forEach { button ->
            addView(MaterialButton(context).apply {
                text = button.title
                setOnClickListener { button.action() }
            })
        }
    }

    /**
     * Skips null and empty text; bold keeps the current typeface family and only changes its
     * style.
     */
    private fun addText(text: String?, bold: Boolean = false, description: String? = null) {
        if (text.isNullOrEmpty()) return
        addView(TextView(context).apply {
            this.text = text
            description?.let { contentDescription = it }
            if (bold) setTypeface(typeface, Typeface.BOLD)
        })
    }
}
