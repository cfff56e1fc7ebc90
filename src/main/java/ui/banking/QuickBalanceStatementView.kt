/*
 * Statement row showing a title, a subtitle and an optional body. The body appears as an
 * info-badged special text together with a second view. setProps fills the row and clear resets
 * the texts and hides the special text.
 */
package ui.banking

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.GuidedTextBinding
import app.resources.LayoutIds
import app.actions.SgaSpecialTextProps
import content.TitledSection

class QuickBalanceStatementView(ctx: Context) : ConstraintLayout(ctx) {
    // The layout is inflated on first access to the binding.
    private val binding by lazy { GuidedTextBinding.bind(inflate(context, LayoutIds.quickBalanceStatement, this)) }

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Call clear before reusing the row, because a null body does not hide a special text shown by
     * an earlier call.
     */
    fun setProps(props: TitledSection) {
        // The title goes to secondText and the subtitle to firstText; a null value becomes an
        // empty string, not null.
        binding.secondText.text = props.title.orEmpty()
        binding.firstText.text = props.subtitle.orEmpty()

        // Both the special text and binding.view are made visible only when a body is present.
        props.body?.also {
            binding.specialText.apply {
                visibility = View.VISIBLE
                setProps(
                        SgaSpecialTextProps(
                                specialText = it,
                                specialTextBadge = SgaSpecialTextProps.SpecialTextBadge(
                                        badgeType = SgaSpecialTextProps.SpecialTextBadge.BadgeType.INFO
                                )
                        )
                )
            }
            binding.view.apply {
                visibility = View.VISIBLE
            }
        }
    }

    fun clear() {
        binding.secondText.text = null
        binding.firstText.text  = null
        binding.specialText.apply {
            visibility = View.GONE
        }
    }

}
