/*
 * Loading row whose layout holds a text bound to a section heading. setProps shows the heading and
 * clear empties it.
 */
package ui.banking

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ProgressTextBinding
import app.resources.LayoutIds
import content.HeadingSection

class QuickBalanceLoadingView(ctx: Context) : ConstraintLayout(ctx) {
    // The layout is inflated on first access to the binding.
    private val binding by lazy { ProgressTextBinding.bind(inflate(context, LayoutIds.quickBalanceLoading, this)) }

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setProps(props: HeadingSection) {
        // The first call to setProps or clear triggers the lazy inflation, so until then the view
        // has no children.
        binding.text.text = props.heading
    }

    fun clear() {
        // Only the text is emptied; the rest of the layout stays as inflated.
        binding.text.apply {
            text = null
        }
    }
}
