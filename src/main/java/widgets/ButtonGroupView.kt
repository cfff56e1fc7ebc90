/*
 * Lays out a list of button models as rows of three inside a vertical holder, with one shorter
 * final row for any leftover buttons. Rows are inflated on each bindButtons call and appended
 * after any rows already present, so calling clearButtons first is how the group is rebuilt. Each
 * button forwards its model's action, link title, form id and validation to the given FundsView
 * when clicked.
 */
package widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvelor.android.resources.domain.ButtonBaseDTO
import com.selvelor.android.resources.domain.ButtonGroupDTO
import com.selvelor.android.resources.view.HBTextButton
import funds.FundsView
import funds.databinding.ButtonGroupBinding
import funds.databinding.ButtonRowBinding
import funds.databinding.ButtonRowOneBinding
import app.message.LayoutRes

/**
 * Custom ConstraintLayout for button group components. The buttons are laid out in rows
 * of up to three buttons.
 *
 * Ex:
 *          |--------|  |--------|
 * Layout:  | Button |  | Button |
 * no 2 --> |--------|  |--------|
 *
 * Use the instance binding to initialize new row of buttons. The binding instantiates a new View which
 * is added to the parent layout.
 */
class ButtonGroupView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private val inflater: LayoutInflater

    /**
     * Inflates the group layout into this view as a child on first access; the init block reads
     * it, so inflation happens during construction.
     */
    private val binding: ButtonGroupBinding by lazy { ButtonGroupBinding.bind(ViewGroup.inflate(context, LayoutRes.button_group, this)) }

    private var buttonRowsHolder: LinearLayoutCompat

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Every row built by bindButtons is appended here, below the rows already in it.
        buttonRowsHolder = binding.buttonRowsHolder
    }

    /**
     * Bind buttons to the button rows
     *
     * Returns null when the dto has no buttons.
     */
    @SuppressLint("InflateParams")
    fun bindButtons(dto: ButtonGroupDTO, clickListener: FundsView): Unit? {
        // Only a null button list gives null; an empty list skips the body and yields Unit.
        return dto.buttons?.let {
            if (it.size > 0) {
                // Counts full rows of three, not pairs; for example 7 buttons give 2 full rows
                // (indexes 0 to 5) and 1 leftover button (index 6).
                val pairs = it.size / 3
                val ones = it.size % 3

                for (i in 0 until pairs) {
                    // Inflated without a parent so that the row can be added below with explicit
                    // full-width, wrap-height params.
                    var binding = ButtonRowBinding.inflate(LayoutInflater.from(context), null, false)
                    buttonRowsHolder.addView(binding.root,
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT)

                    bindButton(binding.buttonRowStart, it[i * 3], clickListener)
                    bindButton(binding.buttonRowMiddle, it[i * 3 + 1], clickListener)
                    bindButton(binding.buttonRowEnd, it[i * 3 + 2], clickListener)
                }

                when (ones) {
                    1 -> {
                        val binding = ButtonRowOneBinding.inflate(LayoutInflater.from(context), null, false)
                        buttonRowsHolder.addView(binding.root,
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT)

                        bindButton(binding.buttonRowStart, it[pairs * 3], clickListener)
                    }
                    2 -> {
                        // Two leftovers reuse the three-slot row; the end slot is left unbound, so
                        // its state is whatever the row layout gives it.
                        val binding = ButtonRowBinding.inflate(LayoutInflater.from(context), null, false)
                        buttonRowsHolder.addView(binding.root,
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT)

                        bindButton(binding.buttonRowStart, it[pairs * 3], clickListener)
                        bindButton(binding.buttonRowMiddle, it[pairs * 3 + 1], clickListener)
                    }
                }
            }
        }
    }

    private fun bindButton(button: HBTextButton, dto: ButtonBaseDTO, clickListener: FundsView) {
        // Only slots that get a button model are made visible.
        button.visibility = View.VISIBLE
        button.text = dto.text
        button.setOnClickListener { onButtonClick(clickListener, dto, it) }
    }

    private fun onButtonClick(clickListener: FundsView, dto: ButtonBaseDTO, view: View) {
        // The title is null when either the action or its link is null.
        clickListener.onActionSelected(dto.action, dto.action?.link?.title, dto.formId, dto.validation)
    }

    fun clearButtons() {
        // Removes the rows without asking for a new layout pass.
        buttonRowsHolder.removeAllViewsInLayout()
    }

    companion object

}
